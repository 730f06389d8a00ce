/*
 * Wraps the private "setting" SharedPreferences file, which holds the list-or-big-image choice for
 * product lists.
 */
package com.rp.repai.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户的设置，所有界面共用
 */
public class SharePreference {
	private SharedPreferences sp;

	public SharePreference(Context context) {
		sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	/** 商品列表的显示方式：true 列表（小图），false 大图；默认列表 */
	public boolean getImg2list() {
		return sp.getBoolean("img2list", true);
	}

	public void setImg2list(boolean img2list) {
		// commit() writes synchronously on the calling thread.
		sp.edit().putBoolean("img2list", img2list).commit();
	}
}
