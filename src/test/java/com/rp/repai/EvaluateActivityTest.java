/*
 * Drives the order-review screen end to end under Robolectric against the BackendRule's server.
 * reviewWithTwoPhotos logs a user in, sets the ratings, text and anonymity, and attaches a gallery
 * photo and a camera photo through the add-picture popup, handing each started request its result
 * by hand. Both tests publish from that state and read what the server recorded under "reviews".
 * The first expects one posted review with two files and the finish page. The second first gets a
 * login refusal, then deletes the second photo and expects only the first to be uploaded.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.ssgou.xianyu.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import backend.BackendRule;

/** Reviewing an order: ratings, text, anonymity and photos from the gallery and the camera. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
	/**
	 * A fresh rule per test: login returns an access token for a phone and password, and recorded
	 * returns what the server stored under a name.
	 */
	@Rule
	public BackendRule backend = new BackendRule();

	/**
	 * The device's media provider, which Robolectric lacks: the platform has it index a camera
	 * intent's file output (a target-22 app's file Uri) and hands the camera the content Uri.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call, whatever the method or file, with the same content Uri under
		 * EXTRA_STREAM, so the camera path always gets a media Uri back.
		 */
		@Override
		public Bundle call(String method, String file, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		/**
		 * Only call matters to these tests; the other provider methods return null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps "add picture", then the popup's camera or gallery button; the request it starts. */
	private static IntentForResult choose(EvaluateActivity screen, int button) {
		// The popup has to be opened first, because the camera and gallery buttons live in its
		// content view, found through the latest popup window the application saw.
		screen.findViewById(R.id.addPicture).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(button).performClick();
		// The request the button started; null if it started nothing.
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/**
	 * A blank square bitmap compressed at quality 90, so the screen decodes real JPEG bytes; sides
	 * of 300 and 600 give the two photos different sizes.
	 */
	private static byte[] jpeg(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The review of the seed user's order, rated and written, with a gallery photo and a camera photo. */
	private EvaluateActivity reviewWithTwoPhotos() throws Exception {
		// The token is set before the screen is built, so its first order request already carries
		// the login.
		AppFlag.setAccess_token(backend.login("13800000001", "123456"));
		MyApplication.getInstance().window();
		// Registers MediaScanner under the media authority so the camera path's call reaches it.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		// a device with its SD card; the upload folder (/sdcard/userinfo/ there) inside this host's one
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The screen keeps its upload folder in a static field; pointing it inside the host's
		// external storage puts the files it writes where this test run can reach them.
		ReflectionHelpers.setStaticField(EvaluateActivity.class, "path",
				new File(Environment.getExternalStorageDirectory(), "userinfo").getPath() + "/");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("id", "S1001");
		// setup runs create, start and resume, so the screen starts loading order S1001; waiting
		// for its title means that load has finished.
		final EvaluateActivity screen = Robolectric.buildActivity(EvaluateActivity.class, start).setup().get();
		final TextView title = (TextView) screen.findViewById(R.id.title);
		Wait.until(() -> "碎花雪纺连衣裙夏季新款".equals(title.getText().toString()));

		// Publishing with no rating is refused on the screen itself: the toast is checked at once,
		// with no wait for a request.
		screen.findViewById(R.id.published_evaluation).performClick();
		assertEquals("商品未评分", ShadowToast.getTextOfLatestToast());
		// These taps yield the stars 5, 4, 3 and 5 that the first test expects in the posted
		// review; after the niming tap the review carries niming 0.
		for (int star : new int[] { R.id.iv1_5, R.id.iv2_4, R.id.iv3_3, R.id.iv4_5, R.id.niming }) {
			screen.findViewById(star).performClick();
		}
		((EditText) screen.findViewById(R.id.ettext)).setText("做工很好，颜色正");

		// The gallery request uses code 4; the picked Uri is backed by registered JPEG bytes so
		// the screen can read it through the content resolver.
		IntentForResult pick = choose(screen, R.id.btn_pick_photo);
		assertEquals(4, pick.requestCode);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(300)));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		// The camera request uses code 5.
		IntentForResult camera = choose(screen, R.id.btn_take_photo);
		assertEquals(5, camera.requestCode);
		// the camera writes the photo where the app asked (head.jpg at the storage root)
		File shot = new File(Environment.getExternalStorageDirectory(), "head.jpg");
		// The camera result carries no data (a null intent), so the screen goes by the file it
		// asked for; the crop request that follows has to point at that file.
		FileOutputStream file = new FileOutputStream(shot);
		file.write(jpeg(600));
		file.close();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Code 6 is the crop step; its result hands back a 150-pixel square bitmap in the data
		// extra.
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(6, crop.requestCode);
		assertEquals(Uri.fromFile(shot), crop.intent.getData());
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// Slot 2 shown and slot 3 still hidden means exactly two photos are attached.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rlphoto2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.rlphoto3).getVisibility());
		return screen;
	}

	@Test
	public void reviewWithAGalleryAndACameraPhotoIsPostedAndOpensTheFinishPage() throws Exception {
		EvaluateActivity screen = reviewWithTwoPhotos();
		screen.findViewById(R.id.published_evaluation).performClick();
		// The screen finishing is the sign the post went through; the page it starts must be the
		// finish web page.
		Wait.until(screen::isFinishing);
		Intent finish = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), finish.getComponent().getClassName());
		assertEquals("http://m.shop.example/evaluate/evaluate_finish_view", finish.getStringExtra("url"));

		// Exactly one review was stored, with its order id, the four star values and niming joined
		// in that order, the text, and two non-empty files named pic1 and pic2 in the order they
		// were attached.
		JSONArray reviews = backend.recorded("reviews");
		assertEquals(1, reviews.length());
		JSONObject review = reviews.getJSONObject(0);
		assertEquals("S1001", review.getString("sorderid"));
		assertEquals("5/4/3/5/0", review.getString("item_stars") + "/" + review.getString("packing_stars") + "/"
				+ review.getString("speed_stars") + "/" + review.getString("attitude_stars") + "/" + review.getString("niming"));
		assertEquals("做工很好，颜色正", review.getString("evaluate_info"));
		JSONArray files = review.getJSONArray("files");
		assertEquals(2, files.length());
		for (int i = 0; i < 2; i++) {
			assertEquals("pic" + (i + 1) + ".jpg", files.getJSONObject(i).getString("filename"));
			assertTrue(files.getJSONObject(i).getInt("size") > 0);
		}
	}

	@Test
	public void aReviewSentAgainAfterARefusalUploadsOnlyThePhotosStillShown() throws Exception {
		EvaluateActivity screen = reviewWithTwoPhotos();
		String token = AppFlag.getAccess_token();
		// An invalid token makes the server refuse the post, and the screen shows its login toast.
		AppFlag.setAccess_token("expired");
		screen.findViewById(R.id.published_evaluation).performClick();
		Wait.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The token is restored before the retry; deleting photo 2 goes through a confirm dialog,
		// so its positive button must be pressed before the slot hides.
		AppFlag.setAccess_token(token);
		screen.findViewById(R.id.detele2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> screen.findViewById(R.id.rlphoto2).getVisibility() == View.GONE);
		screen.findViewById(R.id.published_evaluation).performClick();
		Wait.until(screen::isFinishing);
		// Index 0 is the retry's review, since the refused attempt stored nothing; it holds only
		// the photo still shown, named pic1.
		JSONArray files = backend.recorded("reviews").getJSONObject(0).getJSONArray("files");
		assertEquals(1, files.length());
		assertEquals("pic1.jpg", files.getJSONObject(0).getString("filename"));
	}
}
