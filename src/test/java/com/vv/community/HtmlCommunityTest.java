/*
 * Checks the web-based community tab, whose WebView loads the configured community URL. Its
 * WebViewClient and WebChromeClient drive the back, close, progress and title views, and the
 * object registered as the injs JavaScript interface opens native screens. Robolectric loads no
 * real page, so the tests call the shadow WebView's client callbacks directly. They then idle the
 * main looper so that posted view updates run. setUp prepares the cookie sync manager before any
 * activity is built.
 */
package com.vv.community;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.ui.HtmlCommunityActivity;
import com.vv.ui.LoginActivity;
import com.vv.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/** Job H1: tab 3, the forum web page and its JavaScript bridge "injs". */
@RunWith(AppTestRunner.class)
public class HtmlCommunityTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		// as HttpEngine does on the app's first request (the home tab's), before tab 3 can be opened
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void tab3ShowsTheForumGoesBackAndRefreshesAndItsBridgeLogsInOpensLinksAndCreatesAPost() throws Exception {
		// The community URL is loaded during setup; the page load callbacks are then run by hand.
		HtmlCommunityActivity tab3 = Robolectric.buildActivity(HtmlCommunityActivity.class).setup().get();
		WebView page = (WebView) tab3.findViewById(R.id.wv_community);
		assertEquals(AppModel.settingsModel.communityUrl, shadowOf(page).getLastLoadedUrl());
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		// The topic URL keeps the community URL's scheme and host and only swaps the path, so it
		// counts as a forum page.
		String topic = Uri.parse(AppModel.settingsModel.communityUrl).buildUpon().path("community/topic").build().toString();
		// Two history entries give the page somewhere to go back to, which makes the back button
		// visible.
		shadowOf(page).pushEntryToHistory(AppModel.settingsModel.communityUrl);
		shadowOf(page).pushEntryToHistory(topic);
		// Navigation is simulated by calling shouldOverrideUrlLoading directly, and the looper
		// idle lets the resulting view updates run.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, topic);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tab3.findViewById(R.id.backBtn).getVisibility());
		click(tab3, R.id.backBtn);
		// Back calls goBack exactly once, and close stays invisible.
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertEquals(View.INVISIBLE, tab3.findViewById(R.id.closeBtn).getVisibility());
		// Refresh sits in the popup opened by the more button, found as the application's latest
		// popup window.
		click(tab3, R.id.moreBtn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		// The injs interface is the activity itself.
		HtmlCommunityActivity bridge = (HtmlCommunityActivity) shadowOf(page).getJavascriptInterface("injs");
		// A single login argument starts the login screen, while a URL with the URL type opens it
		// in WebViewActivity.
		bridge.callAndroid("login");
		assertEquals(LoginActivity.class.getName(), shadowOf(tab3).getNextStartedActivity().getComponent().getClassName());
		bridge.callAndroid("https://www.example.com/topic/1", "URL");
		assertEquals("https://www.example.com/topic/1", next(tab3, WebViewActivity.class).getIntent().getStringExtra("url"));
		// The add button asks the page to run createPost through a javascript: URL.
		click(tab3, R.id.add_note_btn);
		assertEquals("javascript:createPost()", shadowOf(page).getLastLoadedUrl());
		// a page of another site that the forum links to gets no bridge
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/topic/1");
		shadowOf(Looper.getMainLooper()).idle();
		bridge.callAndroid("login");
		bridge.callAndroid("https://www.example.com/topic/2", "URL");
		assertNull(shadowOf(tab3).getNextStartedActivity());
	}

	@Test
	public void tab3OpenedFirstByItsAddButtonLoadsTheForumAndThenStartsThePost() throws Exception {
		// settingsModel is static, so the flag is set before the screen is built.
		AppModel.settingsModel.addNoteFlag = true;
		HtmlCommunityActivity tab3 = Robolectric.buildActivity(HtmlCommunityActivity.class).setup().get();
		WebView page = (WebView) tab3.findViewById(R.id.wv_community);
		assertEquals(AppModel.settingsModel.communityUrl, shadowOf(page).getLastLoadedUrl());
		// Calling only onPageFinished is enough to trigger createPost.
		shadowOf(page).getWebViewClient().onPageFinished(page, AppModel.settingsModel.communityUrl);
		assertEquals("javascript:createPost()", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void aPictureChosenOrAPhotoTakenForThePageIsHandedToItAsAFile() throws Exception {
		HtmlCommunityActivity tab3 = Robolectric.buildActivity(HtmlCommunityActivity.class).setup().get();
		WebView page = (WebView) tab3.findViewById(R.id.wv_community);
		// A one-slot array lets the lambda keep the URIs handed to the page.
		Uri[][] chosen = new Uri[1][];
		ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
		// Returning true means the chooser took the callback; dialog item 0 picks from the gallery
		// and item 1 uses the camera.
		assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult pick = shadowOf(tab3).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picture = new File(tab3.getCacheDir(), "wall.jpg");
		picture.createNewFile();
		shadowOf(tab3).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picked file URI reaches the page unchanged, as a one-element array.
		assertArrayEquals(new Uri[] { Uri.fromFile(picture) }, chosen[0]);
		// 拍照: the camera writes the photo to the media store's new entry and answers with no data
		File photo = new File(tab3.getCacheDir(), "shot.jpg");
		// insert gives the new entry a URI ending in an id, and every query returns the photo's
		// path, which the screen turns into a file URI.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() { return true; }
			public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 7); }
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(columns);
				cursor.addRow(new Object[] { photo.getPath() });
				return cursor;
			}
			public String getType(Uri uri) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
		assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, callback, null));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult shot = shadowOf(tab3).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera returns no data, so the URI has to come from the media store entry made
		// before the camera started.
		shadowOf(tab3).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertArrayEquals(new Uri[] { Uri.fromFile(photo) }, chosen[0]);
	}

	@Test
	public void theForumKeepsOneProgressBarThatFollowsThePageAndShowsItsTitle() throws Exception {
		// Pausing and resuming after a load must not add a second progress bar; the loop fails as
		// soon as it finds two.
		ActivityController<HtmlCommunityActivity> controller = Robolectric.buildActivity(HtmlCommunityActivity.class).setup();
		WebView page = (WebView) controller.get().findViewById(R.id.wv_community);
		shadowOf(page).performSuccessfulPageLoadClientCallbacks();
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup parent = (ViewGroup) page.getParent();
		ProgressBar progress = null;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof ProgressBar) {
				assertEquals(null, progress);
				progress = (ProgressBar) parent.getChildAt(i);
			}
		}
		// Hidden after a finished load; onProgressChanged sets its progress and onReceivedTitle
		// sets the title bar.
		assertEquals(View.GONE, progress.getVisibility());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
		assertEquals(60, progress.getProgress());
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "社区");
		assertEquals("社区", ((TextView) controller.get().findViewById(R.id.titleTxt)).getText());
	}
}
