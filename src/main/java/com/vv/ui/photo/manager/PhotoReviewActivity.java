/*
 * Shows the photos passed in "photoList" in a full-screen pager, starting at the "position" extra.
 * When the pager scrolls on the last page while isScroll is set, it opens
 * SystemPhotoAlbumListActivity with request code 6. isScroll starts true and is cleared after each
 * launch. It is set again when scrolling comes to rest on the last page and cleared when it rests
 * anywhere else, so the album opens once each time the user lands there. The back key closes the
 * screen with RESULT_CANCELED.
 */
package com.vv.ui.photo.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;

import com.vv.adpater.PhotoReviewPageAdapter;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.List;

/**
 * 大图浏览
 */
public class PhotoReviewActivity extends Activity {
	private ViewPager review_viewpager;
	private int currentItemIndex = 0;// 初始页
	/** 分页适配器 **/
	private PhotoReviewPageAdapter mAdapter;
	/** 系统相册列表对象 **/
	private List<PicsModle> photoList;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_review);
		Intent intent = getIntent();
		photoList = (List<PicsModle>) intent.getSerializableExtra("photoList");
		currentItemIndex = intent.getIntExtra("position", 0);
		// 加载viewpage
		loadViewPage();
	}

    /**加载分页控件**/
	private void loadViewPage() {
		review_viewpager = (ViewPager) findViewById(R.id.review_viewpager);
		mAdapter = new PhotoReviewPageAdapter(this, photoList);
		review_viewpager.setAdapter(mAdapter);
		review_viewpager.setOnPageChangeListener(mPageChangeListener);
		review_viewpager.setCurrentItem(currentItemIndex);
	}

	/** 分页监听 **/
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		boolean isScroll = true;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			boolean arg = false;
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Coming to rest on the last page allows the album launch again; coming to rest on
				// any other page blocks it.
				if ((currentItemIndex == review_viewpager.getAdapter()
						.getCount() - 1) && !arg) {
					isScroll = true;
				} else
					isScroll = false;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			// position is the left-hand page of the visible pair, so it equals the last index
			// while the last page is shown or dragged; for example, with 4 photos it is 3.
			if (isScroll && position == photoList.size() - 1) {
				// 到最后一页，要跳转到操作页面
				Intent intent = new Intent(PhotoReviewActivity.this,
								SystemPhotoAlbumListActivity.class);
				startActivityForResult(intent, 6);
				isScroll = false;
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the selected page for the idle check in onPageScrollStateChanged.
			currentItemIndex = arg0;
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
