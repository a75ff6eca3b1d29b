/*
 * Shows one circle's page: a header with logo, member and topic counts, and a three-tab ViewPager
 * for plaza posts, featured posts and members. Data loads as a strict chain of requests through
 * four handlers: info, then plaza, then essence, then friends. Each handler starts the next
 * request whether its own request succeeded (what 1) or failed (what 2). The counter i is bumped
 * by the plaza, essence and friends handlers, and the tabs are built only once it reaches 3.
 * Pull-to-refresh restarts the chain at plaza, so the header counts are not fetched again.
 */
package com.vv.community.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.community.model.CircleInfo;
import com.vv.community.model.Friend;
import com.vv.community.model.Post;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Resources;
import com.vv.community.utils.Util;
import com.vv.community.view.SimpleViewPagerIndicator;
import com.vv.community.view.StickyNavLayout;
import com.vv.model.AppModel;

import java.util.List;

/**
 * The handlers below are anonymous inner Handler subclasses, which is what this lint suppression
 * covers.
 */
@SuppressLint("HandlerLeak")
public class CircleActivity extends FragmentActivity implements
	SwipeRefreshLayout.OnRefreshListener {
	private AppModel app;
	private Context context;
	private ActivityManager maintabmanager;
	private String infoMethodUrl;
	private String plazaMethodUrl;
	private String essenceMethodUrl;
	private String friendsMethodUrl;
	private SwipeRefreshLayout swipeLayout;
	private CircleInfo info;
	private List<Post> plazaList;
	private List<Post> bestList;
	private List<Friend> friendList;
	private String cricleName;
	private String cricleCode;
	private TextView tvToppicNum;
	private TextView tvMemberNum;
	private ImageView ivCircleIcon;

	private SimpleViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private String[] mTitles = new String[] { "广场", "精选", "成员" };
	/**
	 * Filled in initDatas by index, so dataTypes must have at least as many entries as mTitles.
	 */
	private TabFragment[] mFragments = new TabFragment[mTitles.length];
	private FragmentPagerAdapter mAdapter;
	/**
	 * Only the info handler checks this value; the other handlers act on what 1 (response bytes
	 * under "resp") and what 2 (request failed).
	 */
	private final int MSG_DATA_OK = 0;
	/**
	 * Counts finished plaza, essence and friends responses, failures included; it returns to 0
	 * once the tabs are built.
	 */
	private int i = 0; // 异步加载数据变量

	// data type of each tab, in tab order
	private int[] dataTypes = new int[] {
	Resources.TYPE_CIRCLE_PLAZALIST, Resources.TYPE_CIRCLE_BESTLIST,
			Resources.TYPE_CIRCLE_FRIENDLIST, };

	Handler infoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_OK:
				// Draws the header only when a circle has been parsed; otherwise the message is
				// ignored.
				if(info != null){
					ImageLoader.getInstance().displayImage(info.getLogo(), ivCircleIcon, Util.getDisplayImageOptions());
					tvMemberNum.setText(String.valueOf(info.getMemberNum()));
					tvToppicNum.setText(String.valueOf(info.getTopicNum()));
				}
				break;
			case 1:
				// The handler itself is handed to the parser along with the response bytes.
				info = ParseUtil.parseCricleResponce(context, msg.getData()
						.getByteArray("resp"), infoHandler);
				app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl,"circleCode",cricleCode);
				break;
			case 2:
				Util.toast(context, getString(R.string.request_failed));
				// A failed info request still moves on to plaza, so the tabs can load without
				// header data.
				app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl,"circleCode",cricleCode);
				break;
			default:
				break;
			}
		};
	};

	Handler plazaHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				i++;
				plazaList = ParseUtil.parsePostResponce(context, msg.getData()
						.getByteArray("resp"), "plazaList");
				// The parsed list is also kept in a static field on Resources, where it outlives
				// this activity.
				Resources.circlePlazaList = plazaList;
				app.getRequestBuilder().sendRequest(essenceHandler,
						essenceMethodUrl,"circleCode",cricleCode);
				break;

			case 2:
				// Failure still counts toward the total of 3, so the tabs are built with whatever
				// data arrived. Unlike the essence and friends handlers, no toast is shown here.
				i++;
				app.getRequestBuilder().sendRequest(essenceHandler,
						essenceMethodUrl,"circleCode",cricleCode);
				break;
			default:
				break;
			}
		};
	};

	Handler essenceHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				i++;
				bestList = ParseUtil.parsePostResponce(context, msg.getData()
						.getByteArray("resp"), "bestList");
				Resources.circleBestList = bestList;
				app.getRequestBuilder().sendRequest(friendsHandler,
						friendsMethodUrl,"circleCode",cricleCode);
				break;
			case 2:
				i++;
				Util.toast(context, getString(R.string.request_failed));
				app.getRequestBuilder().sendRequest(friendsHandler,
						friendsMethodUrl,"circleCode",cricleCode);
				break;
			default:
				break;
			}
		};
	};

	Handler friendsHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				i++;
				friendList = ParseUtil.parseFriendsResponce(context, msg
						.getData().getByteArray("resp"));
				Resources.circleFriendList = friendList;
				// Last step of the chain; initDatas decides from i whether to build the tabs.
				initDatas();
				break;
			case 2:
				i++;
				Util.toast(context, getString(R.string.request_failed));
				initDatas();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cricle);
		Bundle bundle = getIntent().getExtras();
		// The extras "code" and "name" give the circle code sent with every request and the title
		// text.
		if (bundle != null) {
			cricleName = (String) bundle.get("name");
			cricleCode = (String) bundle.get("code");
		} else
			finish();

		app = (AppModel) getApplication();
		// Each endpoint is the configured service base URL followed by a path held in a string
		// resource.
		infoMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_circle_index);
		plazaMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_circle_plaza);
		essenceMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_circle_essence);
		friendsMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_circle_friends);

		// initWidget must run first, because sendRequest uses swipeLayout and the handlers write
		// to views it looks up.
		initWidget();
		sendRequest();
		setIndicator();
	}

	private void sendRequest() {
		// The spinner stays on until initDatas turns it off after the friends step.
		swipeLayout.setRefreshing(true);
		app.getRequestBuilder().sendRequest(infoHandler, infoMethodUrl,"circleCode",cricleCode);
	}

	private void setIndicator(){
		mIndicator.setTitles(mTitles);
	}
	
	private View.OnClickListener  clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
			}
		}
		
	};
	
	private void initWidget() {
		context = this;
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvToppicNum = (TextView) findViewById(R.id.tv_topicNum);
		tvMemberNum = (TextView) findViewById(R.id.tv_memberNum);
		ivCircleIcon = (ImageView) findViewById(R.id.iv_circle_icon);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		StickyNavLayout stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickNavLayout);
		// The sticky layout is handed the refresh layout so the two can coordinate their touch
		// handling.
		stickyNavLayout.setSwipeRefreshLayout(swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		tvTitle.setText(cricleName);
		findViewById(R.id.back).setOnClickListener(clickListener );
	}

	private void initEvents() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Keeps the tab indicator in step with the partial swipe offset.
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initDatas() {
		// The spinner stops on every call, even when the tabs are not rebuilt.
		swipeLayout.setRefreshing(false);
		// The counter starts again from 0, so a pull-to-refresh (plaza, essence, friends) rebuilds the tabs.
		if (i == 3) {
			i = 0;
			// This loop variable hides the field i, which has already been reset.
			for (int i = 0; i < mTitles.length; i++) {
				mFragments[i] = TabFragment
						.newInstance(dataTypes[i]);
			}

			// A new adapter with fresh fragments is built on each rebuild, replacing the pager's
			// previous content.
			mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					return mTitles.length;
				}

				@Override
				public Fragment getItem(int position) {
					return mFragments[position];
				}
			};

			mViewPager.setAdapter(mAdapter);
			mViewPager.setCurrentItem(0);
			// The indicator is bound only after the pager has its adapter.
			mIndicator.setViewPager(mViewPager);
			// setOnPageChangeListener replaces any earlier listener, so repeated rebuilds do not
			// stack listeners.
			initEvents();

		} else {
			return;
		}

	}

	@Override
	public void onRefresh() {
		// Starts the chain at plaza; the friends response then rebuilds the tabs once i reaches 3.
		app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl,"circleCode",cricleCode);
	}

}
