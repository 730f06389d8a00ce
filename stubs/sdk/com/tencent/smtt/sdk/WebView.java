/*
 * Stand-in for the Tencent X5 web renderer's WebView (com.tencent.smtt.sdk), which no registry
 * serves. It is a FrameLayout holding a platform android.webkit.WebView (its only child) that does
 * the loading; the platform callbacks are handed on to the X5-typed clients the code sets, with
 * this view as their view argument.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView inner;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inner = new android.webkit.WebView(context);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(inner.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        inner.loadUrl(url);
    }

    public void reload() {
        inner.reload();
    }

    public boolean canGoBack() {
        return inner.canGoBack();
    }

    public void goBack() {
        inner.goBack();
    }

    public boolean canGoBackOrForward(int steps) {
        return inner.canGoBackOrForward(steps);
    }

    public void clearHistory() {
        inner.clearHistory();
    }

    // Touches land on the inner view, so its listener is the one that sees them.
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        inner.setOnTouchListener(l);
    }

    public void setWebViewClient(final WebViewClient client) {
        inner.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        inner.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void setDownloadListener(final DownloadListener listener) {
        inner.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }
}
