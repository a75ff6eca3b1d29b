/*
 * Shows one brand's detail page: it reads the brand code from the launching Intent, requests the
 * brand info, and fills the page with the logo, rating, first activity, up to three stores, phone
 * and description once the response arrives. Both the brand-info request and the favorite toggle
 * report to the same handler, and the shared field http tells that handler which parser to run, so
 * it must be set before each send. Signing up for the shown activity uses a second handler that
 * updates sign_up_btn. A cancelable progress dialog is shown before each request and dismissed
 * when any reply arrives.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.model.BrandInforModel;
import com.vv.model.StoreInfoModel;
import com.vv.utils.Utils;

import java.math.BigDecimal;

public class BrandInforActivity extends Activity {
	/* 初始化data */
	private AppModel app;
	/**
	 * Null until a brand response parses with a success result; setDateToView and several btnClick
	 * branches read it.
	 */
	private BrandInforModel brandInforModel;

	/**
	 * Id sent with favorite requests, while brandCode is used for the brand info, store list and
	 * activity list.
	 */
	private String brandId;
	private String brand;
	private String type;
	private String brandCode;
	/**
	 * Favorite category sent with every favorite toggle from this page.
	 */
	private final String favType = "BRAND";
	private TextView img_brandinfor_colletion; // 收藏
	/**
	 * Success marker compared with HttpMsg.result after each parse in the brand handler.
	 */
	private static final String RESULT_DATA = "T";
	/**
	 * Result code whose server message is shown to the user when a favorite toggle fails.
	 */
	private static final String RESULT_CODE = "998";
	/**
	 * Tells brandinforHandler how to parse the next reply: "BRAND" for brand info, "join" for a
	 * favorite toggle.
	 */
	private String http = "";
	/* 初始化Dialog */
	private boolean canceled;
	private Dialog waitbar;

	private RelativeLayout total_page;
	private ImageView sign_up_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brandinfor);
		app = (AppModel) getApplication();

		total_page = (RelativeLayout) findViewById(R.id.total_page);
		// Kept invisible so the empty layout is not shown before setDateToView fills it.
		total_page.setVisibility(View.INVISIBLE);

		img_brandinfor_colletion = (TextView) findViewById(R.id.img_brandinfor_colletion);

		getParams_2();
	}

	/**
	 * Picks the brand code from one of two Intent shapes and then starts the brand request.
	 */
	private void getParams_2() {
		Intent intent = this.getIntent();
		brandId = intent.getStringExtra("brandId");
		brand = intent.getStringExtra("brand");

		type = intent.getStringExtra("type");
		// For "BRAND_DETAIL" the code arrives inside the brand extra with a prefix, e.g.
		// "brandCode=A12" becomes "A12"; in this case the brand extra must be non-null.
		if (null != type && type.equals("BRAND_DETAIL")) {
			String str = brand;
			brandCode = str.replace("brandCode=", "");
		} else {
			brandCode = intent.getStringExtra("brandCode");
		}
		// Set before sending so the reply is parsed as brand info.
		http = "BRAND";
		sendbrandInfor(brandCode);
	}

	private final Handler brandinforHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the response bytes under "resp"; what 2 means the request failed to
			// communicate.
			if (msg.what == 1) {
				if (waitbar != null) {
					waitbar.dismiss();
				}
				if (http.equals("BRAND")) {
					brandInforModel = app.getParseResponce().parseGetBrandInfor(msg.getData().getByteArray("resp"));
					// Both a parsed model and a "T" result are needed; otherwise a non-cancelable
					// dialog closes the page, since it has nothing to show.
					if (brandInforModel != null && HttpMsg.result.equals(RESULT_DATA)) {
						setDateToView();
					} else {
						new AlertDialog.Builder(BrandInforActivity.this)
								.setTitle(getString(R.string.simpledialog_title)).setMessage(R.string.msg_no_data)
								.setCancelable(false)
								.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).show();
					}
				} else if (http.equals("join")) {
					String result = app.getParseResponce().parseCollectResponce(msg.getData().getByteArray("resp"));
					if (result != null && HttpMsg.result.equals(RESULT_DATA)) {
						// Result code "0" puts the button back to the green add-to-favorites
						// state; any other success code shows the grey remove state, the same two
						// states setDateToView picks from getFlag().
						if (HttpMsg.result_code.equals("0")) {
							img_brandinfor_colletion.setText("收藏");
							img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
							Toast.makeText(BrandInforActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
						} else {
							img_brandinfor_colletion.setText("取消收藏");
							img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
							Toast.makeText(BrandInforActivity.this, "已加入收藏", Toast.LENGTH_SHORT).show();
						}
					} else {
						// On failure a message is shown only for code "998"; other failure codes
						// give no feedback.
						if (HttpMsg.result_code.equals(RESULT_CODE)) {
							Toast.makeText(BrandInforActivity.this, HttpMsg.result_msg, Toast.LENGTH_LONG).show();
						}
					}
				}
			} else if (msg.what == 2) {
				if (waitbar != null) {
					waitbar.dismiss();
				}
				Toast.makeText(BrandInforActivity.this, getResources().getString(R.string.msg_communication_failed), Toast.LENGTH_LONG).show();
			}
		}

	};

	// 发送获得品牌信息的请求
	private void sendbrandInfor(String brandCode) {
		// Showing the dialog first resets canceled, so it is read here after that reset.
		showWaitBar(getString(R.string.brand_details_msg));
		if (!canceled) {
			String url = app.getSettingsModel().service_Url + "/brand/brandInfo";
			// Sends the stored HttpMsg location along with the code, converted to strings.
			app.getRequestBuilder().sendGetBrandInforRequest(0, brandinforHandler, url, brandCode, HttpMsg.lon + "",
					HttpMsg.lat + "");
		}
	}

	// 将获得的数据显示在布局中
	private void setDateToView() {
		// Runs only after a successful brand response, so brandInforModel is non-null throughout.
		total_page.setVisibility(View.VISIBLE);

		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(brandInforModel.getBrandName());

		// 品牌logo
		ImageView iv_brandinfor_photo = (ImageView) findViewById(R.id.iv_brandinfor_photo);
		String logoPath = brandInforModel.getBrandLogo();
		// Skips null, empty and the literal text "null"; in those cases the image view keeps its
		// layout default.
		if (null != logoPath && !logoPath.equals("") && !logoPath.equals("null")) {
			Glide.with(this).load(logoPath).into(iv_brandinfor_photo);
		}
		// logo右边的名称
		TextView barndinfor_name = (TextView) findViewById(R.id.barndinfor_name);
		barndinfor_name.setText(brandInforModel.getBrandName());
		// logo右边的评论率
		RatingBar barndinfor_room_ratingbar = (RatingBar) findViewById(R.id.barndinfor_room_ratingbar);
		// Expects getScore() to hold a numeric string; parseFloat throws on null or non-numeric
		// text.
		barndinfor_room_ratingbar.setRating(Float.parseFloat(brandInforModel.getScore()));
		// logo右边的主营产品
		TextView barndinfor_stylr = (TextView) findViewById(R.id.barndinfor_stylr);
		barndinfor_stylr.setText("主营品类：" + brandInforModel.getCategory());

		// 活动信息
		LinearLayout lnl_activity = (LinearLayout) findViewById(R.id.lnl_activity);
		// Only the first activity is shown; the "more" label carries the total count.
		if (null != brandInforModel.getActivityList() && brandInforModel.getActivityList().size() > 0) {
			lnl_activity.setVisibility(View.VISIBLE);
			ActivityModel firstActivity = brandInforModel.getActivityList().get(0);
			initActivityView(firstActivity);
			TextView activity_review_more = (TextView) findViewById(R.id.activity_review_more);
			// The string resource holds "#" as a placeholder replaced by the activity count.
			String str = getString(R.string.lab_review_more_activity).replace("#", brandInforModel.getActivitysCount());
			activity_review_more.setText(str); // 活动的更多的有多少个
		} else {
			lnl_activity.setVisibility(View.GONE);
		}
		// the number of See More Sale Stores
		TextView tv_store_amount = (TextView) findViewById(R.id.tv_store_amount);
		// A non-null store list shows the server's store number even if the list is empty; "（0家）"
		// appears only when the list is null.
		if (null != brandInforModel.getStoreList()) {
			tv_store_amount.setText("（" + brandInforModel.getStoreNumber() + "家）");
		} else {
			tv_store_amount.setText("（0家）");
		}

		// 品牌店铺信息
		LinearLayout lnl_brand = (LinearLayout) findViewById(R.id.lnl_brand);
		if (null != brandInforModel.getStoreList() && brandInforModel.getStoreList().size() > 0) {
			lnl_brand.setVisibility(View.VISIBLE);
			LinearLayout lnl_storelist = (LinearLayout) findViewById(R.id.lnl_storelist);
			lnl_storelist.removeAllViews();
			// At most three stores are listed, e.g. five stores give three rows and a list of two
			// gives two.
			int index = 3;
			if (brandInforModel.getStoreList().size() < 3) {
				index = brandInforModel.getStoreList().size();
			}
			for (int i = 0; i < index; i++) { //线
				// Each store row is preceded by a 4-pixel #EEEEEE separator line, so the first row
				// also has a line above it.
				View line_view = new View(BrandInforActivity.this);
				ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
				line_view.setLayoutParams(lineParams);
				line_view.setBackgroundColor(Color.parseColor("#EEEEEE"));
				lnl_storelist.addView(line_view);

				final StoreInfoModel obj = brandInforModel.getStoreList().get(i);
				// Inflated without a parent, so the item layout's own root layout parameters are
				// not applied.
				View view = LayoutInflater.from(BrandInforActivity.this).inflate(R.layout.item_store_listview, null);
				initStoreInfoView(view, obj);
				lnl_storelist.addView(view);
			}
		} else {
			lnl_brand.setVisibility(View.GONE);
		}

		//客服电话  RelativeLayout rl_brand_tel
		RelativeLayout rl_brand_tel = (RelativeLayout) findViewById(R.id.rl_brand_tel);
		// The same non-empty phone check drives the phone row, the call button's text and color,
		// and the check in btnClick.
		if (null != brandInforModel.getPhone() && !brandInforModel.getPhone().equals("")) {
			rl_brand_tel.setVisibility(View.VISIBLE);
			TextView brand_number_phone = (TextView) findViewById(R.id.brand_number_phone);
			brand_number_phone.setText(brandInforModel.getPhone());
		} else {
			rl_brand_tel.setVisibility(View.GONE);
		}

		// 品牌的客户电话
		TextView btn_callphone = (TextView) findViewById(R.id.btn_callphone);
		if (null != brandInforModel.getPhone() && !brandInforModel.getPhone().equals("")) {
			btn_callphone.setText("电话咨询");
			btn_callphone.setBackground(getResources().getDrawable(R.drawable.xiangqingbtn_shap_yellow));
		} else {
			btn_callphone.setText("暂无电话咨询");
			btn_callphone.setBackground(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
		}

		// 品牌描述
		TextView tv_brand_decs = (TextView) findViewById(R.id.tv_brand_decs);
		tv_brand_decs.setText(brandInforModel.getDescribe());

		// 收藏
		if (brandInforModel.getFlag() == 0) {
			img_brandinfor_colletion.setText("收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
		} else {
			img_brandinfor_colletion.setText("取消收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
		}
	}

	/**
	 * Fills one inflated store row from its model and makes the whole row open that store's detail
	 * page.
	 */
	private void initStoreInfoView(View view, final StoreInfoModel obj) {
		ImageView icon_store = (ImageView) view.findViewById(R.id.icon_store_up); // 店铺图标
		String url = obj.getLogo();
		if (null != url && !url.equals("") && !url.equals("null")) {
			Glide.with(this).load(url).into(icon_store);
		}

		TextView store_name_txt = (TextView) view.findViewById(R.id.store_name_txt); // 店铺名字
		store_name_txt.setText(obj.getName());
		RatingBar store_score = (RatingBar) view.findViewById(R.id.store_score);// 店铺评论率
		ImageView store_status_txt = (ImageView) view.findViewById(R.id.store_status_txt); // 店铺状态
		// Status 1 shows the rating; status 2 shows the suspended icon, and any other value shows
		// the closed icon in place of the rating.
		if (obj.getStatus() != 1) {
			store_score.setVisibility(View.GONE);
			store_status_txt.setVisibility(View.VISIBLE);
			if (obj.getStatus() == 2) {//暂停营业
				store_status_txt.setImageResource(R.drawable.icon_list_suspension);
			} else {//已结束
				store_status_txt.setImageResource(R.drawable.icon_list_closed);
			}
		} else {
			store_score.setVisibility(View.VISIBLE);
			// Same numeric-string expectation as the brand score.
			store_score.setRating(Float.parseFloat(obj.getScore()));
			store_status_txt.setVisibility(View.GONE);
		}

		TextView store_area_txt = (TextView) view.findViewById(R.id.store_area_txt); // 地域名
		store_area_txt.setText(obj.getAreaName());

		TextView store_desc_txt = (TextView) view.findViewById(R.id.store_desc_txt); // 主营产品
		store_desc_txt.setText(obj.getCategory());
		TextView store_distance_txt = (TextView) view.findViewById(R.id.store_distance_txt); // 和用户的距离

		// Distance is taken as meters; above 1000 it is shown in kilometers rounded half-up to two
		// decimals, e.g. "1534" gives "1.53千米", while "1000" stays "1000米". parseDouble requires a
		// numeric string.
		String str = obj.getDistance() + "米";
		double d = Double.parseDouble(obj.getDistance());
		if (d > 1000) {
			d = d / 1000;
			BigDecimal b = new BigDecimal(d);
			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			str = f1 + "千米";
		}
		store_distance_txt.setText(str);

		LinearLayout lnl_activity = (LinearLayout) view.findViewById(R.id.lnl_activity);
		if (null != obj.getActivityNames() && !obj.getActivityNames().equals("")) {
			lnl_activity.setVisibility(View.VISIBLE);
			// 返回格式：类型（GROUP：团；GIFT:赠；DISCOUNT：折）{@}名称，如果有多个，按照此格式在后面追加
			// 只取第一个活动
			ImageView icon_activity_type = (ImageView) view.findViewById(R.id.icon_activity_type);
			TextView activity_name_txt = (TextView) view.findViewById(R.id.activity_name_txt);
			// Takes the first comma-separated entry, e.g. "GROUP{@}Name,GIFT{@}Other" yields
			// "GROUP{@}Name", then splits it on "{@}" into type and name.
			String activityStr = obj.getActivityNames().split(",")[0];
			String[] infoArr = Utils.breakStr2Array(activityStr, "{@}");
			String type = "";
			String name = "";
			// With fewer than two parts both stay empty, so no type icon is set and the name text
			// is cleared.
			if (infoArr.length >= 2) {
				type = infoArr[0];
				name = infoArr[1];
			}
			if (!TextUtils.isEmpty(type) && type.equals("DISCOUNT")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_discount);
			} else if (!TextUtils.isEmpty(type) && type.equals("GROUP")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_group);
			} else if (!TextUtils.isEmpty(type) && type.equals("GIFT")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_give);
			}
			activity_name_txt.setText(name);
		} else {
			lnl_activity.setVisibility(View.GONE);
		}

		//点击店铺简介--跳转店铺详情页面
		view.setOnClickListener(new View.OnClickListener() {
			//点击店铺进入店铺详情界面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BrandInforActivity.this, StoreInfoActivity.class);
				// The store detail page receives both the store id and its code.
				intent.putExtra("store_id", obj.getId());
				intent.putExtra("code", obj.getCode());
				startActivity(intent);

			}
		});
	}

	/**
	 * Fills the activity block in the main layout from one activity and stores it as the tag of
	 * lnl_clickable and sign_up_btn, so click handling can read it back.
	 */
	private void initActivityView(final ActivityModel activityModel) {
		LinearLayout lnl_clickable = (LinearLayout) findViewById(R.id.lnl_clickable);
		lnl_clickable.setTag(activityModel);
		/** 活动图标**/
		ImageView img_activity = (ImageView) findViewById(R.id.img_activity_up);
		String activityImgPath = activityModel.getActivityImg();
		if (null != activityImgPath && !activityImgPath.equals("") && !activityImgPath.equals("null")) {
			Glide.with(this).load(activityImgPath).into(img_activity);
		}
		TextView activity_name = (TextView) findViewById(R.id.activity_name);
		activity_name.setText(activityModel.getActivityName());

		LinearLayout lnl_started = (LinearLayout) findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout) findViewById(R.id.lnl_unstart);
		// ifStart "1" shows the day/hour/minute countdown; "0" shows the begin–end date range;
		// null or any other value shows the ended label.
		if (null!=activityModel.getIfStart() && activityModel.getIfStart().equals("1")) {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);

			TextView days_txt = (TextView) findViewById(R.id.days_txt);
			days_txt.setText(activityModel.getDay());
			TextView hours_txt = (TextView) findViewById(R.id.hours_txt);
			hours_txt.setText(activityModel.getHour());
			TextView minute_txt = (TextView) findViewById(R.id.minute_txt);
			minute_txt.setText(activityModel.getMinute());
		} else {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);

			TextView time_txt = (TextView) findViewById(R.id.time_txt);
			if (null!=activityModel.getIfStart() && activityModel.getIfStart().equals("0")) {
				time_txt.setText(Utils.timeStamp2DateWithoutTime(activityModel.getBeginTime()) + "-"
						+ Utils.timeStamp2DateWithoutTime(activityModel.getEndTime()));
			} else {
				time_txt.setText(R.string.lab_activity_ended);
			}
		}

		ImageView yh_type = (ImageView) findViewById(R.id.yh_type); // 优惠类型
		// Unknown or null types leave the icon as the layout sets it.
		if (null!=activityModel.getActivityType()) {
			if (activityModel.getActivityType().equals("DISCOUNT")) {
				yh_type.setImageResource(R.drawable.activity_type_discount);
			} else if (activityModel.getActivityType().equals("GROUP")) {
				yh_type.setImageResource(R.drawable.activity_type_group);
			} else if (activityModel.getActivityType().equals("GIFT")) {
				yh_type.setImageResource(R.drawable.activity_type_give);
			}
		}
		TextView yh_name = (TextView) findViewById(R.id.yh_name); // 优惠名称
		yh_name.setText(activityModel.getActivityRemark());

		// Kept in a field because signupHandler changes its image after a successful sign-up.
		sign_up_btn = (ImageView) findViewById(R.id.sign_up_btn); // 报名的背景图片
		sign_up_btn.setTag(activityModel);
		// Sign-up needed ("1") shows either the already-signed or the sign-up icon depending on
		// ifApplyName; anything else, including null, shows the no-sign-up icon.
		if (null!=activityModel.getIfEnrollment() && activityModel.getIfEnrollment().equals("1")) {
			if (null!=activityModel.getIfApplyName() && activityModel.getIfApplyName().equals("1")) {
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			} else {
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		} else {
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);
		}
		TextView txt_count = (TextView) findViewById(R.id.txt_count);
		// The count is hidden only for exactly "0"; a null enrollment flag still shows it, with
		// "#" in the resource replaced by the enrollment number.
		if (null!=activityModel.getIfEnrollment() && activityModel.getIfEnrollment().equals("0")) {
			txt_count.setVisibility(View.INVISIBLE);
		} else {
			txt_count.setVisibility(View.VISIBLE);
			String str = getString(R.string.lab_signup_counts);
			String newStr = str.replace("#", activityModel.getEnrollmentNumber());
			txt_count.setText(newStr);
		}

		TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
		// The activity distance is always shown in meters, without the kilometer conversion used
		// for stores.
		txt_distance.setText(activityModel.getDistance() + "米");
	}

	/**
	 * 页面按钮的点击处理
	 *
	 * @param view 被点击的控件
	 */
	public void btnClick(View view) {
		// Dispatches on the clicked view's id; the store, activity, call and sign-up branches read
		// data loaded by the brand response.
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.txt_review_more_store: //更多商铺
		case R.id.brandStores_btn:
			Intent intent = new Intent(BrandInforActivity.this, MallStoresList.class);
			intent.putExtra("brandCode", brandCode);
			// The store list page receives the brand code and the server's sort order.
			intent.putExtra("sortBy", brandInforModel.getSortBy());
			startActivity(intent);
			break;
		case R.id.activity_review_more: // 更多活动
			Intent intent1 = new Intent(BrandInforActivity.this, MyActivitiesActivity.class);
			intent1.putExtra("fromPage", "BrandInforActivity");
			intent1.putExtra("code", brandCode);
			intent1.putExtra("activityClass", "BRAND");
			startActivity(intent1);
			break;
		case R.id.img_brandinfor_colletion: // 品牌详情收藏
			// Without login the user is sent to the login page and no favorite request is made.
			if (!app.getUserModel().loginStatus) {
				noLogin();
				return;
			}
			// Switches the shared handler to favorite parsing before the request goes out.
			http = "join";
			joinFavor(favType, brandId);
			break;
		case R.id.btn_callphone: // 品牌详情拨打电话
			// Repeats the phone check so tapping the grey "no phone" button does nothing.
			if (null != brandInforModel.getPhone() && !brandInforModel.getPhone().equals("")) {
				showDialogResult(brandInforModel.getPhone());
			}
			break;
			case R.id.sign_up_btn: {
				// The activity comes from the tag set in initActivityView rather than from
				// brandInforModel.
				ActivityModel activity = (ActivityModel) view.getTag();
				if (null!=activity && null!=activity.getIfEnrollment() && activity.getIfEnrollment().equals("1")) { // 需要报名
					// Network availability is checked before login, so an offline user gets the
					// network toast even when logged out.
					if (Utils.isNetworkAvailable(BrandInforActivity.this)) {
						if (!app.getUserModel().loginStatus) { // 未登录
							Intent i = new Intent(BrandInforActivity.this, LoginActivity.class);
							i.putExtra("goto", "StoreMarketInforActivity");
							startActivityForResult(i, 1);
						} else {
							sendSignUpRequest(activity.getActivityId());
						}
					} else {
						Toast.makeText(BrandInforActivity.this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					// 不需要报名
					Toast.makeText(BrandInforActivity.this, R.string.msg_not_need_signup, Toast.LENGTH_SHORT).show();
				}

			}
			break;
		default:
			break;
		}
	}



	/* 没有登录，就跳转至登录界面 */
	private void noLogin() {
		Intent intent = new Intent(BrandInforActivity.this, LoginActivity.class);
		intent.putExtra("goto", "BrandInforActivity");
		startActivityForResult(intent, 1);
	}

	/**
	 * Shows the wait dialog and posts the favorite toggle; the reply comes back through
	 * brandinforHandler as "join".
	 */
	private void joinFavor(String favType, String refId) {
		showWaitBar(getString(R.string.msg_loading));
		String url = app.getSettingsModel().service_Url + "/user/joinFavor";
		app.getRequestBuilder().joinFavorRequest(0, brandinforHandler, url, refId, favType);
	}

	// 弹出一个显示号码的对话窗
	private void showDialogResult(final String msg) {
		new AlertDialog.Builder(BrandInforActivity.this).setTitle(getString(R.string.txt_custom_service_tel)).setMessage(msg)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + msg));
						startActivityForResult(intent, 29);
					}
				}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).setCancelable(false).show();
	}

	/**
	 * Unlike the brand request, this does not check canceled; the reply goes to signupHandler.
	 */
	private void sendSignUpRequest(String activityId) {
		showWaitBar(getString(R.string.msg_loading));
		String url = app.getSettingsModel().service_Url + "/activity/applyName";
		app.getRequestBuilder().sendActivitySignUpRequest(signupHandler, url, activityId);
	}

	/**
	 * Dismisses the dialog for every message, then treats only a "T" parse result as a successful
	 * sign-up.
	 */
	private final Handler signupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce().parseActivitySignUpResponce(msg.getData().getByteArray("resp"));
				if (result != null && result.equals("T")) {
					// Switches the button to the already-signed icon without reloading the
					// activity.
					sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
					Toast.makeText(BrandInforActivity.this, R.string.msg_signup_successed, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BrandInforActivity.this, R.string.msg_signup_failed, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (msg.what == 2) {
					Toast.makeText(BrandInforActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};


	/**
	 * Replaces any previous dialog reference and resets canceled; the dialog can be canceled with
	 * Back but not by touching outside it.
	 */
	private void showWaitBar(String msg) {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;

		waitbar = ProgressDialog.show(BrandInforActivity.this, null, msg, true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});

		waitbar.setCanceledOnTouchOutside(false);
	}

	// onPause/onResume --后台统计日志
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-showing wait dialog from staying attached to the destroyed
		// activity's window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
