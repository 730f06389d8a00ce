/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a server's answer as the
 * RequestCallBack receives it.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
