/*
 * Lays out its visible children left to right in rows and starts a new row when the next child
 * would pass the right padding edge. One routine, arrange, works out the total height while
 * measuring and places the children during layout, so both passes break rows at the same children.
 */
package com.rp.repai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的标签容器：子控件从左到右排，一行放不下就换到下一行。
 * 只放调用方加入的子控件（ChangjingFragment 按下标取第 j 个标签）。
 */
public class WordWrapView extends ViewGroup {
	/** 标签之间的间距（dp） */
	private static final int SPACING = 6;

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured with an unspecified height so each reports its natural height;
		// each row then takes the height of its tallest child.
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The width always comes from the spec as given; the wrapped content height is clamped by
		// resolveSize to whatever limit the parent sets.
		setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		arrange(r - l, true);
	}

	/** 按行排子控件，layout 为 true 时摆放它们；返回总高度 */
	private int arrange(int width, boolean layout) {
		// Spacing is converted from dp to pixels; at density 2 it is 12px, used both between
		// children in a row and between rows.
		int spacing = (int) (SPACING * getResources().getDisplayMetrics().density);
		int right = width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no room and add no spacing.
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A row breaks only when it already holds a child, so a child wider than the row still
			// sits alone at the left edge. Example: width 300, no padding, spacing 12, children
			// 100 wide: they land at x 0 and 112, and the third would end at 224+100=324>300, so
			// it moves to x 0 on the next row.
			if (x > getPaddingLeft() && x + w > right) {
				// 换行
				x = getPaddingLeft();
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
		// The total is the last row's top, plus its height, plus the bottom padding. With no
		// visible children it is just the top padding plus the bottom padding, because rowHeight
		// stays 0.
		return y + rowHeight + getPaddingBottom();
	}
}
