/*
 * Stand-in for ShareSDK's per-platform account record: the user a test authorised, else nulls.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String userName;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
