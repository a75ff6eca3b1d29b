/*
 * Drives ToolTip_boxActivity against a backend that is started before each test and stopped after
 * it. The tests check the names in its grid, the extras of the result that a tap sets, and the
 * toast shown once the backend is gone. A third test sends a notification-opened broadcast and
 * reads back what the app's receiver logged. The helpers areaGrid and tap share one rule: a grid
 * is read or tapped only after its adapter is set, and after a tap the main looper runs the queued
 * work before anything is asserted.
 */
package com.vv.misc;

import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.ui.ToolTip_boxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job I2: the area grid and the push messages. */
@RunWith(AppTestRunner.class)
public class AreaGridAndPushTest {
	/**
	 * Assigned anew in setUp and stopped in tearDown, so every test starts against a freshly
	 * started backend.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The area grid once the backend's areas are in it. */
	private static ToolTip_boxActivity areaGrid(Intent intent) throws Exception {
		// The intent goes straight to buildActivity, and the first test passes null for a screen
		// opened with no extras; setup() takes the screen through create, start and resume before
		// the wait for the adapter.
		final ToolTip_boxActivity grid = Robolectric.buildActivity(ToolTip_boxActivity.class, intent).setup().get();
		idleUntil(() -> ((GridView) grid.findViewById(R.id.gridview_build)).getAdapter() != null);
		return grid;
	}

	private static void tap(Activity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridview_build);
		// getChildAt(position) treats the adapter position as a child index, which holds only
		// while the first visible cell is cell 0; the position also stands in as the item id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Idling the main looper lets the click handler's posted work, such as setting the result,
		// finish before the test reads the result code.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theAreaGridShowsTheCitysDistrictsAndReturnsThePickedOnesCode() throws Exception {
		ToolTip_boxActivity areas = areaGrid(null);
		GridView grid = (GridView) areas.findViewById(R.id.gridview_build);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString());
		}
		// The grid's children are read in order, so the backend's three districts must arrive in
		// exactly this order; position 1 is therefore the second name.
		assertEquals(Arrays.asList("黄浦区", "徐汇区", "浦东新区"), names);
		tap(areas, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());
		// Tapping position 1 sets RESULT_OK with the code under key isPay_six; with no from extra
		// in the intent, no from_id is put in the result.
		assertEquals("310104", shadowOf(areas).getResultIntent().getStringExtra("isPay_six"));
		assertNull(shadowOf(areas).getResultIntent().getStringExtra("from_id"));
	}

	@Test
	public void onlyUsernameActivityGetsItsIdBackAndAFailedRequestIsToldOf() throws Exception {
		// from_id "7" is echoed back only when from is UsernameActivity; the same extras sent as
		// MyInformationActivity give a result with no from_id.
		ToolTip_boxActivity areas = areaGrid(new Intent().putExtra("from", "UsernameActivity").putExtra("from_id", "7"));
		tap(areas, 0);
		assertEquals("7", shadowOf(areas).getResultIntent().getStringExtra("from_id"));
		areas = areaGrid(new Intent().putExtra("from", "MyInformationActivity").putExtra("from_id", "7"));
		tap(areas, 0);
		assertNull(shadowOf(areas).getResultIntent().getStringExtra("from_id"));

		// With the backend stopped, the next grid's request fails, and the wait ends when the last
		// toast equals the app's communication-failed string, read from resources rather than
		// written out.
		backend.stop();
		final String failed = RuntimeEnvironment.getApplication().getString(R.string.msg_communication_failed);
		Robolectric.buildActivity(ToolTip_boxActivity.class).setup();
		idleUntil(() -> failed.equals(lastToast()));
	}

	@Test
	public void anOpenedPushNotificationReachesTheAppsReceiver() {
		// Clearing the log first makes get(0) of each tag the entry this broadcast produced.
		ShadowLog.clear();
		// title, summary and extraMap travel as string extras; the receiver is expected to log the
		// title and the raw extraMap JSON, each wrapped in runs of asterisks, under their own
		// tags.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
				.putExtra("title", "新品到店").putExtra("summary", "木语沙发八折").putExtra("extraMap", "{\"code\":\"A001\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消息被打开了!!!!!!!!!!!!!!!!!", ShadowLog.getLogsForTag("onNotificationOpened").get(0).msg);
		assertEquals("****************新品到店****************", ShadowLog.getLogsForTag("title").get(0).msg);
		assertEquals("****************{\"code\":\"A001\"}****************", ShadowLog.getLogsForTag("exp").get(0).msg);
		// For summary only the log level, ERROR, is checked, not the text.
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("summary").get(0).type);
	}
}
