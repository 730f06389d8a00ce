/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), an outside sign-in service that can't be
 * had: a request sent to the WeChat app.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
