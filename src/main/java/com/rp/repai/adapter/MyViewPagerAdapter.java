/*
 * Backs a ViewPager with a fixed list of fragments, one page per entry, in list order.
 */
package com.rp.repai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页卡适配器：按顺序显示给定的 fragments
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for that
	 * position yet.
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
