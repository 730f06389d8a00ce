package com.rp.repai;

import android.app.Activity;

import com.rp.repai.application.MyApplication;

import org.robolectric.util.ReflectionHelpers;

import backend.BackendRule;

/**
 * The backend stand-in for a test that opens the home tab. Afterwards the tab's countdown threads
 * are ended, as the app's process would end them: left running they would tick into the next test
 * from a context that is gone, and the app's crash handler would then end the test run.
 */
public class AppRule extends BackendRule {
	@Override
	protected void after() {
		for (Activity a : MyApplication.getInstance().activitys) {
			if (a instanceof ShouyeActivity) {
				ReflectionHelpers.setField(a, "flag", false);
			}
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (t != Thread.currentThread() && e.getClassName().startsWith(ShouyeActivity.class.getName() + "$")) {
					t.interrupt();
					try {
						t.join(2000);
					} catch (InterruptedException ignored) {
					}
					break;
				}
			}
		}
	}
}
