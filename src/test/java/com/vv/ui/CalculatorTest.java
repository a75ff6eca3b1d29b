/*
 * Robolectric tests of the decoration calculator, with no backend. Each material button on the
 * menu opens the same calculator screen, titled for that material, and its confirm button opens a
 * result screen. calculate drives that path for one material and returns the result screen, and
 * shown joins the result's title and value into one string to compare. Further tests check the
 * input checks, that door and window counts take no decimal point, and that a saved result reopens
 * from the history and can be calculated again.
 */
package com.vv.ui;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vv.beelade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.vv.AppTestRunner;

/** Jobs A1 (material calculator) and A2 (calculation history). */
@RunWith(AppTestRunner.class)
public class CalculatorTest {

	/** Opens the calculator of a material button, fills the inputs (id, value pairs) and confirms. */
	private CalculateResultActivity calculate(Decorate_calculatorActivity menu, int button, Object... inputs) {
		click(menu, button);
		CalculatorActivity calculator = next(menu, CalculatorActivity.class);
		// The calculator opened is for the material on the button's own label.
		String label = ((TextView) ((ViewGroup) menu.findViewById(button)).getChildAt(0)).getText().toString();
		// The label is the text of the button's first child, and the title is calculate_num
		// formatted with it.
		assertEquals(String.format(calculator.getString(R.string.calculate_num), label),
				((TextView) calculator.findViewById(R.id.title_name_txt)).getText().toString());
		// inputs alternate an Integer view id and its String value; an odd length leaves the last
		// id without a value and ends in an index error.
		for (int i = 0; i < inputs.length; i += 2) {
			((EditText) calculator.findViewById((Integer) inputs[i])).setText((String) inputs[i + 1]);
		}
		// Pressing title_leftt confirms the inputs, and the result screen opens next.
		click(calculator, R.id.title_leftt);
		return next(calculator, CalculateResultActivity.class);
	}

	private static String shown(CalculateResultActivity result) {
		return ((TextView) result.findViewById(R.id.title_name_txt)).getText() + " "
				+ ((TextView) result.findViewById(R.id.tv_result)).getText();
	}

	@Test
	public void eachMaterialButtonComputesItsQuantity() {
		Decorate_calculatorActivity menu = Robolectric.buildActivity(Decorate_calculatorActivity.class).setup().get();
		String tile = menu.getString(R.string.calculate_result);
		// A 4 × 3 m room is 12 m², and a 0.6 × 0.6 m tile is 0.36 m², giving 33.3 tiles; the
		// expected result is the next whole number, 34.00.
		assertEquals(String.format(tile, "地砖") + " 34.00块", shown(calculate(menu, R.id.flooringtilebtn,
				R.id.et_room_length, "4", R.id.et_room_width, "3", R.id.et_floor_tile_length, "600",
				R.id.et_floor_tile_width, "600")));
		// The walls are 2 × (4 + 3) × 2.5 = 35 m², less a 1.8 m² door and a 1.8 m² window, which
		// leaves 31.4 m². Over 0.09 m² bricks that is 348.9, expected as 349.00.
		assertEquals(String.format(tile, "墙砖") + " 349.00块", shown(calculate(menu, R.id.wallbrickbtn,
				R.id.et_room_length, "4", R.id.et_room_width, "3", R.id.et_room_height, "2.5", R.id.et_door_height,
				"2", R.id.et_door_width, "0.9", R.id.et_door_num, "1", R.id.et_window_height, "1.2",
				R.id.et_window_width, "1.5", R.id.et_window_num, "1", R.id.et_wall_brick_length, "300",
				R.id.et_wall_brick_width, "300")));
		// 12 m² over boards of 0.9 × 0.15 = 0.135 m² gives 88.9, expected as 89.00.
		assertEquals(String.format(tile, "地板") + " 89.00块", shown(calculate(menu, R.id.floorbtn,
				R.id.et_room_length, "4", R.id.et_room_width, "3", R.id.et_floor_length, "900", R.id.et_floor_width,
				"150")));
		assertEquals(String.format(tile, "壁纸") + " 7.00卷", shown(calculate(menu, R.id.wallpaperbtn,
				R.id.et_room_length, "4", R.id.et_room_width, "3", R.id.et_room_height, "2.5")));
		assertEquals(String.format(tile, "涂料") + " 4.00升", shown(calculate(menu, R.id.coatingbtn,
				R.id.et_room_length, "4", R.id.et_room_width, "3", R.id.et_room_height, "2.5", R.id.et_door_height,
				"2", R.id.et_door_width, "0.9", R.id.et_door_num, "1", R.id.et_window_height, "1.2",
				R.id.et_window_width, "1.5", R.id.et_window_num, "1")));
		assertEquals(String.format(tile, "窗帘") + " 3.00米", shown(calculate(menu, R.id.curtainbtn,
				R.id.et_window_height, "1.2", R.id.et_window_width, "1.5")));
	}

