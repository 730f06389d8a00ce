/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), an outside sign-in service that can't be
 * had: the sign-in request and its answer.
 * Resp(Bundle) reads the answer from these Bundle keys (the extras of the intent WeChat would
 * start WXEntryActivity with):
 *   "_wxapi_baseresp_errcode"    int, errCode (0 = the user allowed the sign-in)
 *   "_wxapi_baseresp_errstr"     String, errStr
 *   "_wxapi_sendauth_resp_token" String, code (the authorization code)
 * A null Bundle or one without the errcode key gives errCode -1.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
    public static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
    public static final String KEY_CODE = "_wxapi_sendauth_resp_token";
    private static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp(Bundle bundle) {
            errCode = bundle == null ? -1 : bundle.getInt(KEY_ERRCODE, -1);
            if (bundle != null) {
                errStr = bundle.getString(KEY_ERRSTR);
                code = bundle.getString(KEY_CODE);
            }
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
