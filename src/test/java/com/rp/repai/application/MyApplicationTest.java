/*
 * Exercises the application object's behaviour that belongs to no single screen, under Robolectric
 * with a fresh BackendRule per test. One test taps the floating overlay fl with and without an
 * access token in AppFlag, then follows the started intent into CarActivity2's web view. Another
 * waits for the push registration the backend records. The third feeds chat messages through
 * MQMessageManager and reads notifications from the shadow NotificationManager. The tests share
 * static state (AppFlag's token, MyApplication.getInstance(), the LocalBroadcastManager
 * singleton), so the first two set the token before acting and the third first clears leftover
 * receivers.
 */
package com.rp.repai.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meiqia.core.MQMessageManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.rp.repai.CarActivity2;
import com.rp.repai.CustomizedMQConversationActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.Wait;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;

import backend.BackendRule;

/** What the application object does beside the screens: the overlay's tap, push, chat notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	/**
	 * backend.login(phone, password) returns an access token string, and recorded("push") is read
	 * back as a JSONArray of the push requests it received.
	 */
	@Rule
	public BackendRule backend = new BackendRule();
	/**
	 * The current test's Robolectric application; shadowOf(app) collects the activities started
	 * from the application context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void overlayTapOpensTheCartOrTheLogin() throws Exception {
		// window() runs first so that fl is in place before it is tapped.
		MyApplication.getInstance().window();
		// A null token is the logged-out case: the tap must start LoginActivity with the int extra
		// flag set to 4.
		AppFlag.setAccess_token(null);
		MyApplication.getInstance().fl.performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so the second tap's
		// intent is read fresh further down.
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("flag", 0));

		String token = backend.login("13800000002", "65+4&321");
		AppFlag.setAccess_token(token);
		MyApplication.getInstance().fl.performClick();
		Intent cart = shadowOf(app).getNextStartedActivity();
		assertEquals(CarActivity2.class.getName(), cart.getComponent().getClassName());
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context such as the application.
		assertTrue((cart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The cart intent is replayed into a real CarActivity2; the webView id is a container
		// whose first child is the WebView.
		ViewGroup web = (ViewGroup) Robolectric.buildActivity(CarActivity2.class, cart).setup().get().findViewById(R.id.webView);
		// The url is carUrl with the token appended as a query parameter; for a token "abc" it
		// would end in "&access_token=abc".
		assertEquals(HttpUrl.carUrl + "&access_token=" + token, shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void pushTokenReachesTheBackendWhenLoggedIn() throws Exception {
		// a logged-in start: onCreate took the stored token into AppFlag before XG answers
		String token = backend.login("13800000001", "123456");
		// Setting the token here mirrors onCreate having loaded it from storage before the push
		// service answers.
		AppFlag.setAccess_token(token);
		// Registration happens off the test thread, so the test waits until one push request has
		// been recorded.
		Wait.until(() -> backend.recorded("push").length() == 1);
		JSONArray push = backend.recorded("push");
		// The push token sent must equal the one stored in the "xg_push" preferences under the key
		// "token".
		assertEquals(app.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null),
				push.getJSONObject(0).getString("token"));
		assertEquals(token, push.getJSONObject(0).getString("access_token"));
	}

	@Test
	public void chatMessageRaisesANotificationUnlessAChatIsOpen() throws Exception {
		// the support library's LocalBroadcastManager outlives each test's application here (not on a
		// device): drop the receivers that earlier tests' applications and screens left in it
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
		// mReceivers is private, so it is read by reflection; its keys are copied into a new list
		// first because unregistering changes the map during the loop.
		Map<BroadcastReceiver, ?> left = ReflectionHelpers.getField(broadcasts, "mReceivers");
		for (BroadcastReceiver receiver : new ArrayList<>(left.keySet())) {
			// Only the current application's messageReceiver is kept, since it is the receiver
			// this test relies on.
			if (receiver != MyApplication.getInstance().messageReceiver) {
				broadcasts.unregisterReceiver(receiver);
			}
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		// receiveMessage(name, text) injects a message; idling the main looper lets the broadcast
		// and the notification it triggers run.
		MQMessageManager.getInstance(app).receiveMessage("客服小美", "您的订单已发货");
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = notifications.getNotification(0);
		// The title is the sender's name with a colon appended: "客服小美" becomes "客服小美:".
		assertEquals("客服小美:", shadowOf(n).getContentTitle().toString());
		assertEquals("您的订单已发货", shadowOf(n).getContentText().toString());
		// The notification's PendingIntent is unwrapped to check that tapping it opens
		// MQConversationActivity.
		assertEquals(MQConversationActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Emptying the notifications here means the later size checks count only messages received
		// after this point.
		manager.cancelAll();
		// setup() takes the chat screen through resume, so a message arriving now must raise no
		// notification.
		ActivityController<CustomizedMQConversationActivity> chat = Robolectric.buildActivity(CustomizedMQConversationActivity.class).setup();
		MQMessageManager.getInstance(app).receiveMessage("客服小美", "还有其他问题吗");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notifications.size());

		// Once the chat screen is destroyed, the next message notifies again, giving exactly one
		// notification.
		chat.pause().stop().destroy();
		MQMessageManager.getInstance(app).receiveMessage("客服小美", "再见");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, notifications.size());
	}
}
