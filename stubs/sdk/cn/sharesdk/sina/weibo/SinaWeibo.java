/*
 * Stand-in for ShareSDK's Sina Weibo platform: only its name, which the share page passes on.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
