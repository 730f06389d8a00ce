/*
 * Part of the host, not of the app: the README's run command (mvn -q test -Prun). Under
 * Robolectric (standing in for the device) it starts the backend stand-in, grants the manifest's
 * permissions as installing a targetSdk-22 app does, and starts the app as the launcher would: the
 * package's launch intent first, then each activity the app starts, built from its intent. When
 * the home list has its items it prints the texts the screen shows and writes a PNG of the window
 * to target/screenshot.png (or -Dscreenshot=path). It does nothing the app should do itself.
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
	@Rule
	public BackendRule backend = new BackendRule();

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (permissions != null) {
			shadowOf(app).grantPermissions(permissions);
		}

		Activity top = null;
		for (Intent intent = pm.getLaunchIntentForPackage(app.getPackageName()); intent != null;
				intent = shadowOf(app).getNextStartedActivity()) {
			System.out.println("start " + intent.getComponent().getClassName());
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity started = Robolectric.buildActivity(type, intent).setup().get();
			if (!started.isFinishing()) {
				top = started;
			}
		}
		View window = top.getWindow().getDecorView();

		long end = System.currentTimeMillis() + 20000;
		while (!homeListFilled(window)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the home list stayed empty");
			}
			idle(100);
		}
		// a little longer, for the pictures the loaders fetch
		for (int i = 0; i < 20; i++) {
			idle(100);
		}

		List<String> texts = new ArrayList<String>();
		collectTexts(window, texts);
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		window.draw(canvas);
		// the windows the app puts above the activities (the cart overlay), at their x and y
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
			if (view.isShown() && lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
				canvas.save();
				canvas.translate(lp.x, lp.y);
				view.draw(canvas);
				canvas.restore();
				collectTexts(view, texts);
			}
		}
		System.out.println("---- " + top.getClass().getName() + " shows:");
		for (String text : texts) {
			System.out.println(text);
		}
		File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
		OutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("---- screenshot: " + file.getAbsolutePath());
	}

	private static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A shown list with more rows than its headers and footers. */
	private static boolean homeListFilled(View view) {
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			if (list.getAdapter() != null
					&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
				return true;
			}
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (homeListFilled(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The non-empty texts of the shown TextViews on the screen, in drawing order. */
	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			String text = ((TextView) view).getText().toString().trim();
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
