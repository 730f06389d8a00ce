package com.rp.repai.util;

/**
 * 当前选中的底部标签：1 首页，5 热寻，2 发现，3 购物车，4 我的
 */
public class SomeFlagCode {
	public static int flag;
}
