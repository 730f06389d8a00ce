/*
 * ViewPager that detects a tap. It records where a touch went down and, on release, calls
 * OnSingleTouchListener if the finger moved less than the touch slop on both axes.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页广告轮播：在 ViewPager 上点一下（没有拖动）时回调 OnSingleTouchListener
 */
public class MyViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The slop is the system's density-scaled distance below which movement is not a drag.
			// With a slop of 16 px, a release 10 px right and 3 px down counts as a tap.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < slop
					&& Math.abs(ev.getY() - downY) < slop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		// Every event still reaches ViewPager, so swiping works whether or not a tap is reported.
		return super.dispatchTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
