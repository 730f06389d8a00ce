/*
 * Stand-in for the Tencent X5 renderer's WebSettings (com.tencent.smtt.sdk): passes the settings
 * the code makes on to the platform view inside the stand-in WebView.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings platform;

    WebSettings(android.webkit.WebSettings platform) {
        this.platform = platform;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        platform.setJavaScriptEnabled(enabled);
    }
}
