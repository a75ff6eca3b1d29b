/*
 * Shows the stock albums in a pager whose adapter receives albumList, a list of lists of
 * PhotoAlbumModel, and records the selected page in currentItemIndex. The header shows the store
 * album title with a camera icon on the right. The left title button and the back key both close
 * the screen with RESULT_CANCELED. A tap on an album item reads the PhotoAlbumModel stored in that
 * view's tag.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.adpater.StorePhotoAlbumAdapter;
import com.vv.beelade.R;
import com.vv.model.PhotoAlbumModel;

import java.util.List;

/**
 * 存货相册
 */
public class StorePhotoAlbumActivity extends Activity {
	// 存货相册列表对象
	private List<List<PhotoAlbumModel>> albumList;
	/** 分页控件 **/
	private ViewPager album_viewpager;
	// 初始页
	private int currentItemIndex = 0;
	/** 分页适配器 **/
	private StorePhotoAlbumAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_photo_album);
		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.title_store_album);
		RelativeLayout title_image = (RelativeLayout) findViewById(R.id.title_image);
		// The right-hand header area is made visible here and given the camera icon.
		title_image.setVisibility(View.VISIBLE);
		ImageView txt_image = (ImageView) findViewById(R.id.txt_image);
		txt_image.setImageResource(R.drawable.icon_title_camera);
		loadViewPage();
	}

	/** 加载分页控件 **/
	private void loadViewPage() {
		album_viewpager = (ViewPager) findViewById(R.id.album_viewpager);
		mAdapter = new StorePhotoAlbumAdapter(this, albumList);
		album_viewpager.setAdapter(mAdapter);
		album_viewpager.setOnPageChangeListener(mPageChangeListener);
		// currentItemIndex is still 0 at this point, so the pager opens on its first page.
		album_viewpager.setCurrentItem(currentItemIndex);
	}

	/** 分页监听 **/
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int paramInt) {
			// Keeps the index of the page last selected.
			currentItemIndex = paramInt;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.item_album:
			// The clicked item's model is read from its tag, and its type is compared with "0".
			PhotoAlbumModel obj = (PhotoAlbumModel) view.getTag();
			if (obj.getType() != null
					&& obj.getType().equals("0")) {

			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen at once with RESULT_CANCELED, the same as the left title
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
