/*
 * Clicks each entry of the discover menu and checks which screen it starts, then logs in and
 * clicks the notes entry again. entries and screens are parallel arrays, so entry i must start
 * screens[i]. Before the login, the notes entry leads to the login screen.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.login;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.ui.CalendarActivity;
import com.vv.ui.CaptureActivity;
import com.vv.ui.Decorate_calculatorActivity;
import com.vv.ui.DiscoverActivity;
import com.vv.ui.FinishBookActivity;
import com.vv.ui.HitthenotesActivity;
import com.vv.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job D1: the discover menu of tab 4. */
@RunWith(AppTestRunner.class)
public class DiscoverMenuTest {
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
	public void eachEntryOpensItsScreenAndTheNotesOnlyAfterALogin() throws Exception {
		DiscoverActivity discover = DiscoverSteps.discoverTab();
		int[] entries = { R.id.found_notes, R.id.found_saoma, R.id.decorate_calculator, R.id.decorate_zodiac,
				R.id.ll_finish_book };
		Class<?>[] screens = { LoginActivity.class, CaptureActivity.class, Decorate_calculatorActivity.class,
				CalendarActivity.class, FinishBookActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(discover, entries[i]);
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// screen started by its own click.
			assertEquals(screens[i].getName(), shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
		}
		// Once a user exists and has logged in, the notes entry opens its own screen.
		UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		login(backend, "13800000001", "abc123");
		click(discover, R.id.found_notes);
		assertEquals(HitthenotesActivity.class.getName(),
				shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
	}
}
