/*
 * Stand-in for the Umeng update SDK (com.umeng.update): there is no update service to ask, so
 * update() finds nothing and does nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
