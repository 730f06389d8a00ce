/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), an outside sign-in service that can't be
 * had. The IWXAPI it makes answers as when no WeChat app is on the device: registerApp,
 * isWXAppInstalled and sendReq answer false and nothing is sent. handleIntent hands a
 * SendAuth.Resp read from the intent's extras to onResp when they carry SendAuth.KEY_ERRCODE
 * (see SendAuth for the keys), and otherwise answers false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return false;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(SendAuth.KEY_ERRCODE)) {
                    return false;
                }
                handler.onResp(new SendAuth.Resp(extras));
                return true;
            }

            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
