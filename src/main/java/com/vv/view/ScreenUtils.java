/*
 * Reads the screen's pixel size from the display metrics of the given context's resources.
 */
package com.vv.view;

import android.content.Context;

public class ScreenUtils {

	/** Screen width in pixels. */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
