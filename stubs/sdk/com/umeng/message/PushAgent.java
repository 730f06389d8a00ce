/*
 * Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that can't be
 * had: one agent per process; starting and enabling it connect to nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
    }
}
