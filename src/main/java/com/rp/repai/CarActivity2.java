package com.rp.repai;

/**
 * 购物车（点悬浮购物车时单独打开），与 CarActivity 是同一个界面。
 */
public class CarActivity2 extends CarActivity {
}
