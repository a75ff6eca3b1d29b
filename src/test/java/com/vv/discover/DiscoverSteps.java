/*
 * Shared steps for the discover tests: reaching tab four from the app's start, and reading the
 * text a view shows.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.ui.DiscoverActivity;
import com.vv.ui.MainTabHostActivity;

import org.robolectric.Robolectric;

/** Steps of the discover tests: tab 4 of the app's start, the text a view shows. */
final class DiscoverSteps {
	private DiscoverSteps() {
	}

	static DiscoverActivity discoverTab() {
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		click(main, R.id.main_tab_four);
		// The tab host holds tab four as an intent, and the discover screen is built from that
		// intent, so it gets the same extras the tab would give it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(DiscoverActivity.class, tab).setup().get();
	}

	static String text(Activity activity, int id) {
		// Throws if the id is not found or the view is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
