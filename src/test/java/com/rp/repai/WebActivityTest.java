/*
 * Tests WebActivity and DownloadApkService by calling the callbacks of the clients WebActivity
 * sets on the platform WebView inside its X5 container, through the WebView shadow, rather than
 * loading real pages. The cart overlay is created before each test, since the screen is expected
 * to hide MyApplication's fl view. A download starts at the activity's DownloadListener, which
 * finishes the screen and starts the service; the service is then built from that intent and run
 * until it stops itself, after which the stored file and the installer intent are checked.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.myservice.DownloadApkService;
import com.ssgou.xianyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendRule;

/** The web page screen as the app's lists open it (a "url" extra), and the downloads it hands on. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void overlay() {
		MyApplication.getInstance().window();
	}

	private WebActivity start(String url) {
		Intent intent = new Intent(app, WebActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	/** The platform view inside the X5 view; its clients hand on to the ones the screen set. */
	private static WebView inner(WebActivity activity) {
		// The first child of the webView container is the platform view whose shadow exposes the
		// clients and the last loaded url.
		return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
	}

	@Test
	public void loadsTheUrlAndShowsThePageTitle() {
		WebActivity activity = start("http://m.shop.example/coin/index?app_channel=android");
		WebView web = inner(activity);
		assertEquals("http://m.shop.example/coin/index?app_channel=android", shadowOf(web).getLastLoadedUrl());
		// Opening a web page hides the cart overlay's fl view.
		assertEquals(View.GONE, MyApplication.getInstance().fl.getVisibility());

		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "我的热币");
		assertEquals("我的热币", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, ""); // an empty title keeps the last one
		assertEquals("我的热币", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void closeShowsWhenThePageCanGoBackExceptOnAProductPage() {
		WebActivity activity = start("http://m.shop.example/coin/index");
		WebView web = inner(activity);
		View close = activity.findViewById(R.id.titleCancle);
		// On the first page, with no history to go back to, close stays hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.shop.example/coin/index");
		assertEquals(View.GONE, close.getVisibility());

		// a link the user follows loads in the same view, which can then go back
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/game/guaka"));
		assertEquals("http://m.shop.example/game/guaka", shadowOf(web).getLastLoadedUrl());
		// The shadow keeps no history, so canGoBack is set by hand to match the link just
		// followed.
		shadowOf(web).setCanGoBack(true);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.shop.example/game/guaka");
		assertEquals(View.VISIBLE, close.getVisibility());
		// A product page hides close even though the view can still go back.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://shop.example/item/view/id/1001");
		assertEquals(View.GONE, close.getVisibility());

		shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.shop.example/game/guaka");
		// Close is visible again after the previous line, so the click reaches it and finishes the
		// screen.
		close.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weixinLinkWithoutWeChatSaysItIsNotInstalled() {
		WebActivity activity = start("http://m.shop.example/pay");
		WebView web = inner(activity);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
		assertEquals("微信未安装！", ShadowToast.getTextOfLatestToast());
		// The last loaded url stays the payment page: the weixin link was neither loaded nor
		// handed to another app.
		assertEquals("http://m.shop.example/pay", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadStoresTheFileAndHandsItToTheInstaller() throws Exception {
		String url = "http://app.api.shop.example/download/shop-game.apk";
		WebActivity activity = start("http://m.shop.example/download");
		WebView web = inner(activity);
		// Only the url and the package mime type matter here; the user agent, disposition and
		// length are placeholders.
		shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 0);
		assertEquals("正在后台开始下载……", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The service start is taken from the activity's shadow, since the listener starts it from
		// the activity.
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), started.getComponent().getClassName());
		assertEquals(url, started.getStringExtra("url"));

		ServiceController<DownloadApkService> controller = Robolectric.buildService(DownloadApkService.class, started);
		// startCommand runs the download off the main thread; the service stops itself when done,
		// which the wait polls.
		DownloadApkService service = controller.create().startCommand(0, 1).get();
		Wait.until(() -> shadowOf(service).isStoppedBySelf());
		// The file is named after the url's last path segment and kept in the app's external
		// downloads folder.
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shop-game.apk");
		assertTrue(file.length() > 0);
		assertEquals("下载完成：shop-game.apk", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer intent must point at that very file with the package mime type.
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void failedDownloadSaysSoAndInstallsNothing() throws Exception {
		// The host cannot be reached, so the download must fail.
		Intent intent = new Intent(app, DownloadApkService.class).putExtra("url", "http://nowhere.example/x.zip");
		DownloadApkService service = Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 1)
				.get();
		Wait.until(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// A failed download starts no installer.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
