/*
 * Stand-in for ShareSDK's WeChat Moments platform: only its name, which the share page passes on.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
