/*
 * Shows the detail screen for one store. onCreate works out a store code from the launching intent
 * and requests the store info, and the shared handler parses the reply and passes it to
 * loadStoreInfo. That method fills the photo pager, the status block, the first activity, the info
 * rows, hot products, comments, consultations and the favourite button. The field http tags which
 * request is pending ("STORE" or "join"), so the one handler knows which parser to run; it must be
 * set before each request is sent. Photos rotate on a background scheduled task that posts to a
 * main-thread handler, while page swipes write the same advCurrentItem index; sign-up replies use
 * a separate handler, and onDestroy stops the rotation task.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.adpater.ImgGridAdapter;
import com.vv.adpater.ViewPagerAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.model.CommentModel;
import com.vv.model.ConsultModel;
import com.vv.model.MarketTime;
import com.vv.model.PicsModle;
import com.vv.model.ProductModel;
import com.vv.model.StoreInfoModel;
import com.vv.shopping.ui.ProductDetailsActivity;
import com.vv.utils.UtilityGridView;
import com.vv.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfoActivity extends Activity {
	private AppModel app;
	private Intent intent;
	private AppModel appModel;
	private Context context;
	private String storeId;
	private String store;
	private String storeTel;
	private  List<View> views;
	private ViewPager advsViewPage;
	private Dialog waitbar;
	/**
	 * Set true only when the user cancels the wait dialog; showWaitBar clears it again each time a
	 * dialog is opened.
	 */
	private boolean canceled;
	/**
	 * Reference type sent with every favourite toggle made from this screen.
	 */
	private final String favType = "STORE";
	private StoreInfoModel storeInfos;
	private TextView title_name_txt, review,more_consultation;
	/**
	 * Tag for the pending request. It is "STORE" while the detail request runs and "join" after a
	 * favourite tap, and the handler reads it when a reply arrives, so each reply is parsed by
	 * whatever tag is current at that moment.
	 */
	private String http = "";
	private LinearLayout lnl_infolist, lnl_consultlist, lnl_commentlist;
	private TextView img_brandinfor_colletion;
	private RelativeLayout total_page;
	/**
	 * Index of the pager page shown. Swipes write it through myPageChangeListener and ScrollTask
	 * writes it too; refreshActivity reads it when the pager is rebuilt.
	 */
	private int advCurrentItem;
	private ImageView[] dots;
	private ImageView sign_up_btn;
	private String type;
	private String code;
	private List<PicsModle> photoList;
	private double geoLng;
	private double geoLat;
	private String address;
	private static final String RESULT_CODE = "998";
	private static final String RESULT_DATA = "T";
	private ScheduledExecutorService scheduledExecutorService;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_storeinfo_xiangqing);
		app = (AppModel) getApplication();
		context = this;
		initialize();

		Intent intent = getIntent();
		storeId = intent.getStringExtra("store_id");

		store = intent.getStringExtra("store");
		type=intent.getStringExtra("type");
		if(type!=null&&type.equals("STORE_DETAIL")){
			// For type "STORE_DETAIL" the store extra carries "storeCode=..." text and the prefix
			// is stripped, so "storeCode=S01" gives "S01". The store extra must then be present,
			// because replace is called on it.
			code = store.replace("storeCode=", "");
		}else{
			code = intent.getStringExtra("code");
		}
		String extraMap = intent.getStringExtra("extraMap");
		// An extraMap JSON payload overrides both sources: {"code":"S02"} gives "S02", a map
		// without "code" gives "0", and unparseable JSON leaves the code chosen above unchanged.
		if (extraMap != null) {
			try {
				code = new JSONObject(extraMap).optString("code", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The tag must be set before the request so the handler routes the reply to
		// analysisStoreInfo.
		http = "STORE";
		// 请求店铺详情
		Storestherequest(code);
	}

	/*
	 * 初始化
	 */

	private void initialize() {
		// The whole page stays invisible until loadStoreInfo has data, so the empty layout is not
		// shown while loading.
		total_page = (RelativeLayout) findViewById(R.id.total_page);
		total_page.setVisibility(View.INVISIBLE);
		lnl_infolist = (LinearLayout) findViewById(R.id.lnl_infolist);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		appModel = (AppModel) getApplication();
		review = (TextView) findViewById(R.id.review);
		lnl_consultlist = (LinearLayout) findViewById(R.id.lnl_consultlist);
		lnl_commentlist = (LinearLayout) findViewById(R.id.lnl_commentlist);
		// An empty model is created up front so the click handlers can call getId() before any
		// reply; while that id is null or empty they fall back to the store_id extra.
		storeInfos = new StoreInfoModel();
		advsViewPage=(ViewPager)findViewById(R.id.viewpager);
		img_brandinfor_colletion = (TextView) findViewById(R.id.img_brandinfor_colletion);//收藏按钮
		more_consultation=(TextView)findViewById(R.id.more_consultation);//更多咨询
	    views = new ArrayList<View>();
	}

	/**
	 * Dispatches clicks by view id. The review, consultation and favourite branches prefer the id
	 * from the loaded store and use the intent's store_id when that id is null or empty.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.ly_gps:// 所在商场导航
			Intent gpsintent = new Intent(this,GPSNaviActivity.class);
			// The coordinates and address come from loadStoreInfo; before a load they are still
			// 0.0 and null.
			gpsintent.putExtra("geoLat", geoLat);
			gpsintent.putExtra("geoLng", geoLng);
			gpsintent.putExtra("address",address);
			context.startActivity(gpsintent);
			break;
		case R.id.review://更多评论
			Intent intent2 = new Intent(this, WebDiscussActivity.class);
			intent2.putExtra("code", code);
			if(storeInfos.getId() !=  null && !storeInfos.getId().equals("")){
				intent2.putExtra("refId", storeInfos.getId());
			}else{
				intent2.putExtra("refId", storeId);
			}
			intent2.putExtra("refType", "STORE");
			context.startActivity(intent2);
			break;
		case R.id.more_consultation://更多咨询
			Intent intent1 = new Intent(this, Consulting_listActivity.class);
			if(storeInfos.getId() !=  null && !storeInfos.getId().equals("")){
				intent1.putExtra("store_id", storeInfos.getId());
			}else{
				intent1.putExtra("store_id", storeId);
			}
			context.startActivity(intent1);
			
			break;
	   case R.id.img_brandinfor_colletion://收藏
			// Favouriting requires login. Without it the login screen is started with request code
			// 1 and no favourite request is sent.
			if (!app.getUserModel().loginStatus) {
				noLogin();
				return;
			}
			// Switches the shared handler to the collect parser for the coming reply.
			http = "join";
			if(storeInfos.getId() !=  null && !storeInfos.getId().equals("")){
				joinFavor(favType, storeInfos.getId());
			}else{
				joinFavor(favType, storeId);
			}
				
			   break;
		case R.id.activity_review_more:
			Intent intent4 = new Intent(this,MyActivitiesActivity.class);
			intent4.putExtra("fromPage", "StoreInfoActivity");
			intent4.putExtra("code",code);
			intent4.putExtra("activityClass", "STORE");
			startActivity(intent4);
			break;
	    case R.id.btn_call_phone:
	    	showDialogResult(storeTel);
	    	break;
		case R.id.lnl_clickable://活动
			// The tag is the ActivityModel stored by initActivityView, so this branch relies on
			// the activity block having been filled.
			ActivityModel activityObj = (ActivityModel) v.getTag();
			 Intent intent = new Intent(StoreInfoActivity.this, ActivityInfoActivity.class);	
			Bundle bundle = new Bundle();
		    bundle.putString("activityCode", activityObj.getActivityCode());
		    intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.sign_up_btn:// 立即报名
			ActivityModel obj = (ActivityModel) v.getTag();
			// Only activities with ifEnrollment "1" accept sign-up. Network and then login are
			// checked in that order, and the request is sent only when both pass.
			if (obj != null && obj.getIfEnrollment() != null&& obj.getIfEnrollment().equals("1")) {
				if (Utils.isNetworkAvailable(this)) {
					if (!app.getUserModel().loginStatus) {
						Intent loginIntent = new Intent(this,LoginActivity.class);
						loginIntent.putExtra("goto", "StoreMarketInforActivity");
						startActivityForResult(loginIntent, 1);
						return;
					}
					sendSignUpRequest(obj.getActivityId());
				} else {
					Toast.makeText(this,R.string.msg_network_error, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.msg_not_need_signup,Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lnl_hot_pro:
			// Each hot-product row carries its ProductModel as tag, set when loadStoreInfo
			// inflates it.
			ProductModel pro = (ProductModel) v.getTag();
			Intent intent5 = new Intent(this, ProductDetailsActivity.class);
			intent5.putExtra("productNo", pro.getProductNo());
			startActivity(intent5);
			break;

		default:
			break;
		}
	}

	/**
	 * Handles the sign-up reply. what 1 carries the response bytes under "resp" and what 2 means
	 * communication failed; the wait dialog is dismissed first in both cases.
	 */
	private Handler signupHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == 1) {
				String result = app.getParseResponce().parseActivitySignUpResponce(msg.getData().getByteArray("resp"));
				// Only a parsed result of "T" counts as success and switches the button to the
				// signed-up icon; any other value, null included, shows the failure toast.
				if (result != null && result.equals(RESULT_DATA)) {
					sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
					Toast.makeText(StoreInfoActivity.this,
							R.string.msg_signup_successed, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(StoreInfoActivity.this,
							R.string.msg_signup_failed, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(StoreInfoActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * 报名活动
	 * @param activity_id
	 */
	private void sendSignUpRequest(String activity_id) {
		showWaitBar(getString(R.string.msg_loading));
		// The reply goes to signupHandler rather than the shared handler, so the http tag is
		// neither needed nor changed here.
		String url = app.getSettingsModel().service_Url+ "/activity/applyName";
		app.getRequestBuilder().sendActivitySignUpRequest(signupHandler, url, activity_id);
	}

	private void noLogin() {
		// The login screen is told to return to this screen and is started for a result with
		// request code 1.
		intent = new Intent(this, LoginActivity.class);
		intent.putExtra("goto", "StoreInfoActivity");
		startActivityForResult(intent, 1);
	}

	/**
	 * 服务电话
	 */
	private void showDialogResult(final String msg) {
		// Confirming places the call with ACTION_CALL, which dials straight away and needs the
		// CALL_PHONE permission; cancel only closes. setCancelable(false) means back cannot
		// dismiss the dialog, only its buttons can.
		new AlertDialog.Builder(this).setTitle(getString(R.string.txt_custom_service_tel))
				.setMessage(msg).setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + msg));
								startActivityForResult(intent, 29);
							}
				}).setNegativeButton(getString(R.string.btn_cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false)
				.show();

	}

	/*
	 * 门店详情 加入收藏
	 */
	private void joinFavor(String favType, String refId) {
		// The wait dialog opens first; the reply reaches handler, and btnClick has already set the
		// tag to "join".
		showWaitBar(getString(R.string.msg_loading));
		if (!canceled) {
			String url = app.getSettingsModel().service_Url+ "/user/joinFavor";
			app.getRequestBuilder().joinFavorRequest(0, handler, url, refId,favType);
		}
	}

	/*
	 * 门店详情请求
	 */
	private void Storestherequest(String storeCode) {
		showWaitBar(getString(R.string.store_details_msg));
		if (!canceled) {
			// Uses appModel rather than app; both hold the same Application object from
			// getApplication().
			String url = appModel.getSettingsModel().service_Url+ "/store/storeInfo";
			appModel.getRequestBuilder().requestStoreInfo(handler, url, storeCode);

		}
	}

	/*
	 * 加载门店信息
	 */
	private void loadStoreInfo(StoreInfoModel info) {
		// Rebuilds the page from a parsed store and is called for each successful detail reply.
		total_page.setVisibility(View.VISIBLE);
		String[] split = info.getContents();
		photoList = new ArrayList<PicsModle>();
		// Each entry of getContents() becomes one pager photo. An empty array leaves photoList
		// empty, so the pager is not built and no rotation task starts.
		for (int i = 0; i < split.length; i++) {
			PicsModle pic = new PicsModle();
			pic.setPicPath(split[i]);
			pic.setDesc("测试描述" + i);
			pic.setAuthor("大笨笨" + i);
			pic.setUploadDate("2016-05-01");
			photoList.add(pic);
		}
		if (photoList != null && photoList.size() > 0) {
			refreshActivity();
			// A new executor is created each time store info loads; it fires every 3 seconds after
			// the first 3-second delay until the activity is destroyed.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
		}
		title_name_txt.setText(info.getName());
		LinearLayout lnl_unclosed = (LinearLayout) findViewById(R.id.lnl_unclosed);
		LinearLayout lnl_closed = (LinearLayout) findViewById(R.id.lnl_closed);
		// Status 1 shows the open block with name and rating. Any other status shows the closed
		// block, with 2 getting the suspension icon and every other value the closed icon.
		if (info.getStatus() == 1) {// 营业中
			lnl_unclosed.setVisibility(View.VISIBLE);
			lnl_closed.setVisibility(View.GONE);
			TextView store_name = (TextView) findViewById(R.id.store_name1);
			store_name.setText(info.getName());
			RatingBar rb_room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
			// The score must be text that parses as a float, for example "4.5" for four and a half
			// stars; parseFloat throws for anything else.
			rb_room_ratingbar.setRating(Float.parseFloat(info.getScore()));
			TextView count_pinglun = (TextView) findViewById(R.id.count_pinglun);
			count_pinglun.setVisibility(View.GONE);

		} else {
			lnl_unclosed.setVisibility(View.GONE);
			lnl_closed.setVisibility(View.VISIBLE);
			TextView store_name = (TextView) findViewById(R.id.store_name2);
			store_name.setText(info.getName());
			ImageView store_status_txt = (ImageView) findViewById(R.id.store_status_txt);
			if (info.getStatus() == 2) {
				store_status_txt.setImageResource(R.drawable.icon_info_suspension);

			} else {
				store_status_txt.setImageResource(R.drawable.icon_info_closed);

			}
			TextView txt_closed_reason = (TextView) findViewById(R.id.txt_closed_reason);
			txt_closed_reason.setText(info.getStatusNote());
		}
		// Kept in fields for the navigation click in btnClick.
		address = info.getAddress();
		TextView dingwei_text = (TextView) findViewById(R.id.dingwei_text);
		dingwei_text.setText(address);
		geoLng = info.getGeoLng();
		geoLat = info.getGeoLat();
		LinearLayout lnl_activity = (LinearLayout) findViewById(R.id.lnl_activity);
		if (info.getActivityList() != null && info.getActivityList().size() > 0) {
			lnl_activity.setVisibility(View.VISIBLE);
			// Only the first activity of the list is shown. The "#" in the more-activities label
			// is replaced by the activity count, so a count of "7" puts 7 in its place.
			initActivityView(info.getActivityList().get(0));// 活动
			TextView activity_review_more = (TextView) findViewById(R.id.activity_review_more);
			String str = getString(R.string.lab_review_more_activity);
			String newStr = str.replace("#", info.getActivitysCount());
			activity_review_more.setText(newStr);
		} else {
			lnl_activity.setVisibility(View.GONE);
		}
		if (info.getInfoList() != null && info.getInfoList().size() > 0) {// 拆分店铺信息
			lnl_infolist.setVisibility(View.VISIBLE);
			// Cleared before refilling so a second load does not duplicate rows; the product,
			// comment and consultation lists do the same.
			lnl_infolist.removeAllViews();
			for (int i = 0; i < info.getInfoList().size(); i++) {
				final MarketTime marke = info.getInfoList().get(i);
				RelativeLayout rl_info = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_info, null);
				TextView title_txt = (TextView) rl_info.findViewById(R.id.title_txt);
				title_txt.setText(marke.getTitle());
				TextView value_txt = (TextView) rl_info.findViewById(R.id.value_txt);
				value_txt.setText(marke.getValue());
				ImageView icon_next = (ImageView) rl_info.findViewById(R.id.icon_next);
				// Only the three titles compared here get an arrow; the other rows keep its space
				// as INVISIBLE, not GONE.
				if (marke.getTitle().equals("所在卖场") || marke.getTitle().equals("主营品牌")
						|| marke.getTitle().equals("门店电话")) {
					icon_next.setVisibility(View.VISIBLE);
				} else {
					icon_next.setVisibility(View.INVISIBLE);
				}
				lnl_infolist.addView(rl_info);
				/**
				 * 点击事件
				 */
				if (marke.getTitle().equals("门店电话")&& marke.getValue() != null && !marke.getValue().equals("")) {
					storeTel = marke.getValue();
				}
				// marke is final per iteration, so each listener acts on its own row.
				rl_info.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// A mall row opens the mall page only when both its id and code are
						// non-empty; otherwise the click does nothing.
						if (marke.getTitle().equals("所在卖场")&& marke.getId() != null && !marke.getId().equals("")&& marke.getCode() != null && !marke.getCode().equals("")) {
							Intent intent = new Intent(context,MarketInforActivity.class);
							intent.putExtra("mallId", marke.getId());
							intent.putExtra("mallCode", marke.getCode());
							context.startActivity(intent);
						} else if (marke.getTitle().equals("主营品牌")
								&& marke.getId() != null && !marke.getId().equals("")
								&& marke.getCode() != null && !marke.getCode().equals("")) {
							// A brand row's code, id and value are comma-separated parallel lists.
							// Code "b1,b2", id "11,12" and value "A,B" open a chooser showing A
							// and B; a single code or id goes straight to the brand page with the
							// raw id and code.
							String[] codeStrs = Utils.breakStr2Array(marke.getCode(), ",");
							String[] idStrs = Utils.breakStr2Array(marke.getId(), ",");
							String[] nameStrs = Utils.breakStr2Array(marke.getValue(), ",");
							
							if (codeStrs.length > 1 && idStrs.length > 1&& nameStrs.length > 0) {
								showSelectBrandDialog(codeStrs, idStrs, nameStrs);
							} else {
								Intent brandinforintent = new Intent(StoreInfoActivity.this,BrandInforActivity.class);
								brandinforintent.putExtra("brandId", marke.getId());
								brandinforintent.putExtra("brandCode", marke.getCode());
								startActivity(brandinforintent);
							}
						} else if (marke.getTitle().equals("门店电话")&& marke.getValue() != null && !marke.getValue().equals("")) {
							showDialogResult(storeTel);
						}
					}
				});
			}
		} else {
			lnl_infolist.setVisibility(View.INVISIBLE);
		}
		LinearLayout lnl_hot_product = (LinearLayout) findViewById(R.id.lnl_hot_product);
		final List<ProductModel> proList = info.getProductList();
		if (proList != null && proList.size() > 0) {
			lnl_hot_product.setVisibility(View.VISIBLE);
			lnl_hot_product.removeAllViews();
			for (int i = 0; i < proList.size(); i++) {
				final ProductModel pro = proList.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.item_hot_product, null);
				view.setTag(pro);
				initHotProductView(pro, view);
				lnl_hot_product.addView(view);
			}
		} else {
			lnl_hot_product.setVisibility(View.GONE);
		}
		final List<CommentModel> detailsArry = info.getDetailsCommentsModel();
		if (detailsArry != null && detailsArry.size() > 0) {
			lnl_commentlist.setVisibility(View.VISIBLE);
			lnl_commentlist.removeAllViews();
			for (int i = 0; i < detailsArry.size(); i++) {
				final CommentModel obj = detailsArry.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.activity_details_comments, null);
				view.setTag(obj);
				TextView user_name = (TextView) view.findViewById(R.id.user_name);
				user_name.setText(obj.getNickName());

				TextView time = (TextView) view.findViewById(R.id.time);
				// createTime is epoch milliseconds held as text and is shown in the device's time
				// zone; text that is not a long makes parseLong throw.
				Date date = new Date(Long.parseLong(obj.getCreateTime()));
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				time.setText(format.format(date));

				TextView comments_details = (TextView) view.findViewById(R.id.comments_details);
				comments_details.setText(obj.getContent());
				RatingBar room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);
				// scoreStr must also parse as a float, or parseFloat throws.
				room_ratingbar.setRating(Float.parseFloat(obj.getScoreStr()));

				final ImageView img_comments = (ImageView) view.findViewById(R.id.img_comments);
				String url = obj.getFace();
				Bitmap bmp3 = BitmapFactory.decodeResource(context.getResources(),R.drawable.touxiang);
				// Null, empty and the literal text "null" all fall back to the bundled avatar
				// image.
				if (url == null || url.equals("") || url.equals("null")) {
					img_comments.setImageBitmap(bmp3);
				} else {
					Glide.with(this)
							.load(url)
							.asBitmap()
							.centerCrop()
							.into(new BitmapImageViewTarget(img_comments) {
								@Override
								protected void setResource(Bitmap resource) {
									// The bitmap is wrapped with a corner radius of 100 px, so
									// avatars of about 200 px or less come out as circles.
									RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(StoreInfoActivity.this.getResources(),
													resource);
									circularBitmapDrawable.setCornerRadius(100);
									img_comments.setImageDrawable(circularBitmapDrawable);
								}
							});
				}
				GridView comments_detailsdview = (GridView) view.findViewById(R.id.comments_detailsdview);
				final List<PicsModle> pics = obj.getPics();
				ImgGridAdapter adapter = new ImgGridAdapter(context, pics);
				comments_detailsdview.setAdapter(adapter);
				comments_detailsdview.setOnItemClickListener(new OnItemClickListener() {
					// Tapping a picture opens the viewer with this comment's whole picture list
					// and the tapped index.
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						Intent intent = new Intent(context, ViwePageActivity.class);
						intent.putExtra("picture", (Serializable) pics);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
				});
				UtilityGridView.setListViewHeightBasedOnChildren(comments_detailsdview);
				lnl_commentlist.addView(view);
			}
			String str = getString(R.string.lab_review_more_comment);
			// The total in the label comes from the first comment's count, not from the list size.
			// Three rows shown with a count of 25 read 25.
			String newStr = str.replace("#", detailsArry.get(0).getCount()+ "");
			review.setText(newStr);
		} else {
			lnl_commentlist.setVisibility(View.GONE);
			review.setText(R.string.lab_no_comment);
		}

		final List<ConsultModel> brandIdArray = info.getProblemsList();

		if (brandIdArray != null && brandIdArray.size() > 0) {
			lnl_consultlist.setVisibility(View.VISIBLE);
			lnl_consultlist.removeAllViews();
			for (int i = 0; i < brandIdArray.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.details_consult, null);
				final ConsultModel model = brandIdArray.get(i);
				view.setTag(model);

				TextView xiangqing_zixun = (TextView) view.findViewById(R.id.xiangqing_zixun);
				xiangqing_zixun.setText(model.getProblemUser());

				TextView zixun_reply = (TextView) view.findViewById(R.id.zixun_reply);
				zixun_reply.setText("咨询：" + model.getProblemContent());
				lnl_consultlist.addView(view);
			}
			// As with comments, the number shown is the first consultation's count, not the number
			// of rows added.
			more_consultation.setText("查看更多资讯( "+brandIdArray.get(0).getCount()+" ) >");
		} else {
			lnl_consultlist.setVisibility(View.GONE);
			more_consultation.setText(R.string.lab_no_consultation);
		}
		// Flag 0 means the store is not yet a favourite and shows the green add button; any other
		// value shows the grey remove button.
		if (info.getFlag() == 0) {
			img_brandinfor_colletion.setText("收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
		} else {
			img_brandinfor_colletion.setText("取消收藏");
			img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
		}
	}

	/**
	 * Shows the brand names. The tapped index picks the id and code at the same position, so the
	 * three lists must line up.
	 */
	private void showSelectBrandDialog(final String[] codeStrs, final String[] idStrs,
			String[] nameStrs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择主营品牌");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				Intent brandinforintent = new Intent(StoreInfoActivity.this,BrandInforActivity.class);
				brandinforintent.putExtra("brandId", idStrs[which]);
				brandinforintent.putExtra("brandCode", codeStrs[which]);
				startActivity(brandinforintent);
			}
		};

		builder.setItems(nameStrs, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void initActivityView(ActivityModel activityInfo) {
		LinearLayout lnl_clickable = (LinearLayout) findViewById(R.id.lnl_clickable);
		// This tag is what btnClick's lnl_clickable branch reads when the block is tapped.
		lnl_clickable.setTag(activityInfo);

		final ImageView img_activity = (ImageView) findViewById(R.id.img_activity_up);
		String path2 = activityInfo.getActivityImg();
		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),R.drawable.icon_default_activity);
		// Null, empty or "null" paths show the bundled default activity image.
		if (path2 == null || path2.equals("") || path2.equals("null")) {
			img_activity.setImageBitmap(bmp2);
		} else {
			Glide.with(this).load(path2).into(img_activity);
		
		}

		TextView activity_name = (TextView) findViewById(R.id.activity_name);
		activity_name.setText(activityInfo.getActivityName());

		LinearLayout lnl_started = (LinearLayout) findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout) findViewById(R.id.lnl_unstart);

		// ifStart "1" shows the day, hour and minute fields. "0" shows the begin-to-end date
		// range, and null or any other value reads as ended.
		if (activityInfo.getIfStart() != null&& activityInfo.getIfStart().equals("1")) {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);
			TextView days_txt = (TextView) findViewById(R.id.days_txt);
			days_txt.setText(activityInfo.getDay());

			TextView hours_txt = (TextView) findViewById(R.id.hours_txt);
			hours_txt.setText(activityInfo.getHour());

			TextView minute_txt = (TextView) findViewById(R.id.minute_txt);
			minute_txt.setText(activityInfo.getMinute());

		} else {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);
			TextView time_txt = (TextView) findViewById(R.id.time_txt);
			if (activityInfo.getIfStart() != null && activityInfo.getIfStart().equals("0")) {
				time_txt.setText(Utils.timeStamp2DateWithoutTime(activityInfo.getBeginTime())+ "-"+ Utils.timeStamp2DateWithoutTime(activityInfo.getEndTime()));
			} else {
				time_txt.setText(R.string.lab_activity_ended);
			}

		}
		ImageView yh_type = (ImageView) findViewById(R.id.yh_type);
		// Types other than the three listed leave the image that the layout already shows.
		if (activityInfo.getActivityType() != null) {
			if (activityInfo.getActivityType().equals("DISCOUNT")) {// 打折
				yh_type.setImageResource(R.drawable.activity_type_discount);
			} else if (activityInfo.getActivityType().equals("GROUP")) {// 团购
				yh_type.setImageResource(R.drawable.activity_type_group);
			} else if (activityInfo.getActivityType().equals("GIFT")) {// 赠送
				yh_type.setImageResource(R.drawable.activity_type_give);
			}
		}

		TextView yh_name = (TextView) findViewById(R.id.yh_name);
		yh_name.setText(activityInfo.getActivityRemark());

		sign_up_btn = (ImageView) findViewById(R.id.sign_up_btn);
		// The tag lets btnClick's sign-up branch read the activity without a lookup.
		sign_up_btn.setTag(activityInfo);
		// There are three states. Enrollment "1" with applyName "1" means already signed up,
		// enrollment "1" otherwise invites sign-up, and any other value means no sign-up is
		// needed.
		if (activityInfo.getIfEnrollment() != null&& activityInfo.getIfEnrollment().equals("1")) {
			if (activityInfo.getIfApplyName() != null&& activityInfo.getIfApplyName().equals("1")) {
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			} else {
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		} else {
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);
		}

		TextView txt_count = (TextView) findViewById(R.id.txt_count);
		// Hidden only for exactly "0"; a null enrollment flag still shows the count label.
		if (activityInfo.getIfEnrollment() != null && activityInfo.getIfEnrollment().equals("0")) {
			txt_count.setVisibility(View.INVISIBLE);
		} else {
			txt_count.setVisibility(View.VISIBLE);
			String str = getString(R.string.lab_signup_counts);
			String newStr = str.replace("#", activityInfo.getEnrollmentNumber());
			txt_count.setText(newStr);
		}
		TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
		// A non-empty distance gets a metre suffix, so "350" becomes "350 米".
		if (activityInfo.getDistance() == null|| activityInfo.getDistance().equals("")) {
			txt_distance.setText("");
		} else {
			txt_distance.setText(activityInfo.getDistance() + " 米");
		}

	}

	// 加载推荐商品
	private void initHotProductView(ProductModel pro, View view) {
		ImageView hot_pro_img = (ImageView) view.findViewById(R.id.hot_pro_img);
		String url = pro.getProductPic();
		Bitmap bmp3 = BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_err_small);
		// Null, empty or "null" product pictures show the bundled error image.
		if (url == null || url.equals("") || url.equals("null")) {
			hot_pro_img.setImageBitmap(bmp3);
		} else {
			Glide.with(this).load(url).into(hot_pro_img);
		}

		TextView pro_name_txt = (TextView) view.findViewById(R.id.pro_name_txt);
		pro_name_txt.setText(pro.getProductName());
		TextView price_txt = (TextView) view.findViewById(R.id.price_txt);
		price_txt.setText(pro.getMemberPrice());
		TextView original_price_txt = (TextView) view.findViewById(R.id.original_price_txt);
		// The "#" in the original-price label is replaced with the market price, and the
		// strikethrough then spans the whole string, from 0 to its length.
		String originalPrice = getString(R.string.lab_original_price).replace("#", pro.getMarketPrice());
		SpannableString sp = new SpannableString(originalPrice);
		sp.setSpan(new StrikethroughSpan(), 0, originalPrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		original_price_txt.setText(sp);
	}

	/**
	 * Builds one ImageView per photo, each square at the pager's current width. It then installs
	 * the adapter and page listener, creates the dots, and highlights the page at advCurrentItem.
	 */
	private void refreshActivity() {
		for (int i = 0; i < photoList.size(); i++) {
			int wid = advsViewPage.getWidth();
			ViewGroup.LayoutParams mParams = new LinearLayout.LayoutParams(wid,wid);// 动态设置ImageView的布局属性
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			String path = photoList.get(i).getPicPath();
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.icon_default_store);
			// Paths that are null, empty or "null" use the bundled default store image.
			if (path == null || path.equals("") || path.equals("null")) {
				iv.setImageBitmap(bmp);
			} else {
				Glide.with(this).load(path).into(iv);
			}
			iv.setClickable(true);
			// Any photo tap opens the full-screen viewer at the page currently shown.
			iv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					reviewPhotoPage();
				}
			});
			views.add(iv);
		}
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
		advsViewPage.setAdapter(vpAdapter);
		advsViewPage.setOnPageChangeListener(new myPageChangeListener(true));
		advsViewPage.setCurrentItem(advCurrentItem);
		initDots();
		setCurDot(advsViewPage.getCurrentItem(), dots);

	}

	/**
	 * Sends every photo path in order, plus the current pager index, so the viewer opens on the
	 * same photo.
	 */
	private void reviewPhotoPage() {
		List<String> pathStrList = new ArrayList<String>();
		for (int i = 0; i < photoList.size(); i++) {
			pathStrList.add(photoList.get(i).getPicPath());
		}
		Intent intent = new Intent(context, ViwePageActivity.class);
		intent.putExtra("source", "particulars");
		// 绑定传输图片路径的list
		intent.putExtra("picture", (Serializable) pathStrList);
		// 绑定传输当前选中图片position的参数position
		intent.putExtra("position", advsViewPage.getCurrentItem());
		context.startActivity(intent);
	}

	/**
	 * Inflates one dot per photo, tags it with its index and appends it to the ww container, so
	 * dots and pages match one to one.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ww);
		LayoutInflater lif = LayoutInflater.from(this);
		dots = new ImageView[photoList.size()];
		for (int i = 0; i < photoList.size(); i++) {
			ImageView dot_iv = (ImageView) lif.inflate(R.layout.iv_view_pager_dot, null);// 通过xml布局文件，获取布局对象
			dots[i] = dot_iv;// 加入到ImageView数组中
			dots[i].setTag(i);
			ll.addView(dot_iv);
		}
	}

	/**
	 * Disables only the current dot and enables the rest: position 1 of 3 leaves dots 0 and 2
	 * enabled. position must be below dots.length.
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
	 * Shared reply handler for the detail and favourite requests. what 1 carries response bytes
	 * under "resp", and what 2 shows the communication-failure toast.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (waitbar != null)
					waitbar.dismiss();

				if (http.equals("STORE")) {// 店铺详情

					storeInfos = appModel.getParseResponce().analysisStoreInfo(msg.getData().getByteArray("resp"));
					// The outcome is read from the static HttpMsg.result after parsing. "T" with a
					// parsed model loads the page, "F" toasts HttpMsg.result_msg, and any other
					// value does nothing.
					if (storeInfos != null && HttpMsg.result.equals(RESULT_DATA)) {
						loadStoreInfo(storeInfos);
					} else if (HttpMsg.result.equals("F")) {
						Toast(HttpMsg.result_msg, 0);
					}

				} else if (http.equals("join")) {// 收藏
					String result = app.getParseResponce().parseCollectResponce(msg.getData().getByteArray("resp"));

					if (result != null && HttpMsg.result.equals(RESULT_DATA)) {
						// result_code "0" means the store is no longer a favourite, which returns
						// the button to the green add state; any other code means it is now a
						// favourite and shows the grey state.
						if (HttpMsg.result_code.equals("0")) {
							img_brandinfor_colletion.setText("收藏");
							img_brandinfor_colletion.setBackgroundDrawable(getResources().getDrawable(R.drawable.xiangqingbtn_shap_green));
							Toast.makeText(StoreInfoActivity.this, "已取消收藏",0).show();
						} else {
							img_brandinfor_colletion.setText("取消收藏");
							img_brandinfor_colletion.setBackgroundDrawable( getResources().getDrawable(R.drawable.xiangqingbtn_shap_huise));
							Toast.makeText(StoreInfoActivity.this, "已加入收藏",0).show();
						}
					}
				}

			} else if (msg.what == 2) {
				if (waitbar != null)
					waitbar.dismiss();
				Toast
						.makeText(
								StoreInfoActivity.this,
								getResources().getString(
										R.string.msg_communication_failed),
								Toast.LENGTH_SHORT).show();
			}

		}

	};

	/**
	 * Opens a new indeterminate, cancelable wait dialog and resets canceled; backing out of it
	 * sets canceled to true, while touching outside does not cancel it.
	 */
	private void showWaitBar(String msg) {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		waitbar = ProgressDialog.show(this, null, msg, true, true,
				new OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						canceled = true;
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * what 0 passes duration 0, the value of Toast.LENGTH_SHORT; any other value passes 1, the
	 * value of LENGTH_LONG.
	 */
	public void Toast(String str, int what) {
		if (what == 0) {
			Toast.makeText(context, str, 0).show();
		} else {
			Toast.makeText(context, str, 1).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page leaving the foreground to the StatService analytics library; onResume
		// reports it returning.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The executor exists only if photos were loaded. shutdownNow stops ScrollTask, so nothing
		// posts to myTaskHandler after the activity is gone.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		super.onDestroy();
	}

	/**
	 * With isAdv true, page selection updates advCurrentItem and the dots; with false, it is
	 * ignored. The no-argument constructor keeps the default true.
	 */
	class myPageChangeListener implements OnPageChangeListener {
		private boolean isAdv = true;

		public myPageChangeListener() {

		}

		public myPageChangeListener(boolean isAdv) {
			this.isAdv = isAdv;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			if (isAdv) {
				// Storing the swiped index makes the next automatic advance continue from the page
				// the user chose.
				advCurrentItem = arg0;
				setCurDot(arg0, dots);
			}
		}
	}

	/**
	 * Created on the main thread, so its messages run there, where the pager may be changed; each
	 * one moves the pager to advCurrentItem.
	 */
	private Handler myTaskHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			advsViewPage.setCurrentItem(advCurrentItem);
		}
	};

	private class ScrollTask implements Runnable {

		public void run() {
			// 同步
			synchronized (advsViewPage) {
				// Advances with wrap-around, so with 3 photos index 2 becomes 0. photoList is
				// non-empty here because the task is scheduled only when its size is above 0.
				advCurrentItem = (advCurrentItem + 1) % photoList.size();
				// run executes on the executor thread, so the page change is handed to the main
				// thread through the handler rather than done here.
				myTaskHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

}
