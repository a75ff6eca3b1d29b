/*
 * Stand-in for Baidu mobile statistics (the SDK cannot be had here): the screens report their
 * resume and pause; nothing is counted or sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
