/*
 * Stand-in for Baidu's analytics SDK (com.baidu.mobstat), an outside statistics service. The served
 * jar (mtj-sdk 4.0.7.6) is built for Android's dex and fails the JVM's bytecode verifier (a method
 * without stack map frames), so it can't run on this host: page resumes and pauses are recorded
 * nowhere.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
