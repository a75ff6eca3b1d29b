/*
 * Shows the detail page of one mall by reading its code from the launching intent, requesting the
 * mall's data from the server, and filling the header, info rows, floor guide, introduction, image
 * carousel, first activity and comment list from the parsed MarketInfoModel. Replies arrive on
 * mallinforHandler and signupHandler, and the shared field http tells mallinforHandler whether a
 * reply belongs to the mall-info request or to a favorite toggle, so it must be set before each
 * request. The carousel advances by itself: a scheduled background task moves advCurrentItem
 * forward every three seconds and posts to myTaskHandler, which turns the ViewPager on the main
 * thread. btnClick routes clicks by view id to favorites, navigation, store list, comments,
 * calling, activity detail and sign-up.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.vv.adpater.MyCommentsAdpater;
import com.vv.adpater.ViewPagerAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.model.CommentModel;
import com.vv.model.MarketInfoModel;
import com.vv.model.MarketNavigationModel;
import com.vv.model.MarketTime;
import com.vv.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MarketInforActivity extends Activity {

	private Intent intent = null;
	private Context context;
	private ViewPager advsViewPage;
	private List<View> views; // 滑动的图片集合
	// 原点图片
	private ImageView[] dots;
	/**
	 * Image URLs taken from market.getContents() in carousel order. Its size sets how many pages
	 * and dots are built and where ScrollTask wraps around, and the whole list is passed to the
	 * full-screen viewer on tap.
	 */
	private List<String> pathStrList;

	/**
	 * Used as refId for the favorite request and the comments screen, while mallCode is used for
	 * the info request and passed to the other screens.
	 */
	private String mallId;
	private String mall;
	private String type;
	private String mallCode;

	/**
	 * Written both by the page listener on the main thread and by ScrollTask on the executor
	 * thread.
	 */
	private int advCurrentItem; // 当前图片的索引号

	private TextView title_name_txt;
	private TextView img_brandinfor_colletion;
	private TextView mall_information_txt;
	private TextView tv_marketinfor_all_store;
	private RelativeLayout total_page;
	private LinearLayout lnl_infolist;
	private ImageView sign_up_btn;
	/**
	 * Set when the info reply is parsed and read later by showIntroductionDialog.
	 */
	private MarketInfoModel marketInforModel;

	// favType是方法一个常量
	private final String favType = "MALL";
	/**
	 * Selects the parser mallinforHandler applies: "market" for mall info, "join" for the favorite
	 * toggle. It is assigned just before each request.
	 */
	private String http = "";
	/**
	 * Becomes true when the user cancels the wait dialog and is reset to false by showWaitBar.
	 */
	private boolean canceled;
	private Dialog waitbar;
	private AppModel app;
	private String address;
	private double geoLng;
	private double geoLat;
	/**
	 * Set only from an info row titled as the mall phone with a non-empty value, then shown in the
	 * call dialog.
	 */
	private String marketTel;
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run before iniActivity because the reply handler fills the views it looks
		// up. The page stays invisible until data arrives.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_marketinfor);

		app = (AppModel) MarketInforActivity.this.getApplication();

		context = this;

		setView();
		iniActivity();

	}

	/**
	 * Picks the mall code from the intent: for type "MALL_DETAIL" the "mall" extra holds
	 * "mallCode=..." and the prefix is stripped (for example "mallCode=M01" gives "M01");
	 * otherwise the "mallCode" extra is used directly.
	 */
	private void iniActivity() {

		Intent intent = getIntent();
		mallId = intent.getStringExtra("mallId");
		mall = intent.getStringExtra("mall");
		type = intent.getStringExtra("type");
		if (type != null && type.equals("MALL_DETAIL")) {
			mallCode = mall.replace("mallCode=", "");
		} else {
			mallCode = intent.getStringExtra("mallCode");
		}
		// Set before sending so that mallinforHandler parses the reply as mall info.
		http = "market";
		sendmallInfor(mallCode);
	}

	/**
	 * 初始化控件
	 */
	public void setView() {
		total_page = (RelativeLayout) this.findViewById(R.id.total_page);
		// Kept invisible until setDataToView has real data to show.
		total_page.setVisibility(View.INVISIBLE);
		views = new ArrayList<View>();
		lnl_infolist = (LinearLayout) findViewById(R.id.lnl_infolist);
		advsViewPage = (ViewPager) findViewById(R.id.viewpager);
		mall_information_txt = (TextView) findViewById(R.id.mall_information_txt);
		title_name_txt = (TextView) this.findViewById(R.id.title_name_txt);
		tv_marketinfor_all_store = (TextView) this
				.findViewById(R.id.tv_marketinfor_all_store);
		img_brandinfor_colletion = (TextView) this
				.findViewById(R.id.img_brandinfor_colletion);
	}

	/**
	 * mallCode 查询商场信息
	 * 
	 * @param mallCode
	 */
	private void sendmallInfor(String mallCode) {
		showWaitBar(getString(R.string.market_details_msg));
		if (!canceled) {
			// The reply comes back to mallinforHandler with what 1 on success or 2 on failure.
			String url = app.getSettingsModel().service_Url + "/mall/mallInfo";
			app.getRequestBuilder().sendGetMarketInforRequest(0,
					mallinforHandler, url, mallCode);
		}
	}

	/**
	 * 向页面填充数据
	 * 
	 * @param market
	 */
	private void setDataToView(MarketInfoModel market) {
		// Fills every section from one model. Each list section either rebuilds its rows or is
		// hidden when its list is null or empty.
		total_page.setVisibility(View.VISIBLE);
		title_name_txt.setText(market.getName());
		/******************** Start: 商场头部 ********************/
		LinearLayout lnl_unclosed = (LinearLayout) findViewById(R.id.lnl_unclosed);
		LinearLayout lnl_closed = (LinearLayout) findViewById(R.id.lnl_closed);
		// Status 1 shows the open header with rating and comment count, and any other status shows
		// the closed header with a reason.
		if (market.getStatus() == 1) {
			lnl_unclosed.setVisibility(View.VISIBLE);
			lnl_closed.setVisibility(View.GONE);

			TextView tv_market_name1 = (TextView) findViewById(R.id.tv_market_name1);
			tv_market_name1.setText(market.getName());

			RatingBar score_ratingbar = (RatingBar) findViewById(R.id.score_ratingbar);
			// The score arrives as a string, so "4.5", for example, becomes 4.5 stars.
			score_ratingbar.setRating(Float.parseFloat(market.getScore()));

			TextView count_pinglun = (TextView) findViewById(R.id.count_pinglun);
			List<CommentModel> detailsArry = market.getCommentsList();
			if (detailsArry != null && detailsArry.size() > 0) {
				count_pinglun.setVisibility(View.VISIBLE);
				// The total count is read from the first comment's getCount() and replaces "#" in
				// the template.
				String countStr = getString(R.string.lab_comment_count)
						.replace("#",
								String.valueOf(detailsArry.get(0).getCount()));
				count_pinglun.setText(countStr);
			} else {
				count_pinglun.setVisibility(View.GONE);
			}
		} else {
			lnl_unclosed.setVisibility(View.GONE);
			lnl_closed.setVisibility(View.VISIBLE);

			TextView tv_market_name2 = (TextView) findViewById(R.id.tv_market_name2);
			tv_market_name2.setText(market.getName());

			ImageView market_status_txt = (ImageView) findViewById(R.id.market_status_txt);
			// Status 2 shows the suspension icon, and any other non-1 status shows the closed
			// icon.
			if (market.getStatus() == 2) {
				market_status_txt.setImageResource(R.drawable.icon_info_suspension);
			} else {
				market_status_txt.setImageResource(R.drawable.icon_info_closed);
			}
			TextView txt_closed_reason = (TextView) findViewById(R.id.txt_closed_reason);
			txt_closed_reason.setText(market.getStatusNote());
		}

		// 商场地址
		address = market.getAddress();
		// Address and coordinates are kept in fields for the navigation button in btnClick.
		geoLng = market.getGeoLng();
		geoLat = market.getGeoLat();
		TextView tv_marketinfor_address = (TextView) findViewById(R.id.tv_marketinfor_address);
		tv_marketinfor_address.setText(address);

		// 商场店铺数量
		String strNew = getString(R.string.lab_market_store_count).replace("#",
				String.valueOf(market.getStoreNum()));
		// "#" in the template is replaced by the store count, for example 120.
		tv_marketinfor_all_store.setText(strNew);

		// 是否收藏
		if (market.getFlag() == 0) {
			img_brandinfor_colletion.setText("收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
		} else {
			img_brandinfor_colletion.setText("取消收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
		}

		// 商场通用信息
		if (market.getInfoList() != null && market.getInfoList().size() > 0) {
			lnl_infolist.setVisibility(View.VISIBLE);
			// Old rows are removed first, so running this method again does not duplicate them.
			lnl_infolist.removeAllViews();
			for (int i = 0; i < market.getInfoList().size(); i++) {
				MarketTime marketTime = (MarketTime) market.getInfoList().get(i);
				RelativeLayout rl_info = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_info, null);
				TextView title_txt = (TextView) rl_info.findViewById(R.id.title_txt);
				title_txt.setText(marketTime.getTitle());
				TextView value_txt = (TextView) rl_info.findViewById(R.id.value_txt);
				value_txt.setText(marketTime.getValue());
				ImageView icon_next = (ImageView) rl_info
						.findViewById(R.id.icon_next);
				icon_next.setVisibility(View.INVISIBLE);
				lnl_infolist.addView(rl_info);

				// The phone number is captured from the row whose title is "商场电话" and whose value
				// is non-empty. A later matching row overwrites an earlier one.
				if (marketTime.getTitle().equals("商场电话") && marketTime.getValue() != null && !marketTime.getValue().equals("")) {
					marketTel = marketTime.getValue();
				}
			}
		} else {
			lnl_infolist.setVisibility(View.INVISIBLE);
		}
		/******************** End: 商场头部 ********************/

		/******************** 楼层指引 ********************/
		LinearLayout total_market_navigation_lnl = (LinearLayout) findViewById(R.id.total_market_navigation_lnl);
		LinearLayout lnl_market_navigation_list = (LinearLayout) findViewById(R.id.lnl_market_navigation_list);
		List<MarketNavigationModel> naviList = market.getNavigationList();
		// Adds one inflated row per floor section, then one trailing "more" row.
		if (naviList != null && naviList.size() > 0) {
			total_market_navigation_lnl.setVisibility(View.VISIBLE);
			lnl_market_navigation_list.removeAllViews();
			for (int i = 0; i < naviList.size(); i++) {
				MarketNavigationModel navi = naviList.get(i);
				LinearLayout market_navigation_lnl = (LinearLayout) LayoutInflater
						.from(this).inflate(R.layout.item_market_navigation,
								null);
				TextView txt_section = (TextView) market_navigation_lnl
						.findViewById(R.id.txt_section);
				txt_section.setText(navi.getSection());
				TextView txt_sectioncatenames = (TextView) market_navigation_lnl
						.findViewById(R.id.txt_sectioncatenames);
				// Commas become spaces, so "A,B,C" shows as "A B C".
				String str = navi.getSectionCateNames().replace(",", " ");
				txt_sectioncatenames.setText(str);
				lnl_market_navigation_list.addView(market_navigation_lnl);
			}
			LinearLayout item_market_navigation_more = (LinearLayout) LayoutInflater
					.from(this).inflate(R.layout.item_market_navigation_more,
							null);
			lnl_market_navigation_list.addView(item_market_navigation_more);
		} else {
			total_market_navigation_lnl.setVisibility(View.GONE);
		}

		/******************** 简介 ********************/
		mall_information_txt.setText(market.getIntroduction());

		/******************** 乘车指南 ********************/
		TextView way_txt = (TextView) this.findViewById(R.id.way_txt);
		way_txt.setText(market.getWayRaiders());

		/******************** 介绍图片 ********************/
		String[] split = market.getContents();
		pathStrList = new ArrayList<String>();
		// The contents array is copied into pathStrList, which refreshActivity and ScrollTask both
		// read.
		for (int i = 0; i < split.length; i++) {
			pathStrList.add(split[i]);
		}
		if (pathStrList != null && pathStrList.size() > 0) {
			refreshActivity();
			// A new single-thread executor is started every time setDataToView runs with images;
			// any earlier one is shut down first, and the current one is shut down in onDestroy.
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdownNow();
			}
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 每隔三秒钟切换一张图片
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
					TimeUnit.SECONDS);
		}

		/******************** 活动 ********************/
		LinearLayout lnl_activity = (LinearLayout) findViewById(R.id.lnl_activity);
		// Only the first activity is shown in detail. The total count from getActivitysCount()
		// replaces "#" in the "more activities" label.
		if (market.getActivityList() != null
				&& market.getActivityList().size() > 0) {
			lnl_activity.setVisibility(View.VISIBLE);
			initActivityView((ActivityModel) market.getActivityList().get(0));
			TextView activity_review_more = (TextView) this.findViewById(R.id.activity_review_more);
			String str = getString(R.string.lab_review_more_activity).replace("#", market.getActivitysCount());
			activity_review_more.setText(str);
		} else {
			lnl_activity.setVisibility(View.GONE);
		}

		/******************** 评论列表 ********************/
		TextView review_more_comment = (TextView) findViewById(R.id.review_more_comment);
		ListView comment_list = (ListView) findViewById(R.id.comment_list);
		List<CommentModel> detailsArry = market.getCommentsList();
		// The header count again comes from the first comment's getCount(), and the list adapter
		// gets the full comment list.
		if (detailsArry != null && detailsArry.size() > 0) {
			String str = getString(R.string.lab_review_more_comment).replace(
					"#", String.valueOf(detailsArry.get(0).getCount()));
			review_more_comment.setText(str);
			comment_list.setVisibility(View.VISIBLE);
			MyCommentsAdpater my_commentsAdapter = new MyCommentsAdpater(this, R.layout.activity_details_comments, detailsArry);
			comment_list.setAdapter(my_commentsAdapter);
		} else {
			comment_list.setVisibility(View.GONE);
			review_more_comment.setText(R.string.lab_no_comment);
		}
	}

	/**
	 * Fills the single activity card. The model is stored as the tag of lnl_clickable and
	 * sign_up_btn so that btnClick can read it back when either is clicked.
	 */
	private void initActivityView(ActivityModel param) {
		/******************** 顶部背景图 ********************/
		LinearLayout lnl_clickable = (LinearLayout) findViewById(R.id.lnl_clickable);
		lnl_clickable.setTag(param);
		ImageView img_activity = (ImageView) findViewById(R.id.img_activity_up);
		String imagePath = param.getActivityImg();
		// Loading is skipped when the path is null, empty or the literal text "null", which leaves
		// the view's existing image.
		if (imagePath != null && !imagePath.equals("") && !imagePath.equals("null")) {
			Glide.with(MarketInforActivity.this).load(imagePath).into(img_activity);
		}

		/******************** 标题 ********************/
		TextView activity_name = (TextView) findViewById(R.id.activity_name);
		activity_name.setText(param.getActivityName());

		/******************** 活动时间及活动状态 ********************/
		LinearLayout lnl_started = (LinearLayout) findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout) findViewById(R.id.lnl_unstart);
		// ifStart "1" shows the days, hours and minutes fields. "0" shows a begin-end date range.
		// Any other value, null included, shows the ended label.
		if (param.getIfStart() != null && param.getIfStart().equals("1")) {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);
			TextView days_txt = (TextView) findViewById(R.id.days_txt);
			days_txt.setText(param.getDay());
			TextView hours_txt = (TextView) findViewById(R.id.hours_txt);
			hours_txt.setText(param.getHour());
			TextView minute_txt = (TextView) findViewById(R.id.minute_txt);
			minute_txt.setText(param.getMinute());
		} else {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);
			TextView time_txt = (TextView) findViewById(R.id.time_txt);
			if (param.getIfStart() != null && param.getIfStart().equals("0")) {
				time_txt.setText(Utils.timeStamp2DateWithoutTime(param
						.getBeginTime())
						+ "-"
						+ Utils.timeStamp2DateWithoutTime(param.getEndTime()));
			} else {
				time_txt.setText(R.string.lab_activity_ended);
			}
		}

		/******************** 活动类型Logo ********************/
		ImageView yh_type = (ImageView) findViewById(R.id.yh_type);
		// DISCOUNT, GROUP and GIFT each set their own logo. Any other type leaves the view's
		// existing image.
		if (param.getActivityType() != null) {
			if (param.getActivityType().equals("DISCOUNT")) {
				yh_type.setImageResource(R.drawable.activity_type_discount);
			} else if (param.getActivityType().equals("GROUP")) {
				yh_type.setImageResource(R.drawable.activity_type_group);
			} else if (param.getActivityType().equals("GIFT")) {
				yh_type.setImageResource(R.drawable.activity_type_give);
			}
		}

		/******************** 内容描述（description） ********************/
		TextView yh_name = (TextView) findViewById(R.id.yh_name);
		yh_name.setText(param.getActivityRemark());

		/******************** 报名 ********************/
		sign_up_btn = (ImageView) findViewById(R.id.sign_up_btn);
		sign_up_btn.setTag(param);
		// With ifEnrollment "1", ifApplyName "1" shows the already-registered icon and anything
		// else shows the register icon. Without ifEnrollment "1", the no-registration icon is
		// shown.
		if (param.getIfEnrollment() != null
				&& param.getIfEnrollment().equals("1")) {
			if (param.getIfApplyName() != null
					&& param.getIfApplyName().equals("1")) {
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			} else {
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		} else {
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);
		}

		/******************** 活动参加人数 ********************/
		TextView txt_count = (TextView) findViewById(R.id.txt_count);
		// The count is hidden only when ifEnrollment is exactly "0". A null or any other value
		// shows it, with "#" replaced by the enrollment number.
		if (param.getIfEnrollment() != null
				&& param.getIfEnrollment().equals("0")) {
			txt_count.setVisibility(View.INVISIBLE);
		} else {
			txt_count.setVisibility(View.VISIBLE);
			String str = getString(R.string.lab_signup_counts);
			String newStr = str.replace("#", param.getEnrollmentNumber());
			txt_count.setText(newStr);
		}

		/******************** 活动距离 ********************/
		TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
		if (param.getDistance() == null || param.getDistance().equals("")) {
			txt_distance.setText("");
		} else {
			// A distance of "350", for example, shows as "350 米".
			txt_distance.setText(new StringBuilder(String.valueOf(param.getDistance())).append(" 米").toString());
		}
	}

	/**
	 * 处理事件
	 * 
	 * @param v
	 */
	public void btnClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 收藏
		case R.id.img_brandinfor_colletion:
			// Users who are not logged in go to the login screen with request code 1. Otherwise
			// http is switched to "join" so that the shared handler parses the favorite reply.
			if (!app.getUserModel().loginStatus) {
				noLogin();
			} else {
				http = "join";
				joinFavor(favType, mallId);
			}
			break;
		// 导航
		case R.id.ly_btn_addsss:
			intent = new Intent(this, GPSNaviActivity.class);
			intent.putExtra("geoLat", geoLat);
			intent.putExtra("geoLng", geoLng);
			intent.putExtra("address", address);
			this.startActivity(intent);
			break;
		// 进入商场的店铺列表界面
		case R.id.mallstores_btn:
			intent = new Intent(this, MallStoresList.class);
			intent.putExtra("mallCode", mallCode);
			this.startActivity(intent);
			break;
		case R.id.rl_market_navigation:
			checkMarketNavigation();
			break;
		case R.id.mall_information_txt:	// 点击了@简介
			showIntroductionDialog();
			break;
		case R.id.review_more_comment: // 跳转到更多评论
			checkMoreComment();
			break;
		case R.id.count_pinglun:
			checkMoreComment();
			break;
		case R.id.btn_call_phone_tv: // 拨打商场电话
			showDialogResult(marketTel);
			break;
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.activity_review_more: // 跳转到更多活动
			intent = new Intent(this, MyActivitiesActivity.class);
			intent.putExtra("fromPage", "MarketInforActivity");
			intent.putExtra("code", mallCode);
			intent.putExtra("activityClass", "MALL");
			this.startActivity(intent);
			break;
		case R.id.lnl_clickable: // 跳转活动详情界面
			// The tag was set to the activity model in initActivityView.
			ActivityModel activityObj = (ActivityModel) v.getTag();
			Intent activityIntent = new Intent(this, ActivityInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("activityCode", activityObj.getActivityCode());
			activityIntent.putExtras(bundle);
			this.startActivity(activityIntent);
			break;
		case R.id.sign_up_btn: // 我要报名
			ActivityModel obj = (ActivityModel) v.getTag();
			// Checks are made in this order: the activity must take registrations, the network
			// must be available, then the user must be logged in. Each failure shows its own toast
			// or opens login.
			if (obj != null && obj.getIfEnrollment() != null && obj.getIfEnrollment().equals("1")) {
				if (Utils.isNetworkAvailable(this)) {
					if (!app.getUserModel().loginStatus) { // 判断是否登录
						Intent loginIntent = new Intent(this, LoginActivity.class);
						loginIntent.putExtra("goto", "StoreMarketInforActivity");
						this.startActivityForResult(loginIntent, 1);
					} else {
						sendSignUpRequest(obj.getActivityId());
					}
				} else {
					Toast.makeText(MarketInforActivity.this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MarketInforActivity.this, R.string.msg_not_need_signup, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lnl_navigation_item:
			checkMarketNavigation();
			break;
		case R.id.lnl_navigation_item_more:
			checkMarketNavigation();
			break;
		default:
			break;
		}
	}

	private void checkMarketNavigation() {
		// Passes the mall code to the floor-guide web screen.
		Intent navigationIntent = new Intent(MarketInforActivity.this, WebViewJsActivity.class);
		navigationIntent.putExtra("code", mallCode);
		startActivity(navigationIntent);
	}

	private void checkMoreComment() {
		// Opens comments with mallCode as the code, mallId as refId and "MALL" as the type.
		Intent intent = new Intent(this, WebDiscussActivity.class);
		intent.putExtra("code", mallCode);
		intent.putExtra("refId", mallId);
		intent.putExtra("refType", "MALL");
		this.startActivity(intent);
	}

	private void showIntroductionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.lab_market_introduction);
		// Reads marketInforModel, which is set once the info reply has been parsed.
		builder.setMessage(marketInforModel.getIntroduction());

		builder.setPositiveButton(R.string.btn_confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		Dialog noticeDialog = builder.create();
		// Touching outside and the back key are both disabled, so only the confirm button closes
		// the dialog.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	// 发送活动报名请求
	private void sendSignUpRequest(String activityId) {
		showWaitBar(getString(R.string.msg_loading));
		// The reply goes to signupHandler, not mallinforHandler, so the http field plays no part
		// here.
		String url = app.getSettingsModel().service_Url + "/activity/applyName";
		app.getRequestBuilder().sendActivitySignUpRequest(signupHandler, url, activityId);
	}

	private Handler mallinforHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the reply bytes under the key "resp", and what 2 signals a
			// communication failure. Both outcomes dismiss the wait dialog first.
			if (msg.what == 1) {
				if (waitbar != null) {
					waitbar.dismiss();
				}
				if (http.equals("market")) {
					marketInforModel = app.getParseResponce().parseGetMarketInfor(msg.getData().getByteArray("resp"));
					// A parsed model together with HttpMsg.result "T" fills the page. "F" shows
					// HttpMsg.result_msg as a short toast.
					if (marketInforModel != null && HttpMsg.result.equals("T")) {
						setDataToView(marketInforModel);
					} else if (HttpMsg.result.equals("F")) {
						Toast(HttpMsg.result_msg, 0);
					}
				} else if (http.equals("join")) {// 收藏
					String result = app.getParseResponce().parseCollectResponce(msg.getData().getByteArray("resp"));
					if (result != null && HttpMsg.result.equals("T")) {
						// result_code "0" means the mall is no longer a favorite, so the button
						// goes back to offering "收藏". Any other code means it was just added.
						if (HttpMsg.result_code.equals("0")) {// 已收藏变为取消收藏
							img_brandinfor_colletion.setText("收藏");
							img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
							Toast.makeText(MarketInforActivity.this, "已取消收藏", 0).show();
						} else { // 未收藏变为已收藏
							img_brandinfor_colletion.setText("取消收藏");
							img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
							Toast.makeText(MarketInforActivity.this, "已加入收藏", 0).show();
						}
					}
				}
			} else if (msg.what == 2) {
				if (waitbar != null) {
					waitbar.dismiss();
				}
				Toast.makeText(MarketInforActivity.this, R.string.msg_communication_failed, 1).show();
			}
		}
	};

	// 提示dialog
	private void showDialogResult(String msg) {
		// Confirming starts an ACTION_CALL intent for "tel:" plus the given number, with request
		// code 29. The cancel button only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.txt_custom_service_tel))
				.setMessage(msg)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + msg));
								MarketInforActivity.this.startActivityForResult(
										intent, 29);
							}
						})
				.setNegativeButton(getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})

				.setCancelable(false) // 返回键不会导致dialog消失
				.show();
	}

	/**
	 * Builds one square ImageView per path, sized to the pager's current width. Paths that are
	 * null, empty or "null" get the icon_err_big bitmap. It then installs the adapter and
	 * listener, restores advCurrentItem and builds the dots.
	 */
	private void refreshActivity() {
		for (int i = 0; i < pathStrList.size(); i++) {
			int wid = advsViewPage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid, wid);
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = pathStrList.get(i);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_err_big);
			if (path != null && !path.equals("") && !path.equals("null")) {
				Glide.with(MarketInforActivity.this).load(path).into(iv);
			} else {
				iv.setImageBitmap(bmp);
			}
			iv.setClickable(true);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer receives the whole path list and the page showing at the moment
					// of the tap.
					Intent intent = new Intent(context, ViwePageActivity.class);
					intent.putExtra("source", "particulars");
					intent.putExtra("picture", (Serializable) pathStrList);
					intent.putExtra("position", advsViewPage.getCurrentItem());
					context.startActivity(intent);
				}
			});
			views.add(iv);
		}
		// 设置适配器
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		advsViewPage.setAdapter(vpAdapter);
		advsViewPage.setOnPageChangeListener(new myPageChangeListener(true));
		// The dots must exist before setCurDot, which indexes them by the current item.
		advsViewPage.setCurrentItem(advCurrentItem);
		initDots();
		setCurDot(advsViewPage.getCurrentItem(), dots);
	}

	// 小原点图片
	private void initDots() {
		// Adds one dot per image to lv_dot, each tagged with its index.
		LinearLayout ll = (LinearLayout) findViewById(R.id.lv_dot);
		LayoutInflater lif = LayoutInflater.from(this);
		dots = new ImageView[pathStrList.size()];
		for (int i = 0; i < pathStrList.size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(R.layout.iv_view_pager_dot, null);
			dots[i] = dot_iv;
			dots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}

	// 当前ViewPager发生改变时应当做的事情
	private void setCurDot(int position, ImageView[] dots) {
		// Disables the selected dot and enables all the others. For example, position 2 of 4
		// leaves dot 2 disabled and dots 0, 1 and 3 enabled. The position must be below
		// dots.length.
		dots[position].setEnabled(false);
		for (int i = 0; i < dots.length; i++) {
			if (i != position) {
				dots[i].setEnabled(true);
			}
		}
	}

	private void joinFavor(String favType, String refId) {
		showWaitBar(getString(R.string.msg_loading));
		// Shares mallinforHandler with the info request, so the caller must set http to "join"
		// first.
		String url = app.getSettingsModel().service_Url + "/user/joinFavor";
		app.getRequestBuilder().joinFavorRequest(0, mallinforHandler, url, refId, favType);
	}

	// 提示页面
	public void Toast(String str, int what) {
		// what 0 gives a short toast, and any other value gives a long one.
		if (what == 0) {
			Toast.makeText(this, str, 0).show();
		} else {
			Toast.makeText(this, str, 1).show();
		}
	}

	private void showWaitBar(String msg) {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		// The dialog is indeterminate and cancelable. Cancelling it only sets canceled and does
		// not stop the request already sent.
		waitbar = ProgressDialog.show(this, null, msg, true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}

	class myPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * When true, page selection updates advCurrentItem and the dots. The no-argument
		 * constructor keeps it true.
		 */
		private boolean isAdv = true;

		public myPageChangeListener() {
			super();
		}

		public myPageChangeListener(boolean isAdv) {
			super();
			this.isAdv = isAdv;
		}

		//页面状态发生改变时
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当页面在滑动的时候
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 新的页面被选中时调用
		public void onPageSelected(int arg0) {
			if (isAdv) {
				// Keeping this in sync means ScrollTask advances from the page the user swiped to,
				// not from a stale index.
				advCurrentItem = arg0;
				setCurDot(arg0, dots);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面结束时，调用此方法
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面开始时，调用此方法
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the scroll task and drops queued page-change messages so that nothing touches the
		// pager after the activity is destroyed.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		myTaskHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Runs on the executor thread, so it only updates the index and leaves the view change to
	 * myTaskHandler on the main thread.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (advsViewPage) {
				// The index wraps around; with 4 images, index 3 becomes (3 + 1) % 4 = 0.
				advCurrentItem = (advCurrentItem + 1) % pathStrList.size();
				myTaskHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so setCurrentItem runs there. The resulting
	 * onPageSelected then refreshes the dots.
	 */
	private Handler myTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			advsViewPage.setCurrentItem(advCurrentItem);
		}
	};

	private void noLogin() {
		// Stores the intent in the field and opens login with request code 1.
		intent = new Intent(MarketInforActivity.this, LoginActivity.class);
		intent.putExtra("goto", "StoreInfoActivity");
		MarketInforActivity.this.startActivityForResult(intent, 1);
	}

	/**
	 * 活动报名结果
	 */
	private Handler signupHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce().parseActivitySignUpResponce(msg.getData().getByteArray("resp"));
				// Only a parsed result of "T" switches the button to the already-registered icon.
				// A null or any other result shows the failure toast.
				if (result != null && result.equals("T")) {
					sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
					Toast.makeText(MarketInforActivity.this, R.string.msg_signup_successed, 0).show();
				} else {
					Toast.makeText(MarketInforActivity.this, R.string.msg_signup_failed, 0).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(MarketInforActivity.this, R.string.msg_communication_failed,	Toast.LENGTH_SHORT).show();
			}
		}
	};
}
