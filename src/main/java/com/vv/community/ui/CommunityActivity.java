/*
 * Shows the community home screen: an advertisement carousel, a rotating notice line, pages of
 * circle logos and two post-list tabs. Loading runs as a chain of requests whose handlers run on
 * the main thread. The index request's handler fills the carousel, notices and circle pages, then
 * asks for the first post list. That list's handler asks for the second list, and the second
 * list's handler calls initDatas. Each handler reads what 1 as a response with its bytes under
 * "resp" and what 2 as a failure, and continues the chain either way. Pull-to-refresh and a return
 * from posting restart the chain at the first post list, so the index data is requested only from
 * onCreate.
 */
package com.vv.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.community.model.Advertisement;
import com.vv.community.model.Circle;
import com.vv.community.model.CommunityModel;
import com.vv.community.model.Notice;
import com.vv.community.model.Post;
import com.vv.community.utils.CommonAdapter;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Resources;
import com.vv.community.utils.Util;
import com.vv.community.utils.ViewFactory;
import com.vv.community.view.AutoTextView;
import com.vv.community.view.CycleViewPager;
import com.vv.community.view.IndicatorView;
import com.vv.community.view.SimpleViewPagerIndicator;
import com.vv.community.view.StickyNavLayout;
import com.vv.model.AppModel;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends FragmentActivity implements OnClickListener, OnRefreshListener {

	private final String TAG = CommunityActivity.class.getName();

	private Context context;
	private AppModel app;
	private CommunityModel model;

	private ViewPager vpSetions;
	private IndicatorView indicator;
	private AutoTextView atvNotice;
	private FragmentPagerAdapter mAdapter;
	private CycleViewPager cycleViewPager;
	private ImageButton ibPost;
	private TextView tvTitle;

	private String indexMethodUrl;
	private String plazaMethodUrl;
	private String essenceMethodUrl;

	/**
	 * Carousel image views, including the two wrap-around copies added by playAdvertisements.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<Advertisement> advertisements;
	private List<Notice> notices;
	private List<Circle> circles;
	private List<Post> plazas;
	private List<Post> essencse;
	@SuppressWarnings("unused")
	private CommonAdapter<Post> adapter;

	/**
	 * Index of the next notice to show; it wraps to 0 once it reaches the list size.
	 */
	private int NoticeIndex = 0;
	/**
	 * Set to 3 so it cannot clash with the request results 1 and 2 that the same handler receives.
	 */
	private final int PLAY_NOTICE = 3; // 播放公告

	private SwipeRefreshLayout swipeLayout;
	private SimpleViewPagerIndicator mIndicator;
	private String[] mTitles = new String[] { "广场", "精选" };
	private TabFragment[] mFragments = new TabFragment[mTitles.length];
	private ViewPager mViewPager;
	/**
	 * Parallel to mTitles: entry k is the list type for tab k, so its order and length must match
	 * mTitles and mFragments.
	 */
	private int[] dataTypes = new int[] { Resources.TYPE_INDEX_PLAZALIST, Resources.TYPE_INDEX_BESTLIST };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_community);
		initWidget();
		sendRequest();
		setIndicator();
	}

	/**
	 * Starts the load chain with the spinner showing; initDatas stops the spinner once the last
	 * list request has answered.
	 */
	private void sendRequest() {
		swipeLayout.setRefreshing(true);
		app.getRequestBuilder().sendRequest(indexHandler, indexMethodUrl);
	}

	private void setIndicator() {
		mIndicator.setTitles(mTitles);
	}

	@SuppressLint("HandlerLeak")
	Handler indexHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A parse result of null leaves the three lists as they were, which is null on the
			// first load; every consumer below checks for null or empty lists.
			case 1:
				model = ParseUtil.parseIndexResponce(context, msg.getData().getByteArray("resp"));
				if (model != null) {
					advertisements = model.getAdvertisements();
					notices = model.getNotices();
					circles = model.getCircles();
				}
				playAdvertisements(advertisements);
				playNotice(notices);
				// Stored globally so other screens can read the circle list.
				Resources.circles = circles;
				createSectionPage(circles);
				// 请求广场
				app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl);
				break;
			case 2:
				Util.toast(context, getString(R.string.request_failed));
				// 请求广场
				app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl);
				break;
			case PLAY_NOTICE:
				// With three notices the texts shown are 0, 1, 2, then the index reaches 3 and
				// resets to 0.
				if (NoticeIndex == notices.size())
					NoticeIndex = 0;
				atvNotice.next();
				atvNotice.setText(notices.get(NoticeIndex).getSubject());
				NoticeIndex++;
				// Reposts itself, so the notice line rotates every 30 seconds until onDestroy
				// removes the pending message.
				indexHandler.sendEmptyMessageDelayed(PLAY_NOTICE, 30 * 1000);
				break;
			default:
				break;
			}
		}
	};

	// Number of finished list requests; the tabs are built once both have answered
	private int i = 0;

	@SuppressLint("HandlerLeak")
	Handler plazaHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				i++;
				plazas = ParseUtil.parsePostResponce(context, msg.getData().getByteArray("resp"), "plazaList");
				if (plazas != null && plazas.size() > 0) {
					// An empty or unparsable list leaves the previously stored list in place
					// rather than clearing it.
					Resources.indexPlazaList = plazas;
				}
				// 请求精选
				app.getRequestBuilder().sendRequest(essencseHandler, essenceMethodUrl);
				break;
			case 2:
				i++;
				// 请求精选
				app.getRequestBuilder().sendRequest(essencseHandler, essenceMethodUrl);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler essencseHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				i++;
				essencse = ParseUtil.parsePostResponce(context, msg.getData().getByteArray("resp"), "bestList");
				if (essencse != null && essencse.size() > 0) {
					Resources.indexBestList = essencse;
				}
				initDatas();
				break;
			case 2:
				i++;
				initDatas();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The spinner stops on every call, but the tabs and their adapter are built only when the
	 * counter equals exactly 2; it then starts again from 0 for the next refresh.
	 */
	private void initDatas() {
		swipeLayout.setRefreshing(false);
		if (i == 2) {
			i = 0;
			// This loop variable hides the counter field, which has already been reset to 0 just
			// above.
			for (int i = 0; i < mTitles.length; i++) {
				// Fresh fragments are created on every completed refresh, each told which list
				// type it shows.
				mFragments[i] = TabFragment.newInstance(dataTypes[i]);
			}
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
			// The indicator is bound after the adapter is set, so it sees the final page count.
			mIndicator.setViewPager(mViewPager);
			initEvents();
		}
	}

	private void initEvents() {

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Keeps the tab indicator moving in step with the finger during a swipe.
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void playNotice(List<Notice> notices) {
		if (notices != null && notices.size() > 0) {
			// Only the first notice is posted immediately; later ones come from the handler's own
			// delayed reposts.
			indexHandler.sendEmptyMessage(PLAY_NOTICE);
		}
	}

	private void playAdvertisements(List<Advertisement> advertisements) {
		if (advertisements != null && advertisements.size() > 0) {
			// The last ad's image goes first and the first ad's image goes last, so for ads A, B,
			// C the list is C, A, B, C, A, giving the carousel a copy to land on at each end.
			views.add(ViewFactory.getImageView(this, advertisements.get(advertisements.size() - 1).getAdvPic()));
			for (int i = 0; i < advertisements.size(); i++) {
				views.add(ViewFactory.getImageView(this, advertisements.get(i).getAdvPic()));
			}
			views.add(ViewFactory.getImageView(this, advertisements.get(0).getAdvPic()));
			// The carousel is given the padded view list together with the unpadded ad list.
			cycleViewPager.setCycle(true);
			cycleViewPager.setData(views, advertisements, mAdCycleViewListener);
			cycleViewPager.setWheel(true);
			// Automatic scrolling every 5000 ms.
			cycleViewPager.setTime(5000);
			cycleViewPager.setIndicatorCenter();
		}
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(Advertisement info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// Treats the position as an index into the padded view list, so view 1 maps to
				// advertisements[0]; no page is opened when the carousel is not cycling.
				position = position - 1;
				String advURL = advertisements.get(position).getAdvURL();
				Intent webViewIntent = new Intent(context, WebviewActivity.class);
				webViewIntent.putExtra("flag", "adv");
				webViewIntent.putExtra("advURL", advURL);
				startActivity(webViewIntent);
			}
		}
	};

	private void initWidget() {
		context = this;
		app = (AppModel) getApplication();
		// Each endpoint is the configured service base URL followed by a path taken from string
		// resources.
		indexMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_community_index);
		plazaMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_community_index_plaza);
		essenceMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_community_index_essence);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		StickyNavLayout snLayout = (StickyNavLayout) findViewById(R.id.snLayout);
		snLayout.setSwipeRefreshLayout(swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

		atvNotice = (AutoTextView) findViewById(R.id.atv_notice);
		vpSetions = (ViewPager) findViewById(R.id.vp_sections);
		indicator = (IndicatorView) findViewById(R.id.indicator);
		ibPost = (ImageButton) findViewById(R.id.ib_post);
		tvTitle.setText(getString(R.string.bee_community));
		// INVISIBLE hides these title-bar buttons but keeps their space in the layout.
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		findViewById(R.id.sure).setVisibility(View.INVISIBLE);
		// Only the post button uses this activity as its click listener; onClick dispatches on its
		// id.
		ibPost.setOnClickListener(this);
	}

	private void createSectionPage(final List<Circle> circles) {
		if (circles != null && circles.size() > 0) {
			// Held as a float so the division below is not truncated before the ceiling is taken.
			final float count = circles.size();
			int pageCount;
			if (count > 4) {
				indicator.setVisibility(View.VISIBLE);
				// With 10 circles this gives 2.5, so 3 pages: circles 0 to 3, 4 to 7, and 8 to 9.
				float f = count / 4;
				pageCount = (int) Math.ceil(f);
			} else {
				pageCount = 1;
				indicator.setVisibility(View.INVISIBLE);
			}
			List<View> views = new ArrayList<View>();
			for (int i = 0; i < pageCount; i++) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.community_section_page, null);
				// Clears whatever the inflated page layout contains, so each page holds only the
				// circle items added below.
				view.removeAllViews();
				if (i == 0) {
					if (count <= 4) {
						for (int j = 0; j < count; j++) {
							final int position = j;
							View item = LayoutInflater.from(context).inflate(R.layout.item_communtity_section, null);
							addClickListenerAndSetImg(item, position);
							view.addView(item);
						}
					} else {
						for (int j = 0; j < 4; j++) {
							final int position = j;
							View item = LayoutInflater.from(context).inflate(R.layout.item_communtity_section, null);
							addClickListenerAndSetImg(item, position);
							view.addView(item);
						}
					}
				} else {
					// Page i covers circles from 4*i up to, but not including, 4*i+4, clipped to
					// the list size.
					int maxLine = i * 4 + 4;
					int minLine = i * 4;
					if (count <= maxLine) {
						for (int j = minLine; j < count; j++) {
							final int position = j;
							View item = LayoutInflater.from(context).inflate(R.layout.item_communtity_section, null);
							addClickListenerAndSetImg(item, position);
							view.addView(item);
						}
					} else {
						for (int j = minLine; j < maxLine; j++) {
							final int position = j;
							View item = LayoutInflater.from(context).inflate(R.layout.item_communtity_section, null);
							addClickListenerAndSetImg(item, position);
							view.addView(item);
						}
					}
				}
				views.add(view);
			}
			SectionAdapter adapter = new SectionAdapter(context, views);
			vpSetions.setAdapter(adapter);
			vpSetions.setCurrentItem(0);
			// With four or fewer circles the indicator stays hidden and is never bound.
			if (indicator.getVisibility() == View.VISIBLE) {
				indicator.setViewPager(vpSetions);
			}
		}
	}

	private void addClickListenerAndSetImg(View view, final int position) {
		// Reads the field circles, which the index handler has set before createSectionPage runs.
		final Circle cricle = circles.get(position);
		String logo = cricle.getLogo();
		ImageView iv = (ImageView) view.findViewById(R.id.iv_section_logo);
		// Loaded through the shared Universal Image Loader instance with the app's common display
		// options.
		ImageLoader.getInstance().displayImage(logo, iv, Util.getDisplayImageOptions());
		view.findViewById(R.id.iv_section_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped circle's name and code go to the circle screen as extras.
				Intent cricleIntent = new Intent(context, CircleActivity.class);
				cricleIntent.putExtra("name", cricle.getName());
				cricleIntent.putExtra("code", cricle.getCode());
				startActivity(cricleIntent);
			}
		});
	}

	/**
	 * Pages the pre-built section views: each page is the same view instance every time, so
	 * identity comparison is enough to match a page to its view.
	 */
	private class SectionAdapter extends PagerAdapter {

		private List<View> data;

		public SectionAdapter(Context context, List<View> views) {
			this.data = views;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Detaches the view but keeps it in data, so instantiateItem can add it again later.
			view.removeView(data.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = data.get(position);
			container.addView(view);
			return view;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the notice rotation so no PLAY_NOTICE message is handled after the screen is gone.
		indexHandler.removeMessages(PLAY_NOTICE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_post:
			// A user who is not logged in gets a prompt instead of the posting screen.
			boolean status = app.getUserModel().loginStatus;
			if (status) {
				Intent createPostIntent = new Intent(context, ReleasePostActivity.class);
				// Request code 101 is matched in onActivityResult.
				startActivityForResult(createPostIntent, 101);
			} else {
				Util.toast(context, getString(R.string.please_login));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 102 from the posting screen triggers a reload of both post lists so a new post
		// can appear.
		if (resultCode == 102 && requestCode == 101) {
			// 请求广场
			swipeLayout.setRefreshing(true);
			app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl);
		}
	}

	@Override
	public void onRefresh() {
		// 请求广场
		app.getRequestBuilder().sendRequest(plazaHandler, plazaMethodUrl);
	}
}
