/*
 * FrameLayout that stacks a left menu, a right menu and the content frame, added in that order so
 * the content draws on top. toggle flips the open flag, shows the frame that mode selects and
 * shifts the content by that frame's layout width. dispatchDraw then paints the matching shadow
 * drawable at the content's moving edge. toggle reads the frame's width, so a width setter must be
 * called first; until then the width is MATCH_PARENT (-1).
 */
package com.rp.repai.slidingmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：内容在上层，左菜单（mode 0）或右菜单（mode 1）在下层。
 * toggle() 打开时把内容移开菜单的宽度、露出菜单，并在内容边上画阴影；再 toggle() 收回。
 * 菜单只由 toggle() 打开和关闭，不跟手滑动。
 */
public class SlidingMenu extends FrameLayout {
	private FrameLayout content, menu, secondaryMenu;
	private int mode;
	private int shadowWidth;
	private int touchModeAbove;
	private Drawable shadow, secondaryShadow;
	private boolean open;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		// addView order sets drawing order, so content, added last, covers both menus.
		menu = frame(Gravity.LEFT);
		secondaryMenu = frame(Gravity.RIGHT);
		content = frame(Gravity.NO_GRAVITY);
	}

	private FrameLayout frame(int gravity) {
		FrameLayout f = new FrameLayout(getContext());
		addView(f, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		// Menus start invisible, so only the content shows until toggle.
		f.setVisibility(gravity == Gravity.NO_GRAVITY ? VISIBLE : INVISIBLE);
		return f;
	}

	private View inflate(int layoutRes, FrameLayout into) {
		// Clears any earlier layout in the frame before inflating into it.
		into.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layoutRes, into, true);
	}

	/** 内容 */
	public void setContent(int layoutRes) {
		inflate(layoutRes, content);
	}

	/** 左菜单 */
	public void setMenu(int layoutRes) {
		inflate(layoutRes, menu);
	}

	/** 右菜单 */
	public void setSecondaryMenu(int layoutRes) {
		inflate(layoutRes, secondaryMenu);
	}

	/** 0：左菜单，1：右菜单 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 左菜单宽度（像素） */
	public void setBehindWidthRes(int width) {
		// Taken as pixels despite the name, so 600 means 600 px; the same value is the content
		// shift in toggle.
		menu.getLayoutParams().width = width;
		menu.requestLayout();
	}

	/** 右菜单宽度（像素） */
	public void setRightBehindWidthRes(int width) {
		secondaryMenu.getLayoutParams().width = width;
		secondaryMenu.requestLayout();
	}

	public void setShadowWidth(int shadowWidth) {
		this.shadowWidth = shadowWidth;
	}

	/** 记下触摸方式；菜单不跟手滑动，只由 toggle() 开关 */
	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	/** 打开或关闭当前 mode 的菜单 */
	public void toggle() {
		open = !open;
		// Mode 1 uses the right menu; any other value uses the left.
		FrameLayout shown = mode == 1 ? secondaryMenu : menu;
		int width = shown.getLayoutParams().width;
		shown.setVisibility(open ? VISIBLE : INVISIBLE);
		// For the right menu the content moves left by its width, so a width of 600 gives -600;
		// the left menu gives +600; closing returns the shift to 0.
		content.setTranslationX(open ? (mode == 1 ? -width : width) : 0);
		// Forces a redraw so dispatchDraw adds or removes the shadow.
		invalidate();
		if (open && onOpenedListener != null) {
			onOpenedListener.onOpened();
		} else if (!open && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 菜单打开时在内容和菜单之间画阴影
		Drawable d = mode == 1 ? secondaryShadow : shadow;
		if (open && d != null) {
			// edge is where the content's moving side now sits. For mode 1 it is the right edge: a
			// 1080 px view shifted by -600 gives 480. For the left menu it is the shift itself.
			int edge = mode == 1 ? getWidth() + (int) content.getTranslationX() : (int) content.getTranslationX();
			// The shadow lies on the menu side of that edge: from edge to edge plus shadowWidth
			// for the right menu, and from edge minus shadowWidth to edge for the left.
			d.setBounds(mode == 1 ? edge : edge - shadowWidth, 0, mode == 1 ? edge + shadowWidth : edge, getHeight());
			d.draw(canvas);
		}
	}

	public void setOnOpenedListener(OnOpenedListener onOpenedListener) {
		this.onOpenedListener = onOpenedListener;
	}

	public void setOnClosedListener(OnClosedListener onClosedListener) {
		this.onClosedListener = onClosedListener;
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}
}
