/*
 * Drives the almanac screen reached from the discover tab: picking a date, tapping a day cell,
 * swiping between months and pressing the today button. Each of these must update the month title,
 * the lunar date and the luck fields from the backend's answer. A stopped backend checks that the
 * screen reports the failure and that the date picker still opens. chosenDay finds the highlighted
 * cell by its background colour, so it relies on the adapter painting the chosen day in exactly
 * that colour.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.discover.DiscoverSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.ui.CalendarActivity;
import com.vv.ui.DiscoverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Job D2: the almanac. */
@RunWith(AppTestRunner.class)
public class CalendarTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void aPickedDateAndATappedDayShowTheirLunarDateAndLuck() throws Exception {
		DiscoverActivity discover = DiscoverSteps.discoverTab();
		click(discover, R.id.decorate_zodiac);
		final CalendarActivity calendar = next(discover, CalendarActivity.class);
		// The lunar line is filled only after the backend answers; today's text is kept so it can
		// be compared after the today button is pressed.
		idleUntil(() -> text(calendar, R.id.tv_calendar_lunar).endsWith("(阴历)"));
		String today = text(calendar, R.id.tv_calendar_lunar);

		click(calendar, R.id.tv_calendar_choese_date);
		// The date picker sits in a popup window, which is found as the application's latest
		// popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.dpPicker)).updateDate(2024, 1, 10);
		// updateDate takes a zero-based month, so 1 means February; the date is then applied with
		// the button whose id is item_popupwindows_cancel.
		popup.findViewById(R.id.item_popupwindows_cancel).performClick();
		idleUntil(() -> text(calendar, R.id.tv_calendar_lunar).equals("正月初一 (阴历)"));
		// The month title ends in a tab character, which the expected string keeps.
		assertEquals("2024年2月\t", text(calendar, R.id.tv_month));
		assertEquals("甲辰年【龙年】", text(calendar, R.id.tv_calendar_lunaryear) + text(calendar, R.id.tv_calendar_animalsyear));
		assertEquals("装修 上梁/嫁娶", text(calendar, R.id.tv_calendar_suit) + "/" + text(calendar, R.id.tv_calendar_avoid));
		// Luck is shown as a star rating, four stars for this day.
		assertEquals(4f, ((RatingBar) calendar.findViewById(R.id.decoration_ratingbar)).getRating(), 0f);
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// The picked day must be the highlighted cell.
		assertEquals("10", chosenDay(grid));

		// 1 February 2024 is a Thursday: the 11th is cell 4 + 10.
		grid.performItemClick(null, 14, 14);
		// Tapping a cell fetches that day's almanac, and the lunar day moves on by one.
		idleUntil(() -> text(calendar, R.id.tv_calendar_lunar).equals("正月初二 (阴历)"));
		assertEquals("祭祀 扫舍", text(calendar, R.id.tv_calendar_suit));
		click(calendar, R.id.today_btn);
		idleUntil(() -> text(calendar, R.id.tv_calendar_lunar).equals(today));
	}

	/** The day shown in the grid cell marked as chosen, or null. */
	private static String chosenDay(GridView grid) {
		// Every cell is built fresh through the adapter, because only on-screen children exist as
		// views; the cast throws if a cell's background is not a plain colour.
		for (int i = 0; i < grid.getCount(); i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.item_text);
			if (((ColorDrawable) cell.getBackground()).getColor() == Color.parseColor("#FFD966")) {
				return cell.getText().toString();
			}
		}
		return null;
	}

	@Test
	public void aSwipeTurnsTheMonthAndTodayTurnsItBack() throws Exception {
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// Today's month is recorded before the swipe; adding one month to the Calendar rolls
		// December over into January of the next year.
		Calendar now = Calendar.getInstance();
		String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t";
		now.add(Calendar.MONTH, 1);
		View grid = calendar.findViewById(R.id.gridview);
		long time = SystemClock.uptimeMillis();
		// Down at x 400, a move to 250 and up at 100 make a 300-pixel leftward swipe, which must
		// show the next month.
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 250, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月\t", text(calendar, R.id.tv_month));
		click(calendar, R.id.today_btn);
		assertEquals(thisMonth, text(calendar, R.id.tv_month));
	}

	@Test
	public void withoutAnAnswerTheScreenSaysSoAndTheDateButtonStillOpensThePicker() throws Exception {
		// Stopping the backend before the screen starts makes its first request fail.
		backend.stop();
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		idleUntil(() -> calendar.getString(R.string.msg_communication_failed).equals(lastToast()));
		click(calendar, R.id.tv_calendar_choese_date);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// No lunar text is shown when no answer arrived.
		assertEquals("", text(calendar, R.id.tv_calendar_lunar));
	}
}
