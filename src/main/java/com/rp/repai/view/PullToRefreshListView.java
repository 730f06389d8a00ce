/*
 * Wraps a plain ListView in the pull-to-refresh base and tells the base when the list rests at its
 * top or bottom edge, so a pull can begin only there. Adapter, scroll-listener and selection calls
 * are passed straight to the inner list. Both edge checks and all three forwarding methods act on
 * mRefreshableView.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView（布局里的 pcListView、mylv、mPullToRefreshListView）
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		// A pull-down may start when the list is empty, or when item 0 is shown and its top has
		// not scrolled above the top padding. With paddingTop 10, a first child whose top is 10
		// passes, and one whose top is 4 does not.
		ListView lv = mRefreshableView;
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView lv = mRefreshableView;
		// With no children the index is -1, and getChildAt returns null, so an empty list counts
		// as ready for a pull-up.
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// Otherwise the adapter's last item must be visible, and its bottom must sit at or above
		// the inner bottom edge, which is the height minus the bottom padding.
		return last == null || (lv.getLastVisiblePosition() == lv.getCount() - 1
				&& last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	public void setSelection(int position) {
		mRefreshableView.setSelection(position);
	}
}
