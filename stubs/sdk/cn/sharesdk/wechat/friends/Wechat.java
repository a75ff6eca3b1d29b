/*
 * Stand-in for ShareSDK's WeChat (friends) platform: only its name, which the share page passes on.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
	public static final String NAME = "Wechat";
}
