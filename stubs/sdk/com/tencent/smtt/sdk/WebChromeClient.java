/*
 * Stand-in for the Tencent X5 renderer's WebChromeClient (com.tencent.smtt.sdk): the page title
 * callback the stand-in WebView hands on from the platform view. The default does nothing.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}
