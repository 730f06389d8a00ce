/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), an outside statistics service that
 * can't be had. Events and page visits go to the log only. No online configuration can be
 * fetched, so getConfigParams answers null for every key.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return null;
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
