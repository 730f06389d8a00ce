/*
 * Stand-in for the Tencent X5 renderer's DownloadListener (com.tencent.smtt.sdk): told by the
 * stand-in WebView when the platform view meets a download.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
