/*
 * Stand-in for the Tencent X5 renderer's WebViewClient (com.tencent.smtt.sdk): the callbacks the
 * stand-in WebView hands on from the platform view. The defaults do nothing and let the view
 * load the URL itself.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
