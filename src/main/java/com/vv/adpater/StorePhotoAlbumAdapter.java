/*
 * Each page is a row of album tiles built from one inner list of albumList, so the outer list's
 * grouping fixes which albums share a page. Tiles are inflated afresh each time a page is
 * instantiated, and the page view is the key object, removed again in destroyItem.
 */
package com.vv.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PhotoAlbumModel;

import java.util.List;

/**
 * Pages of stock albums, one album tile each. A tile has the id item_album, which the layout
 * routes to the screen's btnClick, and carries its PhotoAlbumModel as tag.
 */
public class StorePhotoAlbumAdapter extends PagerAdapter {
	private Context ctx;
	private List<List<PhotoAlbumModel>> albumList;

	public StorePhotoAlbumAdapter(Context ctx, List<List<PhotoAlbumModel>> albumList) {
		this.ctx = ctx;
		this.albumList = albumList;
	}

	/**
	 * No pages while the screen has no album list.
	 */
	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager can be set before the data arrives.
		return albumList == null ? 0 : albumList.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View pageView = inflater.inflate(R.layout.page_store_photo_album, container, false);
		LinearLayout album_list = (LinearLayout) pageView.findViewById(R.id.album_list);
		// The inner list at this position is exactly the set of tiles on this page.
		for (PhotoAlbumModel obj : albumList.get(position)) {
			// The tile is inflated without attaching, so the album_list layout params apply, and
			// it is added explicitly below.
			View item = inflater.inflate(R.layout.item_photo_album, album_list, false);
			View item_album = item.findViewById(R.id.item_album);
			// The model rides on the clickable item_album view, the one whose click reaches the
			// screen, rather than on the tile root.
			item_album.setTag(obj);
			ImageView album_pic = (ImageView) item.findViewById(R.id.album_pic);
			Glide.with(ctx).load(obj.getDefaultUrl()).into(album_pic);
			TextView album_name = (TextView) item.findViewById(R.id.album_name);
			album_name.setText(obj.getAlbumName());
			album_list.addView(item);
		}
		container.addView(pageView);
		return pageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same page view that instantiateItem added, which isViewFromObject matches by
		// identity.
		container.removeView((View) object);
	}
}
