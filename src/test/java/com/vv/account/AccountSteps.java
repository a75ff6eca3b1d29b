/*
 * Helpers for driving the account screens in Robolectric: reaching MyInformationActivity as the
 * tab host does, reading and setting text views, working the latest dialog, and giving back the
 * results of activities the screen started. Each answer takes the next started intent, so results
 * must be given in the order the screen started them.
 */
package com.vv.account;

import static com.vv.AppTestSupport.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.ui.MainTabHostActivity;
import com.vv.ui.MyInformationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Steps of the account tests: tab 5 from the app's start, typing, handing a result back. */
final class AccountSteps {
	private AccountSteps() {
	}

	/** Tab 5 ("mine") as the app shows it: the tab's intent started as its screen. */
	static MyInformationActivity mine() {
		// setup() shows the main screen so its tabs can be clicked.
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		click(main, R.id.main_tab_five);
		// Tab 5's content intent is read from the current tab spec and built as its own activity
		// here, so the test holds that screen.
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(MyInformationActivity.class, content).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The message of the dialog shown last. */
	static String dialogMessage() {
		// Refers to the dialog that Robolectric saw shown last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses the confirm button of the dialog shown last. */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the button posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the screen the caller started last (a picker, the crop) with RESULT_OK and the data. */
	static void answer(Activity caller, Intent data) {
		// The next started intent is used as the request, so the caller's onActivityResult gets
		// the request code it started with.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), Activity.RESULT_OK, data);
	}

	/** The avatar change: the photo button's menu, the gallery, the crop; the cropped picture is then uploaded. */
	static void pickAvatar(Activity screen, int photoButton) {
		click(screen, photoButton);
		// The latest popup window is the photo menu that the button opened; the gallery choice is
		// pressed on it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		// First answer: the gallery result, a content uri of the chosen picture.
		answer(screen, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Second answer: the crop result, a 360x360 bitmap under "data". It must follow the
		// gallery answer, since the crop is started second.
		answer(screen, new Intent().putExtra("data", Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888)));
	}

	/** Gives the caller the result that the finished screen it started set. */
	static void handBack(Activity caller, Activity finished) {
		ShadowActivity shadow = shadowOf(finished);
		// The finished screen's own intent serves as the request, and its result code and data are
		// read from its shadow.
		shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}
}
