/*
 * Stand-in for ShareSDK (the SDK and the platforms behind it cannot be had here). Sharing goes
 * through the OnekeyShare stand-in; a platform's authorisation answers "not authorised" unless a
 * test's own call to setAuthorizedForTest grants it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	/** Platform name -> {user id, user name} of the accounts a test has authorised. */
	static final Map<String, String[]> authorized = new HashMap<String, String[]>();

	/**
	 * Does nothing in this stub, while ShareSDK's initSDK sets the SDK up for the app.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Test hook: the platform named (e.g. "Wechat") authorises as this user; a null userId withdraws it. */
	public static void setAuthorizedForTest(String platformName, String userId, String userName) {
		if (userId == null) {
			authorized.remove(platformName);
		} else {
			authorized.put(platformName, new String[] { userId, userName });
		}
	}
}
