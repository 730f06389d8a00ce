/*
 * FragmentActivity whose root view is a SlidingMenu. onCreate installs the menu; after that,
 * setContentView and setBehindContentView inflate layouts into its content and left-menu frames.
 * Subclasses must call super.onCreate before setContentView, because slidingMenu is null until
 * then.
 */
package com.rp.repai.slidingmenuview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带侧滑菜单的 FragmentActivity：setContentView 的内容放进 SlidingMenu，
 * setBehindContentView 设左菜单，右菜单用 getSlidingMenu().setSecondaryMenu。
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		// Calls the superclass method, because the overridden setContentView redirects into the
		// menu.
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(layoutResID);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
