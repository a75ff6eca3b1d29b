/*
 * Builds one large-image page per picked photo when the pager asks for it, and removes it again in
 * destroyItem. The inflated page view is itself the key object the pager tracks.
 */
package com.vv.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.List;

/**
 * Large-image pages over the picked local photos.
 */
public class PhotoReviewPageAdapter extends PagerAdapter {
	private List<PicsModle> photoList;
	private Context ctx;

	public PhotoReviewPageAdapter(Context ctx, List<PicsModle> photoList) {
		this.ctx = ctx;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key object is the page view that instantiateItem returned, so the two are compared
		// by identity.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View pageView = LayoutInflater.from(ctx).inflate(R.layout.page_photo_review, container, false);
		PicsModle obj = photoList.get(position);
		// The tag carries the photo model, so code that holds the page view can get back which
		// photo it shows.
		pageView.setTag(obj);
		ImageView big_photo_img = (ImageView) pageView.findViewById(R.id.big_photo_img);
		// Local files, so the path gets the file scheme before loading.
		Glide.with(ctx).load("file://" + obj.getImagePath()).into(big_photo_img);
		// The page must be added to the container here; destroyItem removes the same view when the
		// pager drops the page.
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
