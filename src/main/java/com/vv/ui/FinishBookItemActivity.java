/*
 * Shows a titled screen with three tabs above a ViewPager of FinishBookItemFragment pages, but
 * only when the launching intent carries a "type" extra. onCreate wires the tabs and pager, then
 * setupViewPager either fills the pages locally (type 3) or posts a category request and builds
 * one fragment per returned item when the reply arrives. Tab clicks and page swipes stay in step:
 * a swipe calls performClick on the matching tab, and a tab click moves the pager through
 * ClickListener. changeView keeps the selected tab disabled and re-enables the one selected before
 * it.
 */
package com.vv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vv.beelade.R;
import com.vv.fragment.FinishBookItemFragment;
import com.vv.model.AppModel;
import com.vv.model.FinishMessageItem;
import com.vv.model.FinishMessageModel;
import com.vv.network.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FinishBookItemActivity extends FragmentActivity {
	private TextView tv_activity;
	private TextView tv_stylist;
	private TextView tv_leading;
	private View currentView;
	private ViewPager viewPager;
	
	private AppModel app;
	private String url;
	/**
	 * Created when the field is initialised, so both the network callback in setupViewPager and
	 * loadGallery append to the same fragment list; the pager receives it only after all fragments
	 * are added.
	 */
	final MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finish_book_item);
		app=(AppModel)this.getApplication();
		// Every request from this screen goes to the settings' finishBookUrl with fixed query
		// parameters appended.
		url = app.getSettingsModel().finishBookUrl + "?m=appApi&c=iosapp";
		TextView title_name_txt = (TextView) this.findViewById(R.id.title_name_txt);
		RelativeLayout title_left_bt = (RelativeLayout) this.findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		Intent intent = getIntent();
		// -1 is the default when no type was passed; in that case no tabs or pager are set up, and
		// only the title and back button work.
		int type = intent.getIntExtra("type", -1);
		String title = intent.getStringExtra("title");
		title_name_txt.setText(title);
		if (type != -1) {
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			tv_activity = (TextView) this.findViewById(R.id.tv_activity);
			tv_stylist = (TextView) this.findViewById(R.id.tv_stylist);
			tv_leading = (TextView) this.findViewById(R.id.tv_leading);
			tv_activity.setOnClickListener(new ClickListener());
			tv_stylist.setOnClickListener(new ClickListener());
			tv_leading.setOnClickListener(new ClickListener());
			setupViewPager(type);
			// Selects the first tab at once, before any network reply has attached an adapter, so
			// the tab state is set even while the pager is still empty.
			performClick(0);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Keeps the tabs in step with swipes; the click this triggers sets the pager
					// to the page it already shows.
					performClick(position);
				}
				
			});
		}
	}
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> mFragments = new ArrayList<Fragment>();

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addFragment(Fragment fragment) {
			mFragments.add(fragment);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	/**
	 * ViewPager设置适配器
	 */
	public void setupViewPager(int type) {
		// Type 0, 1 and 2 map to category ids 12, 20 and 21. Type 3 builds the gallery pages
		// locally and leaves catid at 0, so no request is sent; any other type also leaves 0, and
		// nothing is loaded.
		int catid = 0;
		switch (type) {
		case 0:
			catid = 12;
			break;
		case 1:
			catid = 20;
			break;
		case 2:
			catid = 21;
			break;
		case 3:
			loadGallery();
			break;
		}

		if (catid != 0 && catid != 3) {
			Map<String, Object> postBody = new HashMap<String, Object>();
			postBody.put("type", "category");
			postBody.put("catid", catid);

			// On success the reply is parsed into tabs and pages; on failure nothing happens, and
			// the pager stays without an adapter.
			OkHttpUtil.getInstance().runMultipartRequest(this, url, postBody,
					new OkHttpUtil.ResultCallBack() {

						@Override
						public void onSuccess(Call call, String result) {
							Gson gson = new Gson();
							FinishMessageModel messageModel = gson.fromJson(
									result, FinishMessageModel.class);
							List<FinishMessageItem> data = messageModel
									.getDatalist();
							// Tab labels come from the first three items of the reply. A name
							// longer than four characters shows only its first three, so a
							// five-character name is cut to three characters while a
							// four-character name is shown whole.
							String firstCatName = data.get(0).getCatname();
							if (firstCatName.length() > 4) {
								tv_activity.setText(firstCatName.substring(0, 3));
							} else {
								tv_activity.setText(data.get(0).getCatname());
							}
							String secondCatName = data.get(1).getCatname();
							if (secondCatName.length() > 4) {
								tv_stylist.setText(secondCatName.substring(0, 3));
							} else {
								tv_stylist.setText(data.get(1).getCatname());
							}
							tv_leading.setText(data.get(2).getCatname());
							// One fragment per item, in reply order, so page i corresponds to item
							// i; each fragment receives the item's catid, parsed to an int, as
							// "fragmentId".
							for (FinishMessageItem finishMessageItem : data) {
								Bundle bundle = new Bundle();
								bundle.putInt("fragmentId", Integer
										.parseInt(finishMessageItem.getCatid()));
								FinishBookItemFragment fragment = new FinishBookItemFragment();
								fragment.setArguments(bundle);
								adapter.addFragment(fragment);
							}
							// Attached only after every fragment is added, so the pager sees the
							// full count from the start.
							viewPager.setAdapter(adapter);
						}

						@Override
						public void onFail(Call call, IOException io) {

						}
					});
		}
	}

	private void loadGallery() {
		// Fixed labels; the three pages get fragmentIds 1111, 2222 and 3333, from i * 1111 for i =
		// 1 to 3.
		tv_activity.setText("单图");
		tv_stylist.setText("图册");
		tv_leading.setText("图库");
		for (int i = 1; i < 4; i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("fragmentId", i * 1111);
			FinishBookItemFragment fragment = new FinishBookItemFragment();
			fragment.setArguments(bundle);
			adapter.addFragment(fragment);
		}
		viewPager.setAdapter(adapter);
	}

	/**
	 * Maps each of the three tab ids to pager page 0, 1 or 2 and switches without animation; any
	 * other id is ignored.
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_activity:
				changeView(view);
				viewPager.setCurrentItem(0, false);
				break;
			case R.id.tv_stylist:
				changeView(view);
				viewPager.setCurrentItem(1, false);
				break;
			case R.id.tv_leading:
				changeView(view);
				viewPager.setCurrentItem(2, false);
				break;
			}
		}

	}

	/**
	 * 模拟点击事件
	 */
	private void performClick(int position) {
		// Positions outside 0 to 2 do nothing.
		switch (position) {
		case 0:
			tv_activity.performClick();
			break;
		case 1:
			tv_stylist.performClick();
			break;
		case 2:
			tv_leading.performClick();
			break;
		}
	}

	/**
	 * 改变顶部tab状态
	 */
	private void changeView(View view) {
		// On the first call there is no previous tab, so currentView becomes the clicked view; it
		// is enabled and then disabled at once, leaving only that tab disabled. Later calls
		// re-enable the previous tab before disabling the new one.
		if (currentView == null)
			currentView = view;
		currentView.setEnabled(true);
		view.setEnabled(false);
		currentView = view;
	}
	

}
