/*
 * Stand-in for Alibaba OpenIM's entry point (the IM service cannot be had here). It keeps one
 * YWIMKit for the app, made anew by each init (a process inits once; each test starts the app anew);
 * IM login fails ("not authorised") unless a test's own call to setLoginSucceedsForTest lets it succeed.
 */
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	static boolean loginSucceeds;
	private static Application application;
	private static YWIMKit imKit;

	/**
	 * Ignores appKey, while OpenIM's init sets the SDK up for that app.
	 */
	public static void init(Application app, String appKey) {
		application = app;
		imKit = null;
	}

	public static YWIMKit getIMKitInstance() {
		if (imKit == null) {
			imKit = new YWIMKit(application);
		}
		return imKit;
	}

	/** Test hook: later IM logins succeed (true) or fail as not authorised (false, the default). */
	public static void setLoginSucceedsForTest(boolean succeeds) {
		loginSucceeds = succeeds;
	}
}
