/*
 * Horizontal scroll view that passes each scroll position change to an optional
 * HorizontalScrollViewListener, along with itself and the new and old offsets.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.rp.repai.ShouyeActivity.HorizontalScrollViewListener;

/**
 * 首页分类条：滚动时把位置告诉 HorizontalScrollViewListener（用来实现悬停）
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private HorizontalScrollViewListener scrollViewListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(HorizontalScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// super runs first, so the view's own scroll state is updated before the listener sees it.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves exactly as in the base class.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
