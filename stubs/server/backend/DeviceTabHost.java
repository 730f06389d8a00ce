/*
 * Part of the host (Robolectric stands in for the device): Robolectric's own TabHost and TabSpec
 * shadows keep the tabs in a list and never start their content, so on this host a tab whose
 * content is an Intent would stay empty. Registered in robolectric.properties in place of those
 * shadows, these implement nothing, so the platform's TabHost runs as on a device and starts the
 * tab's activity through the LocalActivityManager.
 */
package backend;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class DeviceTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class DeviceTabSpec {
	}
}
