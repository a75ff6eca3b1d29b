/*
 * Test helpers that drive the app through Robolectric's main looper: starting the backend and
 * pointing the app's URLs at it, logging in through the real screen, waiting on a condition or a
 * quiet backend, and following started activities. Clicks and waits idle the main looper, so
 * posted callbacks have run by the time they return.
 */
package com.vv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Shared steps of the app's tests: the backend stand-in, waiting for answers, following intents. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	/** Starts the backend stand-in on a free port and points the app's settings at it. */
	public static Backend startBackend() throws Exception {
		// Port 0 lets the system choose a free port.
		Backend backend = Backend.start(0);
		AppModel.settingsModel.service_Url = backend.url();
		AppModel.settingsModel.communityUrl = backend.url() + "/community/index.html";
		AppModel.settingsModel.finishBookUrl = backend.url() + "/finishbook/index.php";
		return backend;
	}

	/**
	 * Logs the user in through LoginActivity by password, as the app does (session cookie, UserModel saved);
	 * the user must be registered in the backend first (UserApi.addUser).
	 */
	public static void login(Backend backend, String mobile, String password) throws Exception {
		// setup() runs create, start and resume, so the views exist.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.TextView) login.findViewById(R.id.photoname_txt)).setText(mobile);
		((android.widget.TextView) login.findViewById(R.id.password_txt)).setText(password);
		click(login, R.id.login_btn);
		// Waits until the login answer has set loginStatus.
		idleUntil(() -> AppModel.getInstance().getUserModel().loginStatus);
	}

	/**
	 * Runs the main looper until the condition holds (requests answer on other threads); a condition
	 * that throws (e.g. a row not there yet) counts as not holding until the time is up.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what other threads have posted to the main thread, such as request callbacks.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception | AssertionError e) {
				if (System.currentTimeMillis() > end) {
					// Past the deadline, the condition's own failure is rethrown, so the test
					// shows the real cause.
					throw e;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			// Lets the request threads work between checks.
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the main looper until the backend has had no request to answer for a while, so that
	 * the answers of requests already sent are in before the next step (the app answers
	 * overlapping requests in any order).
	 */
	public static void settle(Backend backend) throws Exception {
		long quietSince = System.currentTimeMillis();
		// Each request in flight restarts the 300ms quiet window. If the last answer comes at
		// 500ms, this returns about 800ms after it started.
		while (System.currentTimeMillis() - quietSince < 300) {
			shadowOf(Looper.getMainLooper()).idle();
			if (backend.inFlight() > 0) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
		// Runs anything posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that `from` started last, checked to be of the given class, then created and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the intent off the started list, so the next call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built from the intent, so the activity sees its extras.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String lastToast() {
		// null when no toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
