/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush), an outside push service that can't
 * be had. registerPush answers onSuccess(token, 0) on the main thread; the device token is a
 * random UUID made on the install's first registration and kept in the app's SharedPreferences
 * ("xg_push", key "token"), so the same install always gets the same token.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSuccess(deviceToken, 0);
            }
        });
    }
}
