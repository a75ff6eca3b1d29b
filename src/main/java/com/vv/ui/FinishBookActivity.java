/*
 * Shows a decoration-guide page: an ad carousel above an article list, plus shortcut buttons to
 * article sections and room categories. loadData posts type=ad to the configured finishBookUrl.
 * When the response parses, it fills the article list and, if ads exist, builds carousel pages and
 * indicator dots and starts a task that advances the page every 3 seconds. The task hands each
 * page change to myTaskHandler, and advCurrentItem is shared between that task and the swipe
 * listener.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vv.adpater.FinishBookItemAdapter;
import com.vv.adpater.ViewPagerAdapter;
import com.vv.beelade.R;
import com.vv.model.AdModel;
import com.vv.model.Advertisement;
import com.vv.model.AppModel;
import com.vv.model.Condatalist;
import com.vv.network.OkHttpUtil;
import com.vv.view.RepairListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class FinishBookActivity extends Activity {

	private RepairListView lv_news;
	private TextView title_name_txt;
	private ViewPager advsViewPage;
	private List<View> views;
	private ImageView[] dots;
	private Context context;
	/**
	 * Index of the carousel page shown or about to be shown. The scroll task advances it, and the
	 * page listener sets it when the user swipes.
	 */
	private int advCurrentItem;
	private AppModel app;
	private String url;
	private List<Advertisement> addatalist;
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finish_book);

		app = (AppModel) getApplication();
		// Request address: the configured base URL with the query string ?m=appApi&c=iosapp
		// appended.
		url = new StringBuilder(String.valueOf(app.getSettingsModel().finishBookUrl)).append(
				"?m=appApi&c=iosapp").toString();
		context = this;
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("装修宝典");
		lv_news = (RepairListView) findViewById(R.id.lv_news);
		advsViewPage = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		loadData();
	}

	private void loadData() {
		Map<String, String> postBody = new HashMap<String, String>();
		postBody.put("type", "ad");
		OkHttpUtil.getInstance().runMultipartRequest(this, url, postBody,
				new OkHttpUtil.ResultCallBack() {

					@Override
					public void onSuccess(Call call, String response) {

						Gson gson = new Gson();
						AdModel finish = gson.fromJson(response, AdModel.class);
						addatalist = finish.getAddatalist();
						addatalist = finish.getAddatalist();
						// The carousel and its timer are set up only when at least one ad arrives.
						// With no ads, scheduledExecutorService stays null, which onDestroy
						// checks.
						if (addatalist != null && addatalist.size() > 0) {
							refreshActivity();
							scheduledExecutorService = Executors
									.newSingleThreadScheduledExecutor();
							// First advance after 3 seconds, then every 3 seconds on the
							// executor's single thread.
							scheduledExecutorService
									.scheduleAtFixedRate(new ScrollTask(), 3,
											3, TimeUnit.SECONDS);
						}

						// The article list is filled whether or not any ads came back.
						List<Condatalist> condatalist = finish.getCondatalist();
						FinishBookItemAdapter adapter = new FinishBookItemAdapter(
								FinishBookActivity.this, condatalist);
						lv_news.setAdapter(adapter);
					}

					@Override
					public void onFail(Call call, IOException e) {

					}
				});
	}

	private void refreshActivity() {
		for (int i = 0; i < addatalist.size(); i++) {
			// Each page is a square whose side is the pager's width at the time this runs.
			int wid = advsViewPage.getWidth();
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					wid, wid);

			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = addatalist.get(i).getPicurl();
			// Held in a final local so each page's click opens its own ad link in WebViewActivity.
			final String url = addatalist.get(i).getUrl();
			// Images load only for a path that is not null, empty or the literal text "null".
			// Otherwise the page stays blank but remains clickable.
			if (path != null && !path.equals("") && !path.equals("null")) {
				Glide.with(context).load(path).into(iv);
			}

			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			});

			views.add(iv);
		}

		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		advsViewPage.setAdapter(vpAdapter);
		advsViewPage.setOnPageChangeListener(new myPageChangeListener(true));
		advsViewPage.setCurrentItem(advCurrentItem);

		initDots();
		// initDots must run first, because setCurDot indexes the dots array it creates.
		setCurDot(advsViewPage.getCurrentItem(), dots);

	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ly_views);
		LayoutInflater lif = LayoutInflater.from(this);
		// One dot per ad, tagged with its index and appended to the ly_views row.
		dots = new ImageView[addatalist.size()];
		for (int i = 0; i < addatalist.size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(
					R.layout.iv_view_pager_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(Integer.valueOf(i));
			ll.addView(dot_iv);
		}
	}

	/**
	 * Exactly one dot is disabled, the one at position, and every other dot is enabled. With 4
	 * dots and position 2, dots[2] is disabled and dots 0, 1 and 3 are enabled. position must be
	 * below dots.length.
	 */
	private void setCurDot(int position, ImageView[] dots) {
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);
			}
		}
	}

	/**
	 * 广告ViewPager滚动监听
	 */
	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Both constructors leave this true, and only when it is true does a page change update
		 * advCurrentItem and the dots.
		 */
		private boolean isAdv = true;

		public myPageChangeListener() {
		}

		public myPageChangeListener(boolean isAdv) {
			this.isAdv = isAdv;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			if (isAdv) {
				advCurrentItem = arg0;
				setCurDot(arg0, dots);
			}
		}
	};

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (advsViewPage) {
				// Wraps around: with 3 ads the index goes 0, 1, 2, 0.
				advCurrentItem = (advCurrentItem + 1) % addatalist.size();
				// This runs on the executor thread, so the page change is posted to the handler
				// instead of touching the pager here.
				myTaskHandler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created while the activity is built, so it uses the main thread's looper. Setting the
	 * current item there fires onPageSelected, which moves the dots.
	 */
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			advsViewPage.setCurrentItem(advCurrentItem);
		}
	};

	public void btnClick(View v) {
		Intent intent = new Intent();
		// Article buttons open FinishBookItemActivity with type 0 to 3 and a title. Room buttons
		// open FinishCategoryActivity with a keyword (sit, bed, bath, child) and a title. Any
		// other id starts nothing.
		switch (v.getId()) {
		case R.id.ll_message:
			intent.putExtra("type", 0);
			intent.putExtra("title", "装修资讯");
			intent.setClass(this, FinishBookItemActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_knowledge:
			intent.putExtra("type", 1);
			intent.putExtra("title", "家装知识");
			intent.setClass(this, FinishBookItemActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_school:
			intent.putExtra("type", 2);
			intent.putExtra("title", "家装学堂");
			intent.setClass(this, FinishBookItemActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_subject:
			intent.putExtra("type", 3);
			intent.putExtra("title", "图片专题");
			intent.setClass(this, FinishBookItemActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_living_room:
			intent.putExtra("keyword", "sit");
			intent.putExtra("title", "客厅");
			intent.setClass(this, FinishCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_bedroom:
			intent.putExtra("keyword", "bed");
			intent.putExtra("title", "卧室");
			intent.setClass(this, FinishCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_toilet:
			intent.putExtra("keyword", "bath");
			intent.putExtra("title", "卫生间");
			intent.setClass(this, FinishCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_children_bedroom:
			intent.putExtra("keyword", "child");
			intent.putExtra("title", "儿童房");
			intent.setClass(this, FinishCategoryActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume so Baidu Mobile Statistics can time this
		// page.
		StatService.onPause(this);
	}

	/**
	 * 页面开始时调用以下代码
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (scheduledExecutorService != null) {
			// Stopping the executor first ends the scheduled ticks. Clearing the handler then
			// drops any page change still queued, so none reaches the pager after destroy.
			scheduledExecutorService.shutdownNow();
		}
		myTaskHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
