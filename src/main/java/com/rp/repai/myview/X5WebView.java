/*
 * WebView subclass built on the Tencent X5 engine; both constructors pass straight through, and
 * the two-argument one serves layout inflation.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 网页界面用的 X5 浏览器控件（activity_web 中的 webView）
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
