package com.rp.repai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.rp.repai.application.MyApplication;

import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Lets the main looper and the app's worker threads run until a condition holds; ends them after a test. */
public final class Wait {
	private Wait() {
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Stops the home tab's countdown threads, which would outlive the test and tick into the next one. */
	public static void endCountdowns() {
		for (Activity a : MyApplication.getInstance().activitys) {
			if (a instanceof ShouyeActivity) {
				ReflectionHelpers.setField(a, "flag", false);
			}
		}
	}
}
