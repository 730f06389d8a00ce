package com.rp.repai.application;

import android.app.Activity;

/**
 * 首页标签的界面基类
 */
public class BasicActivity extends Activity {
}
