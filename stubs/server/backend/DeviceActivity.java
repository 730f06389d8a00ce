/*
 * Part of the host (Robolectric stands in for the device): Robolectric's Activity shadow answers
 * getParent() from a field of its own that nothing sets, so a tab's activity, which the platform's
 * LocalActivityManager attaches to TabbarActivity, would see no parent. This one answers the parent
 * the platform attached, as a device does.
 */
package backend;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class DeviceActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
