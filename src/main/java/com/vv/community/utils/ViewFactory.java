/*
 * Makes one advert page: an ImageView cropped to fill its bounds, whose picture the shared
 * ImageLoader fetches from the url with Util's cached options.
 */
package com.vv.community.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the picture pages of the advertisement pager.
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView, Util.getDisplayImageOptions());
		return imageView;
	}
}
