/*
 * Builds the whole 42-cell month grid once, in the constructor, from the base date and the jump
 * offsets, and never rebuilds it. getView then only reads the stored day texts and colours each
 * cell by its range. The chosen-cell mark comes either from the second constructor or, later, from
 * setFlag. The start, end and show getters let the screen map a tapped cell back to a date of the
 * shown month.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vv.beelade.R;

import java.util.Calendar;

/**
 * One month as a grid of six weeks from Sunday: the trailing days of the previous month, the
 * days of the shown month and the leading days of the next month. The shown month is the base
 * date (year_c, month_c) moved by jumpYear years and jumpMonth months; the base day is marked
 * in the grid when it falls in the shown month.
 */
public class CalendarAdapter extends BaseAdapter {
	private static final int CELLS = 42;
	private Context context;
	private String[] dayNumber = new String[CELLS];
	private int daysOfMonth;
	/** Cell of the 1st of the shown month, 0 when it is a Sunday. */
	private int dayOfWeek;
	private String showYear;
	private String showMonth;
	/** Cell of the base day, or -1 when it is not in the shown month. */
	private int currentFlag = -1;
	/** Cell set by setFlag, or -1. */
	private int clickTemp = -1;

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.context = context;
		Calendar cal = Calendar.getInstance();
		// Clearing first drops the current time of day and any other fields, so the calendar holds
		// only the date set next.
		cal.clear();
		// Calendar carries a month offset past December or before January into the year.
		cal.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		// For example, year_c 2024, month_c 11 and jumpMonth 3 set month index 13, which reads
		// back here as February 2025.
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		showYear = String.valueOf(year);
		showMonth = String.valueOf(month);
		daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this gives 0 to 6: the number of
		// leading cells taken by the previous month.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// One month back from the 1st always lands in the previous month, whose length numbers the
		// leading cells.
		cal.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < CELLS; i++) {
			if (i < dayOfWeek) {
				// For June 2024 (1st on a Saturday, so dayOfWeek 6, and May has 31 days), cells 0
				// to 5 read 26 to 31, cells 6 to 35 read 1 to 30, and cells 36 to 41 read 1 to 6.
				dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
			} else if (i < dayOfWeek + daysOfMonth) {
				int day = i - dayOfWeek + 1;
				dayNumber[i] = String.valueOf(day);
				// The base day is marked only when the jumped month is the base month itself; with
				// any non-zero jump currentFlag stays -1.
				if (year == year_c && month == month_c && day == day_c) {
					currentFlag = i;
				}
			} else {
				// Trailing cells count up from 1 again, as days of the next month.
				dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
			}
		}
	}

	/**
	 * As above, with the date picked in the date popup ("yyyy-M-d") marked as the chosen cell when
	 * it falls in the shown month.
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, String choesetime) {
		this(context, rs, jumpMonth, jumpYear, year_c, month_c, day_c);
		String[] parts = choesetime.split("-");
		if (parts[0].equals(showYear) && parts[1].equals(showMonth)) {
			// For "2024-6-15" while June 2024 is shown, the cell is 6 + 15 - 1 = 20. The strings
			// are compared as they are, so a part like "06" never equals showMonth "6", and
			// nothing is marked.
			clickTemp = dayOfWeek + Integer.parseInt(parts[2]) - 1;
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_text);
		textView.setText(dayNumber[position]);
		// Days of the neighbouring months are grey; the base day is red.
		if (position < dayOfWeek || position >= dayOfWeek + daysOfMonth) {
			textView.setTextColor(Color.GRAY);
		} else if (position == currentFlag) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.BLACK);
		}
		// Both branches set the background because a recycled cell view may still carry another
		// position's highlight.
		if (position == clickTemp) {
			textView.setBackgroundColor(Color.parseColor("#FFD966"));
		} else {
			textView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	/**
	 * Marks the cell at position as chosen.
	 */
	public void setFlag(int position) {
		// Only one cell is chosen at a time: this replaces any earlier choice, and
		// notifyDataSetChanged redraws the grid so the old highlight clears.
		clickTemp = position;
		notifyDataSetChanged();
	}

	/**
	 * The day text of the cell at position.
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/**
	 * Cell of the 1st of the shown month, plus the seven cells of a week: the screen takes a tap
	 * at position as a day of the shown month when getStartPositon() <= position + 7 and
	 * position <= getEndPosition() - 7.
	 */
	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/**
	 * Cell of the last day of the shown month, plus seven (see getStartPositon).
	 */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}
}
