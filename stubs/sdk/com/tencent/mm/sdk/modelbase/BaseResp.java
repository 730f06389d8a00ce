/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), an outside sign-in service that can't be
 * had: an answer from the WeChat app; errCode 0 means success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
