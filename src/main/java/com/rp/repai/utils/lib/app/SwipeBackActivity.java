package com.rp.repai.utils.lib.app;

import android.app.Activity;

/**
 * 二级界面的基类
 */
public class SwipeBackActivity extends Activity {
}
