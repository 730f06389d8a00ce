/*
 * Part of the host (Robolectric stands in for the device): the platform's ActivityThread asks,
 * before it launches an activity itself (as LocalActivityManager has it do for a tab's content),
 * whether the intent targets the SDK sandbox, through the system context and package manager
 * that Robolectric's ActivityThread lacks. An app's own activity never does, as on a device.
 */
package backend;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class DeviceSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
