/*
 * Vertical LinearLayout that wraps a subclass-supplied view between two hidden hint TextViews.
 * dispatchTouchEvent notes at ACTION_DOWN whether the view was at its top or bottom, and shows the
 * matching hint while the finger moves that way. On a release past the threshold it sets
 * refreshing and calls the listener. While refreshing, gestures pass straight through until
 * onRefreshComplete clears the flag and hides both hints.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ssgou.xianyu.R;

/**
 * 下拉刷新、上拉加载的外壳：上面一行提示、中间可刷新的控件 mRefreshableView、下面一行提示。
 * 控件在顶部时手指下拉超过 PULL_DISTANCE 松开，回调 onPullDownToRefresh；
 * 在底部时上拉超过 PULL_DISTANCE 松开，回调 onPullUpToRefresh（只有 Mode.BOTH 允许）。
 * 回调里的工作做完后调用 onRefreshComplete() 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 只下拉刷新 */
		PULL_DOWN_TO_REFRESH,
		/** 下拉刷新和上拉加载（默认） */
		BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动多远（dp）松开才刷新 */
	private static final int PULL_DISTANCE = 60;

	public T mRefreshableView;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> listener;
	private TextView header, footer;
	/**
	 * True from a triggering release until onRefreshComplete, and no new pull is detected
	 * meanwhile.
	 */
	private boolean refreshing;
	private float downY;
	// 按下时控件是否在顶部、底部
	private boolean topAtDown, endAtDown;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = hint(context);
		footer = hint(context);
		// Runs inside this constructor, so a subclass's own field initialisers have not run yet
		// when it is called.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(header);
		// Height 0 with weight 1 lets the view fill whatever space the two hints leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	private TextView hint(Context context) {
		TextView tv = new TextView(context);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setGravity(Gravity.CENTER);
		int p = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, p, 0, p);
		tv.setTextColor(getResources().getColor(R.color.text_grey));
		tv.setVisibility(GONE);
		return tv;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 控件已在第一项的顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 控件已在最后一项的底部 */
	protected abstract boolean isReadyForPullUp();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	/** 刷新完成，收起提示 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!refreshing) {
			// Computed before the switch, so on ACTION_DOWN it still uses the previous downY; down
			// and up matter only for MOVE and UP.
			float dy = ev.getY() - downY;
			// At density 3 the threshold is 180 px.
			int distance = (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
			boolean down = topAtDown && dy > 0;
			// Pull-up needs Mode.BOTH; in PULL_DOWN_TO_REFRESH only the header can appear.
			boolean up = endAtDown && dy < 0 && mode == Mode.BOTH;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				topAtDown = isReadyForPullDown();
				endAtDown = isReadyForPullUp();
				break;
			case MotionEvent.ACTION_MOVE:
				show(header, down, "下拉刷新");
				show(footer, up, "上拉加载");
				break;
			case MotionEvent.ACTION_UP:
				// At density 2 the threshold is 120 px, so a 150 px drag down from the top
				// triggers a refresh, while a 100 px drag only hides the hints.
				if (Math.abs(dy) >= distance && (down || up)) {
					refreshing = true;
					// The hint stays up until onRefreshComplete is called, and no further pulls
					// are detected before then.
					show(down ? header : footer, true, down ? "正在刷新…" : "正在加载…");
					if (listener != null) {
						if (down) {
							listener.onPullDownToRefresh(this);
						} else {
							listener.onPullUpToRefresh(this);
						}
					}
				} else {
					onRefreshComplete();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				onRefreshComplete();
				break;
			}
		}
		// The event always reaches the children, so the wrapped view still scrolls during a pull.
		return super.dispatchTouchEvent(ev);
	}

	private void show(TextView hint, boolean visible, String text) {
		hint.setText(text);
		hint.setVisibility(visible ? VISIBLE : GONE);
	}
}
