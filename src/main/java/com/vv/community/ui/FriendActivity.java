/*
 * Shows another user's profile, fetched by the code passed in the launching intent, and lets the
 * viewer chat with them, see a pending request or send a friend request. onCreate reads the code,
 * initWidget builds the service URLs and finds the views, and sendFindFriendRequest starts the
 * lookup. findFriendHandler parses the reply, and setFriendInfoToView fills the views and wires
 * the button by friend status. Pull-to-refresh repeats the lookup. A button tap sends an add
 * request, and addFriendHandler then switches the button to the waiting state. friendCode comes
 * from the parsed reply and is shared by the button listeners and the news link.
 */
package com.vv.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.community.model.FriendInfo;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Util;
import com.vv.model.AppModel;

public class FriendActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	
	private Context context;
	private AppModel app;
	private String userCode;
	/**
	 * Set only from a parsed lookup reply, so it stays null until the first successful lookup.
	 */
	private String friendCode;
	private String friendStatus;
	private FriendInfo friendInfo;
	
	private ImageView ivFace;
	private TextView tvNickName;
	private TextView tvGender;
	private TextView tvAge;
	private TextView tvHoroscope;
	private TextView tvCity;
	private TextView tvCommunity;
	private TextView tvDecorationStatus;
	private TextView tvRegisterTime;
	private Button btnAddOrCall;
	
	private SwipeRefreshLayout mSwipeLayout;
	private String findFriendMethodUrl;
	private String addFriendMethodUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userCode = bundle.getString("userCode");
		} else {
			finish();
		}
		// initWidget must run before the request, because it sets app, the URLs and mSwipeLayout,
		// which sendFindFriendRequest uses.
		initWidget();
		sendFindFriendRequest(userCode);
	}
	
	private void setFriendInfoToView(FriendInfo friendInfo) {
		if (friendInfo != null) {
			ImageLoader.getInstance().displayImage(friendInfo.getFace(), ivFace, Util.getDisplayImageOptions());
			tvNickName.setText(friendInfo.getNickName());
			String gender = friendInfo.getGender();
			// Only the value "1" selects the first label; any other value, null included, selects
			// the second.
			if ("1".equals(gender)) {
				tvGender.setText("\u7537");
			} else {
				tvGender.setText("\u5973");
			}
			tvHoroscope.setText(friendInfo.getHoroscope());
			// String.valueOf hands setText text rather than an int, which TextView would read as a
			// string resource id.
			tvAge.setText(String.valueOf(friendInfo.getAge()));
			tvCity.setText(friendInfo.getCity());
			tvCommunity.setText(friendInfo.getCommunity());
			tvDecorationStatus.setText(friendInfo.getDecorationStatus());
			tvRegisterTime.setText(friendInfo.getRegisterTime());
			
			friendStatus = friendInfo.getFriendStatus();
			friendCode = friendInfo.getUserCode();
			// The listener is replaced every time the profile is shown, so a refresh after the
			// status changes rewires the button to match.
			if ("1".equals(friendStatus)) {// already friends
				btnAddOrCall.setText("\u4e0eTa\u5bf9\u8bdd");
				btnAddOrCall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(AppModel.mIMKit.getChattingActivityIntent(friendCode));
					}
				});
			} else if ("2".equals(friendStatus)) {// waiting for verification
				btnAddOrCall.setText("\u7b49\u5f85\u9a8c\u8bc1");
				// With the listener cleared, taps on the button do nothing while the request is
				// pending.
				btnAddOrCall.setOnClickListener(null);
			} else {// not friends yet
				btnAddOrCall.setText("\u52a0\u597d\u53cb");
				btnAddOrCall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendAddFriendRequest(friendCode);
					}
				});
			}
		}
	}

	private void sendFindFriendRequest(String userCode) {
		// The spinner is turned on before each request, and both handler branches turn it off
		// again.
		mSwipeLayout.setRefreshing(true);
		app.getRequestBuilder().sendRequest(findFriendHandler, 
				findFriendMethodUrl, "code", userCode);
	}
	
	private void sendAddFriendRequest(String friendCode) {
		mSwipeLayout.setRefreshing(true);
		app.getRequestBuilder().sendRequest(addFriendHandler, 
				addFriendMethodUrl, "friendCode", friendCode);
	}

	private void initWidget() {
		context = this;
		app = (AppModel) getApplication();
		// Each endpoint is the configured service base URL followed by a path held in a string
		// resource.
		findFriendMethodUrl = app.getSettingsModel().service_Url 
				+ getString(R.string.url_find_friend_by_code);
		addFriendMethodUrl =  app.getSettingsModel().service_Url
				+ getString(R.string.url_add_friend);
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ivFace = (ImageView) findViewById(R.id.iv_face);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvHoroscope = (TextView) findViewById(R.id.tv_horoscope);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCommunity = (TextView) findViewById(R.id.tv_community);
		tvDecorationStatus = (TextView) findViewById(R.id.tv_decoration_status);
		tvRegisterTime = (TextView) findViewById(R.id.tv_register_time);
		btnAddOrCall = (Button) findViewById(R.id.btn_add_or_call);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		
		tvTitle.setText("\u597d\u53cb\u4fe1\u606f");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.friend_news).setOnClickListener(this);
		
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, 
				android.R.color.holo_green_light, android.R.color.holo_orange_light, 
				android.R.color.holo_red_light);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.friend_news:
			// open the friend's news list
			if (friendCode != null) {
				Intent friendNewsIntent = new Intent(context, FriendNewsActivity.class);
				friendNewsIntent.putExtra("friendCode", friendCode);
				startActivity(friendNewsIntent);
			}
			break;
		}
	}
	
	/**
	 * Created on the main thread, so replies are handled there; what 1 carries the raw reply bytes
	 * under "resp", and what 2 signals failure.
	 */
	Handler findFriendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSwipeLayout.setRefreshing(false);
				friendInfo = ParseUtil.parseFindFriendResponce(context, 
						msg.getData().getByteArray("resp"));
				// A null parse result is ignored by setFriendInfoToView, so the previous content
				// stays on screen.
				setFriendInfoToView(friendInfo);
				break;

			case 2:
				mSwipeLayout.setRefreshing(false);
				Util.toast(context, getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler addFriendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSwipeLayout.setRefreshing(false);
				String responce = ParseUtil.parseAddFriendResponce(context, 
						msg.getData().getByteArray("resp"));
				// Any non-null parse result counts as accepted, and the button shows the same
				// waiting state as status "2" without a fresh lookup.
				if (responce != null) {
					btnAddOrCall.setText("\u7b49\u5f85\u9a8c\u8bc1");
					btnAddOrCall.setOnClickListener(null);
				}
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
		// A refresh reuses the code from the launching intent, not friendCode from the reply.
		sendFindFriendRequest(userCode);
	}

}
