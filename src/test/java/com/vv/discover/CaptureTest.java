/*
 * Feeds QR pictures into the scanner opened from the discover menu and checks where each decoded
 * code leads. qr draws a zxing bit matrix into a bitmap. scan follows the same path the app takes:
 * the discover click starts the scanner for a result, the take-photo click starts the camera, and
 * the bitmap comes back as the camera result's data extra. A friend code must open a profile
 * through the discover screen's result handling, a web-login link must record the logged-in user
 * against its obj value, and a blank picture must leave the scanner open.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.login;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.ui.CaptureActivity;
import com.vv.ui.CaptureLoginWebActivity;
import com.vv.ui.DiscoverActivity;
import com.vv.ui.UserFriendActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job D6: scanning a QR code from the discover menu. */
@RunWith(AppTestRunner.class)
public class CaptureTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** A photo of the text as a QR code, as the camera hands it back. */
	private static Bitmap qr(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// Set modules become opaque black and all others opaque white, which gives the
				// decoder full contrast.
				bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		return bitmap;
	}

	/** Opens the scanner from the discover menu and photographs the picture with it. */
	private static CaptureActivity scan(DiscoverActivity discover, Bitmap picture) {
		click(discover, R.id.found_saoma);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(discover).peekNextStartedActivityForResult().intent).setup().get();
		click(capture, R.id.btn_take_photo);
		// The camera intent is answered as if it had returned a photo in its data extra.
		shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		return capture;
	}

	@Test
	public void aFriendCodeOpensThatUsersProfile() throws Exception {
		DiscoverActivity discover = DiscoverSteps.discoverTab();
		CaptureActivity capture = scan(discover, qr("U1000"));
		Intent scanner = shadowOf(discover).getNextStartedActivity();
		// The scanner's result code and intent are handed back to discover as the answer to its
		// request, and that answer is what opens the profile.
		shadowOf(discover).receiveResult(scanner, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Intent profile = shadowOf(discover).getNextStartedActivity();
		assertEquals(UserFriendActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("U1000", profile.getStringExtra("friendCode"));
	}

	@Test
	public void aWebLoginCodeIsConfirmedForTheLoggedInUser() throws Exception {
		JSONObject user = UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		login(backend, "13800000001", "abc123");
		// The code is a link to the backend's plugin page; its obj value names the web login to
		// confirm.
		CaptureActivity capture = scan(DiscoverSteps.discoverTab(), qr(backend.url() + "/plugin.php?obj=W42"));
		CaptureLoginWebActivity confirm = next(capture, CaptureLoginWebActivity.class);
		click(confirm, R.id.iv_login_btn);
		// The confirm screen closes only after the backend accepts the login.
		idleUntil(() -> confirm.isFinishing());
		assertEquals(user.getString("id"), backend.data.find("webLogins", "obj", "W42").getString("userId"));
	}

	@Test
	public void aPictureWithoutACodeLeavesTheScannerOpen() throws Exception {
		// A blank 50 by 50 bitmap holds no code.
		CaptureActivity capture = scan(DiscoverSteps.discoverTab(), Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		assertEquals("未发现二维码", lastToast());
		assertFalse(capture.isFinishing());
	}
}
