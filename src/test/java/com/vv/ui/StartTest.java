/*
 * Robolectric tests of the launcher's three-page guide and of the tab host's five tab buttons.
 * Each test builds an activity with Robolectric and drives it through page changes or clicks, then
 * reads the activities it started through shadowOf. A backend is started before every test and
 * stopped after it.
 */
package com.vv.ui;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.beelade.R;
import com.vv.model.AppModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Jobs B0 (the launcher's guide opens the tabs once) and B1 (the five tabs). */
@RunWith(AppTestRunner.class)
public class StartTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// tearDown stops the backend started here, so no test's backend outlives it.
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void theGuideShowsThreePagesAndItsLastPageOpensTheTabsOnce() throws Exception {
		// instanceof is false for null, so this fails when getInstance returns null.
		assertTrue(AppModel.getInstance() instanceof AppModel);
		final Bread_Crumb_Activity guide = Robolectric.buildActivity(Bread_Crumb_Activity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		View entry = guide.findViewById(R.id.image_btton);
		assertEquals(3, pager.getAdapter().getCount());
		// The entry button stays invisible on the middle page (index 1) and becomes visible on the
		// last page (index 2).
		pager.setCurrentItem(1);
		assertEquals(View.INVISIBLE, entry.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, entry.getVisibility());
		// The pager leaves the last page and comes back to it. The single start checked below
		// shows that a second visit does not start the tabs again.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		idleUntil(() -> guide.isFinishing());
		Intent opened = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainTabHostActivity.class.getName(), opened.getComponent().getClassName());
		// Null means no second Intent was queued after the tab host's.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void theEntryButtonOpensTheTabsWithoutTheTimerOpeningThemAgain() throws Exception {
		Bread_Crumb_Activity guide = Robolectric.buildActivity(Bread_Crumb_Activity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		click(guide, R.id.image_btton);
		assertEquals(MainTabHostActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// This waits 1.3 s of real time before checking that nothing else was started after the
		// click.
		Thread.sleep(1300);
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	/** Robolectric's TabHost records the chosen tab and its intent; the screen is started from that intent. */
	private static Class<?> shownScreen(MainTabHostActivity main) throws Exception {
		Intent content = shadowOf(main.getTabHost()).getCurrentTabSpec() == null ? null
				: shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<?> screen = Class.forName(content.getComponent().getClassName());
		// setup runs the screen's creation with the tab's intent, so an error in that screen fails
		// the test.
		Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), content).setup();
		return screen;
	}

	@Test
	public void theTabButtonsSwitchBetweenTheFiveScreens() throws Exception {
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		assertEquals(HomePageActivity.class, shownScreen(main));
		// The order starts at tab two and ends at tab one, so every click moves away from the
		// screen shown before. screens[i] is the screen expected for buttons[i].
		int[] buttons = { R.id.main_tab_two, R.id.main_tab_three, R.id.main_tab_four, R.id.main_tab_five,
				R.id.main_tab_one };
		Class<?>[] screens = { StoreActivity.class, HtmlCommunityActivity.class, DiscoverActivity.class,
				MyInformationActivity.class, HomePageActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			assertEquals(screens[i], shownScreen(main));
			assertTrue(((android.widget.RadioButton) main.findViewById(buttons[i])).isChecked());
		}
		// After the loop, tab one is chosen. The first click on tab three leaves addNoteFlag
		// false, and a second click on the already chosen tab sets it while the same screen stays
		// shown.
		click(main, R.id.main_tab_three);
		assertFalse(AppModel.settingsModel.addNoteFlag);
		click(main, R.id.main_tab_three);
		assertTrue(AppModel.settingsModel.addNoteFlag);
		assertEquals(HtmlCommunityActivity.class, shownScreen(main));
	}
}
