/*
 * Lists the posts of the user whose code arrives in the "friendCode" extra. onCreate reads the
 * code, initWidget builds the endpoint URL and views, and sendFriendNewsRequest sends it as the
 * "userCode" parameter. friendNewsHandler parses the reply, and initDatas binds the list through a
 * CommonAdapter. Pull-to-refresh repeats the request.
 */
package com.vv.community.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.community.model.FriendNewsInfo;
import com.vv.community.utils.CommonAdapter;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Util;
import com.vv.community.utils.ViewHolder;
import com.vv.model.AppModel;

import java.util.List;

public class FriendNewsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

	private Context context;
	private AppModel app;
	private String friendCode;
	private List<FriendNewsInfo> friendNews;
	
	private ListView lvFriendNews;
	
	private SwipeRefreshLayout mSwipeLayout;
	private String friendNewsMethodUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_news);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			friendCode = bundle.getString("friendCode");
		} else {
			finish();
		}
		initWidget();
		// The request needs initWidget to have set app, the URL and mSwipeLayout first.
		sendFriendNewsRequest(friendCode);
	}

	/**
	 * A new adapter replaces the old one on every successful reply; a null list leaves whatever is
	 * shown untouched.
	 */
	private void initDatas(List<FriendNewsInfo> friendNews) {
		if (friendNews != null) {
			CommonAdapter<FriendNewsInfo> adapter 
				= new CommonAdapter<FriendNewsInfo>(context, friendNews, R.layout.item_friend_news) {

					@Override
					public void convert(ViewHolder helper, FriendNewsInfo item, int position) {
						Long createTime = item.getCreateTime();
						// The logo value is a comma-separated list and only its first entry is
						// shown; for example "a.jpg,b.jpg" shows a.jpg, and a value with no comma
						// is used whole.
						String[] logos = item.getLogo().split(",");
						helper.setText(R.id.tv_year, Util.longToDateString3(createTime));
						helper.setText(R.id.tv_month, Util.longToDateString5(createTime));
						if (logos[0] != null) {
							helper.setImageByUrl(R.id.iv_logo, logos[0]);
						}
						helper.setText(R.id.tv_subject, item.getSubject());
						helper.setText(R.id.tv_summary, item.getSummary());
						helper.setText(R.id.tv_time, Util.longToDateString4(createTime));
						// String.valueOf keeps the count from being passed to setText as an int,
						// which TextView would treat as a resource id.
						helper.setText(R.id.tv_parise_num, String.valueOf(item.getPariseNum()));
						helper.setText(R.id.tv_post_num, String.valueOf(item.getPostNum()));
					}
			};
			lvFriendNews.setAdapter(adapter);
		}
	}

	private void sendFriendNewsRequest(String friendCode) {
		mSwipeLayout.setRefreshing(true);
		app.getRequestBuilder().sendRequest(friendNewsHandler, 
				friendNewsMethodUrl, "userCode", friendCode);
	}

	private void initWidget() {
		context = this;
		app = (AppModel) getApplication();
		friendNewsMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_friend_news);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("\u597d\u53cb\u52a8\u6001");
		lvFriendNews = (ListView) findViewById(R.id.lv_friend_news);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, 
				android.R.color.holo_green_light, android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Runs on the main thread; what 1 carries the reply bytes under "resp", and what 2 is a failed
	 * request that only stops the spinner and shows a toast.
	 */
	Handler friendNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSwipeLayout.setRefreshing(false);
				friendNews = ParseUtil.parseFriendNewsResponce(context, 
						msg.getData().getByteArray("resp"));
				initDatas(friendNews);
				break;

			case 2:
				mSwipeLayout.setRefreshing(false);
				Util.toast(context, getString(R.string.request_failed));
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// A refresh fetches the list again for the same code.
		sendFriendNewsRequest(friendCode);
	}
	
}
