/*
 * Stand-in for a ShareSDK platform (WeChat, QQ, Sina Weibo...): authorize() answers the listener
 * with onError ("not authorised") unless ShareSDK.setAuthorizedForTest granted this platform, then
 * with onComplete, and getDb() holds the authorised user.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls the listener at once on the calling thread; ShareSDK authorises in the background and
	 * calls back later.
	 */
	public void authorize() {
		String[] user = ShareSDK.authorized.get(name);
		if (user == null) {
			if (listener != null) {
				listener.onError(this, ACTION_AUTHORIZING, new Throwable("not authorised"));
			}
			return;
		}
		db.userId = user[0];
		db.userName = user[1];
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}
}
