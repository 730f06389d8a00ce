/*
 * Stand-in for Tencent's analytics SDK (com.tencent.stat, MTA), an outside statistics service
 * that can't be had: page resumes and pauses are recorded nowhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
