/*
 * Measures the list against a very large AT_MOST height instead of the parent's limit.
 */
package com.vv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that takes the height of all its rows, so that it shows in full inside a
 * ScrollView.
 */
public class RepairListView extends ListView {

	public RepairListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a size this large makes ListView measure all rows. The shift keeps the size
		// clear of the MeasureSpec mode bits.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
