/*
 * Stand-in for ShareSDK's one-key share dialog (the SDK cannot be had here): it collects what the
 * screen wants to share, and show() only records it as the last share; no dialog opens and
 * nothing is sent. A test reads the record with getLastShareForTest().
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
	private static Map<String, String> lastShare;

	private final Map<String, String> share = new HashMap<String, String>();

	/** What the last show() was given, by setter name ("title", "text", "url", "platform"...); null before any. */
	public static Map<String, String> getLastShareForTest() {
		return lastShare;
	}

	public void show(Context context) {
		lastShare = new HashMap<String, String>(share);
	}

	/**
	 * Has no effect in this stub, unlike OnekeyShare, where authorising then goes through a web
	 * page instead of the platform's client app.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setPlatform(String platform) {
		share.put("platform", platform);
	}

	public void setTitle(String title) {
		share.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		share.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		share.put("text", text);
	}

	public void setUrl(String url) {
		share.put("url", url);
	}

	public void setImagePath(String imagePath) {
		share.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		share.put("imageUrl", imageUrl);
	}

	public void setComment(String comment) {
		share.put("comment", comment);
	}

	public void setSite(String site) {
		share.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		share.put("siteUrl", siteUrl);
	}

	public void setVenueDescription(String venueDescription) {
		share.put("venueDescription", venueDescription);
	}
}