	@Test
	public void anEmptyOrUnreadableFieldIsRefused() {
		Decorate_calculatorActivity menu = Robolectric.buildActivity(Decorate_calculatorActivity.class).setup().get();
		// Only length and width are filled, so the missing height is refused first. A lone "."
		// then fails as a number, and no screen is started.
		click(menu, R.id.wallpaperbtn);
		CalculatorActivity calculator = next(menu, CalculatorActivity.class);
		((EditText) calculator.findViewById(R.id.et_room_length)).setText("4");
		((EditText) calculator.findViewById(R.id.et_room_width)).setText("3");
		click(calculator, R.id.title_leftt);
		assertEquals("数据请填写完整", lastToast());
		((EditText) calculator.findViewById(R.id.et_room_height)).setText(".");
		click(calculator, R.id.title_leftt);
		assertEquals("数据格式不正确", lastToast());
		assertNull(shadowOf(calculator).getNextStartedActivity());
	}

	@Test
	public void doorAndWindowCountsTakeWholeNumbers() {
		Decorate_calculatorActivity menu = Robolectric.buildActivity(Decorate_calculatorActivity.class).setup().get();
		for (int button : new int[] { R.id.wallbrickbtn, R.id.coatingbtn }) {
			click(menu, button);
			CalculatorActivity calculator = next(menu, CalculatorActivity.class);
			for (int count : new int[] { R.id.et_door_num, R.id.et_window_num }) {
				EditText field = (EditText) calculator.findViewById(count);
				// The keys of "1.5" are typed one at a time. The field drops the decimal point and
				// keeps 15, on both the wall-brick and the coating screens.
				for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("1.5".toCharArray())) {
					field.dispatchKeyEvent(key);
				}
				assertEquals("15", field.getText().toString());
			}
		}
	}

	@Test
	public void aSavedResultIsReopenedFromTheHistoryAndRecalculated() {
		Decorate_calculatorActivity menu = Robolectric.buildActivity(Decorate_calculatorActivity.class).setup().get();
		// Calculating saves the result, which the menu's history button then lists.
		calculate(menu, R.id.curtainbtn, R.id.et_window_height, "1.2", R.id.et_window_width, "1.5");
		click(menu, R.id.title_image);
		FindHistoricalRecordActivity history = next(menu, FindHistoricalRecordActivity.class);
		// The curtain result is item 0 of the record list inside ll_6, and its detail shows the
		// 3.00米 computed above.
		ListView list = (ListView) history.findViewById(R.id.ll_6).findViewById(R.id.lv_record);
		shadowOf(list).performItemClick(0);
		HistoricalRecordDetailActivity detail = next(history, HistoricalRecordDetailActivity.class);
		assertEquals("3.00米", ((TextView) detail.findViewById(R.id.tv_result)).getText().toString());
		// Calculating again reopens the calculator titled for the same material.
		click(detail, R.id.btn_calculate_again);
		CalculatorActivity again = next(detail, CalculatorActivity.class);
		assertEquals(String.format(again.getString(R.string.calculate_num), "窗帘"),
				((TextView) again.findViewById(R.id.title_name_txt)).getText().toString());
	}
}
