/*
 * Stand-in for OpenIM's process helper: the stand-in runs no separate TCMS push process, so no
 * process of the app is one.
 */
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	public static void setApplication(Application app) {
	}

	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
