/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia), an outside service that can't
 * be had. init cannot reach the service, so it makes the client id itself: a random UUID made on
 * the install's first init and kept in the app's SharedPreferences ("meiqia", key "client_id"),
 * and answers onSuccess with it on the main thread.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.uilimageloader.UILImageLoader;

import java.util.UUID;

public class MQConfig {
    public static void init(Context context, String appKey, UILImageLoader imageLoader,
            final OnInitCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("meiqia", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).commit();
        }
        final String clientId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onSuccess(clientId);
            }
        });
    }
}
