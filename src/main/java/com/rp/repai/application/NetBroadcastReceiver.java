/*
 * On each connectivity broadcast, stores the NetUtil state in MyApplication and sets AppFlag's
 * connected flag.
 */
package com.rp.repai.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.util.AppFlag;

/**
 * 网络变化时更新 MyApplication.mNetWorkState 和 AppFlag 的联网状态
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MyApplication.mNetWorkState = NetUtil.getNetworkState(context);
		// States 0 and 1 both count as connected.
		AppFlag.setIsConnectInternet(MyApplication.mNetWorkState != -1);
	}
}
