/*
 * Shows the details of one promotional activity and lets a logged-in user sign up for it. onCreate
 * reads the activity code from the launching intent and sends an info request. mHandler parses the
 * reply and calls initView, which fills the page and keeps the root frame hidden until then.
 * Tapping either sign-up control runs toSignUp, which goes to login or sends a sign-up request
 * whose reply signupHandler handles. A successful sign-up sets a flag that back() turns into
 * RESULT_OK for the caller. Both request paths share one wait dialog, which showWaitBar replaces
 * and the handlers dismiss.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.model.BbsModel;
import com.vv.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoActivity extends Activity {
	private AppModel app;
	private FrameLayout total_page;
	/**
	 * Sent to the server with the info request, then copied onto the parsed model so the merchants
	 * link can pass it on.
	 */
	private String activityCode;
	private ActivityModel activityInfo;
	/**
	 * Set only after a successful sign-up, so back() can tell the caller whether its data changed.
	 */
	private boolean needRefreshFlag = false;
	/**
	 * Shared by both requests; showWaitBar replaces it, and each handler and onDestroy dismiss it.
	 */
	private Dialog waitbar;
	/**
	 * Set in initView; signupHandler reads it to show the signed-up state without reloading the
	 * page.
	 */
	private ImageView sign_up_btn;
	private TextView btn_signup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不带标题
		setContentView(R.layout.activity_activityinfo);
		app = (AppModel)this.getApplication();
		TextView txtTitle = (TextView) findViewById(R.id.title_name_txt);
		txtTitle.setText(R.string.activity_info_title);
		total_page = (FrameLayout)findViewById(R.id.total_page);
		// Stays hidden until a successful info reply reaches initView, so an empty layout is never
		// shown.
		total_page.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		activityCode = intent.getStringExtra("activityCode");
		String extraMap = intent.getStringExtra("extraMap");
		// An "extraMap" JSON string takes priority over the plain extra. If it has no "code" key
		// the value becomes "0". If the JSON does not parse, the value from "activityCode" is
		// kept.
		if (extraMap != null) {
			try {
				JSONObject json = new JSONObject(extraMap);
				activityCode = json.optString("code", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		sendGetActivityInfoDataRequest();
	}
	/**
	 * Receives the info reply. what 1 carries the raw body under "resp", and what 2 means the
	 * request failed.
	 */
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if(waitbar != null) waitbar.dismiss();
            if(msg.what==1) {
            	activityInfo = app.getParseResponce().parseActivityInfoResponce(msg.getData().getByteArray("resp"));
            	// The page is built only when parsing gives a model and HttpMsg.result is "T".
            	// Otherwise the server's message in HttpMsg.result_msg is shown.
            	if(activityInfo != null&&HttpMsg.result.equals("T")){
            		// The code is attached here because btnClick later reads it from the model for
            		// the merchants screen.
            		activityInfo.setActivityCode(activityCode);
            		initView();
            	}else{
            		Toast.makeText(ActivityInfoActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
            	}
            }else if(msg.what==2){	
            	Toast.makeText(ActivityInfoActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
            }	    
        };
	};
	/**
	 * Receives the sign-up reply. On "T" it swaps the icon, hides the text button and marks the
	 * caller for a refresh, without reloading the page.
	 */
	private Handler signupHandler = new Handler(){
        @Override
		public void handleMessage(Message msg) {
        	if(waitbar != null) waitbar.dismiss();
            if(msg.what==1) {
            	String result = app.getParseResponce().parseActivitySignUpResponce(msg.getData().getByteArray("resp"));
            	if(result != null&&result.equals("T")){
    				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
    				btn_signup.setVisibility(View.GONE);
					Toast.makeText(ActivityInfoActivity.this, R.string.msg_signup_successed, Toast.LENGTH_SHORT).show();
					needRefreshFlag = true;
            	}else{
            		Toast.makeText(ActivityInfoActivity.this, R.string.msg_signup_failed, Toast.LENGTH_SHORT).show();
            	}
            }else if(msg.what==2){	
            	Toast.makeText(ActivityInfoActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
            }	    
        };
	};
	private void sendGetActivityInfoDataRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url+"/activity/activityInfo";
		// Longitude and latitude are turned into strings by appending "" before they are sent.
		app.getRequestBuilder().sendGetActivityInfoDataRequest(mHandler,url, activityCode, HttpMsg.lon+"", HttpMsg.lat+"");
	}
	/**
	 * Fills every section from activityInfo, so it must only run after a successful parse.
	 * Containers are cleared before rows are added, so running it again does not repeat rows.
	 */
	private void initView() {
		total_page.setVisibility(View.VISIBLE);
		ImageView activityadvimg = (ImageView)findViewById(R.id.activityadvimg);
		String path = activityInfo.getActivityBigImg();
		// Empty paths and the literal text "null" are skipped, so Glide is never asked to load
		// them.
		if(path != null && !path.equals("") && ! path.equals("null")) {
			Glide.with(this).load(path).into(activityadvimg);
        }
		LinearLayout lnl_clickable = (LinearLayout)findViewById(R.id.lnl_clickable);
		// Stores the model on the clickable area so a listener can read it back from the view.
		lnl_clickable.setTag(activityInfo);
		
		FrameLayout fl_activity_img = (FrameLayout)findViewById(R.id.fl_activity_img);
		fl_activity_img.setVisibility(View.GONE);
		
		TextView activity_name = (TextView)findViewById(R.id.activity_name);
		activity_name.setText(activityInfo.getActivityName());
		//判断活动是否已经开始（0为未开始；1为已开始）
		LinearLayout lnl_started = (LinearLayout)findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout)findViewById(R.id.lnl_unstart);
		// Only "1" counts as started and shows the day/hour/minute figures. "0" shows the
		// begin–end date range. Any other value, null included, shows the ended label.
		if (!(activityInfo.getIfStart() != null && activityInfo.getIfStart().equals("1"))) {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);
			TextView time_txt = (TextView)findViewById(R.id.time_txt);
			if (activityInfo.getIfStart() != null && activityInfo.getIfStart().equals("0")) {
				time_txt.setText(Utils.timeStamp2DateWithoutTime(activityInfo.getBeginTime())+"至"+Utils.timeStamp2DateWithoutTime(activityInfo.getEndTime()));
			} else {
				time_txt.setText(R.string.lab_activity_ended);
			}
		} else {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);
			TextView days_txt = (TextView)findViewById(R.id.days_txt);
			days_txt.setText(activityInfo.getDay());
			TextView hours_txt = (TextView)findViewById(R.id.hours_txt);
			hours_txt.setText(activityInfo.getHour());
			TextView minute_txt = (TextView)findViewById(R.id.minute_txt);
			minute_txt.setText(activityInfo.getMinute());
		}
		
		//活动类型（DISCOUNT 特惠;GROUP团购;GIFT赠送）
		ImageView yh_type = (ImageView)findViewById(R.id.yh_type);
		// Unknown or null types leave the layout's default icon in place.
		if (activityInfo.getActivityType() != null) {
			if (activityInfo.getActivityType().equals("DISCOUNT")) {
				yh_type.setImageResource(R.drawable.activity_type_discount);
			} else if (activityInfo.getActivityType().equals("GROUP")) {
				yh_type.setImageResource(R.drawable.activity_type_group);
			} else if (activityInfo.getActivityType().equals("GIFT")) {
				yh_type.setImageResource(R.drawable.activity_type_give);
			}
		}
		TextView yh_name = (TextView)findViewById(R.id.yh_name);
		yh_name.setText(activityInfo.getActivityRemark());

		sign_up_btn = (ImageView)findViewById(R.id.sign_up_btn);
		// Set before the icon is picked. Enrollment "1" gives the signed-up or sign-up icon
		// depending on ifApplyName, and anything else gives the no-sign-up icon.
		sign_up_btn.setVisibility(View.INVISIBLE);
		//是否需要报名（1需要报名：已报名显示已报名，未报名显示我要报名；否则显示免报名）
		if (activityInfo.getIfEnrollment() != null && activityInfo.getIfEnrollment().equals("1")) {
			if (activityInfo.getIfApplyName() != null && activityInfo.getIfApplyName().equals("1")) {
				//已经报名
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			} else {
				//未报名
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		} else {
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);
		}
		
		TextView txt_count = (TextView)findViewById(R.id.txt_count);
		// The count is hidden only when enrollment is exactly "0". A null enrollment still shows
		// the count if one exists. For example, a count of "12" replaces each "#" in the template
		// with "12".
		if (activityInfo.getIfEnrollment() != null && activityInfo.getIfEnrollment().equals("0")) {
			//无需报名的活动不显示报名人数
			txt_count.setVisibility(View.INVISIBLE);
		} else {
			if (activityInfo.getEnrollmentNumber() != null && !activityInfo.getEnrollmentNumber().equals("")) {
				txt_count.setVisibility(View.VISIBLE);
				String countTemplate = getString(R.string.lab_signup_counts);
				String newStr = countTemplate.replace("#", activityInfo.getEnrollmentNumber());
				txt_count.setText(newStr);
			} else {
				txt_count.setVisibility(View.INVISIBLE);
			}
		}

		TextView txt_distance = (TextView)findViewById(R.id.txt_distance);
		if (activityInfo.getDistance() != null && !activityInfo.getDistance().equals("")) {
			txt_distance.setVisibility(View.VISIBLE);
			// The distance is shown as given, with the metre suffix added.
			txt_distance.setText(activityInfo.getDistance()+"米");
		} else {
			txt_distance.setVisibility(View.INVISIBLE);
		}
		
		TextView favorable_content = (TextView)findViewById(R.id.favorable_content);
		favorable_content.setText(activityInfo.getActivityRemark());
		
		LinearLayout ly_merchants = (LinearLayout)findViewById(R.id.ly_merchants);
		// The empty check runs before parseInt, so an empty string is never parsed. The section is
		// shown only when the number is above zero.
		if (activityInfo.getMerchantCount() != null && !activityInfo.getMerchantCount().equals("") 
				&& Integer.parseInt(activityInfo.getMerchantCount()) > 0) {
			ly_merchants.setVisibility(View.VISIBLE);
			TextView merchants_txt = (TextView)findViewById(R.id.merchants_txt);
			String strNew = getString(R.string.lab_merchant_count).replace("#", activityInfo.getMerchantCount());
			merchants_txt.setText(strNew);
		} else {
			ly_merchants.setVisibility(View.GONE);
		}
		
		LinearLayout ly_gps = (LinearLayout)findViewById(R.id.ly_gps);
		if (activityInfo.getActivityAddress() != null && !activityInfo.getActivityAddress().equals("")) {
			ly_gps.setVisibility(View.VISIBLE);
			TextView address_txt = (TextView)findViewById(R.id.address_txt);
			address_txt.setText(activityInfo.getActivityAddress());
			TextView distance_txt = (TextView)findViewById(R.id.distance_txt);
			if (activityInfo.getDistance() != null && !activityInfo.getDistance().equals("")) {
				distance_txt.setVisibility(View.VISIBLE);
				distance_txt.setText(activityInfo.getDistance()+"米");
			} else {
				distance_txt.setVisibility(View.INVISIBLE);
			}
		} else {
			ly_gps.setVisibility(View.GONE);
		}
		
		//讨论区域
		LinearLayout lnl_discussion_area = (LinearLayout)findViewById(R.id.lnl_discussion_area);
		// The inner check repeats this one, so the inner GONE branch cannot be reached from here.
		if(activityInfo.getBbsList()!=null&&activityInfo.getBbsList().size()>0) {
			lnl_discussion_area.setVisibility(View.VISIBLE);
			LinearLayout lnl_discussion = (LinearLayout)findViewById(R.id.lnl_discussion);
			if(activityInfo.getBbsList()!=null&&activityInfo.getBbsList().size()>0) {
				lnl_discussion.setVisibility(View.VISIBLE);
				lnl_discussion.removeAllViews();
				for(int i=0;i<activityInfo.getBbsList().size();i++) {
					// Each row is inflated with no parent and then added to the container, so any
					// layout params set on the item root are not applied.
					View view = LayoutInflater.from(ActivityInfoActivity.this).inflate(R.layout.item_discussion, null);
					BbsModel bbsObj = activityInfo.getBbsList().get(i);
					// The tag holds the post model. btnClick's discussion_item case reads it to
					// open that post's URL.
					view.setTag(bbsObj);
					TextView discuss_title = (TextView)view.findViewById(R.id.discuss_title);
					discuss_title.setText(bbsObj.getBbsTitle());
					TextView discuss_content = (TextView)view.findViewById(R.id.discuss_content);
					discuss_content.setText(bbsObj.getBbsContent());
					TextView name_txt = (TextView)view.findViewById(R.id.name_txt);
					name_txt.setText(bbsObj.getUserName());
					TextView time_txt = (TextView)view.findViewById(R.id.time_txt);
					time_txt.setText(bbsObj.getCreateTime());
					TextView discuss_count_txt = (TextView)view.findViewById(R.id.discuss_count_txt);
					String countStr = getString(R.string.lab_discuss_counts).replace("#", bbsObj.getBbsCommentNum());
					discuss_count_txt.setText(countStr);
					lnl_discussion.addView(view);
				}
			} else {
				lnl_discussion.setVisibility(View.GONE);
			}
		} else {
			lnl_discussion_area.setVisibility(View.GONE);
		}
		
		//活动介绍的图片
		LinearLayout lnl_activityimages = (LinearLayout)findViewById(R.id.lnl_activityimages);
		if(activityInfo.getActivityInfoImgPath()!=null&&activityInfo.getActivityInfoImgPath().size()>0) {
			lnl_activityimages.setVisibility(View.VISIBLE);
			lnl_activityimages.removeAllViews();
			// Descriptions are read by the same index as the image paths, so the description list
			// must have at least as many entries as the path list.
			for(int i=0;i<activityInfo.getActivityInfoImgPath().size();i++) {
				View view = LayoutInflater.from(ActivityInfoActivity.this).inflate(R.layout.item_activity_imginfo, null);

				String imgUrl = activityInfo.getActivityInfoImgPath().get(i);
				ImageView imageView = (ImageView) view.findViewById(R.id.activity_img);
				if (imgUrl != null && !imgUrl.equals("") && !imgUrl.equals("null")) {
					Glide.with(this).load(imgUrl).into(imageView);
				}
				
				TextView desc_txt = (TextView)view.findViewById(R.id.desc_txt);
				String desc = activityInfo.getActivityInfoImgDesc().get(i);
				if (desc != null && !desc.equals("")) {
					desc_txt.setVisibility(View.VISIBLE);
					desc_txt.setText(desc);
				} else {
					desc_txt.setVisibility(View.GONE);
				}
				
				lnl_activityimages.addView(view);
			}
		} else {
			lnl_activityimages.setVisibility(View.GONE);
		}
		
		btn_signup = (TextView)findViewById(R.id.btn_signup);
		//判断是否显示 参加报名
		if (activityInfo.getIfEnrollment() != null && activityInfo.getIfEnrollment().equals("1")) {
			if (activityInfo.getIfApplyName() != null && activityInfo.getIfApplyName().equals("1")) {
				//已经报名
				btn_signup.setVisibility(View.GONE);
			} else {
				btn_signup.setVisibility(View.VISIBLE);
			}
		} else {
			//无需报名
			btn_signup.setVisibility(View.GONE);
		}
	}

	/*按钮事件*/
	public void btnClick(View v) {      
		switch (v.getId()) {
		//返回上一页
		case R.id.title_left_bt:
			back();
			break;
		//现在报名
		case R.id.sign_up_btn:
			toSignUp();
			break;
		//查看商铺信息
		case R.id.ly_merchants:
			Intent mallIntent = new Intent(this, MallStoresList.class);
			mallIntent.putExtra("activityCode", activityInfo.getActivityCode());
			startActivity(mallIntent);
			break;
		//活动地址信息，进入导航
		case R.id.ly_gps:
			Intent intent = new Intent(this, GPSNaviActivity.class);
			intent.putExtra("geoLat", activityInfo.getLat());
			intent.putExtra("geoLng", activityInfo.getLon());
			intent.putExtra("address", activityInfo.getActivityAddress());
			startActivity(intent);
			break;
		// Expects the BbsModel tag set in initView.
		case R.id.discussion_item:
			BbsModel bbsObj = (BbsModel)v.getTag();
			Intent discussIntent = new Intent(this, HtmlCommunityActivity.class);
			discussIntent.putExtra("topic", bbsObj.getDiscussUrl());
			startActivity(discussIntent);
			break;
		case R.id.lnl_discussion_title:
			Intent discussionIntent = new Intent(this, HtmlCommunityActivity.class);
			// Both the title and the add-post row open the same fixed forum group page.
			discussionIntent.putExtra("topic", "http://forum.example/forum.php?mod=group&fid=42");
			startActivity(discussionIntent);
			break;
		case R.id.lnl_addtodiscuss:
			Intent addDiscussIntent = new Intent(this, HtmlCommunityActivity.class);
			addDiscussIntent.putExtra("topic", "http://forum.example/forum.php?mod=group&fid=42");
			startActivity(addDiscussIntent);
			break;
		case R.id.btn_signup:
			toSignUp();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends a request only when enrollment is "1", ifApplyName is exactly "0", the network is up
	 * and the user is logged in. A null ifApplyName gives the already-signed-up message.
	 */
	private void toSignUp() {
		if (activityInfo.getIfEnrollment() != null && activityInfo.getIfEnrollment().equals("1")) {
			if (activityInfo.getIfApplyName() != null && activityInfo.getIfApplyName().equals("0")) {
				if(Utils.isNetworkAvailable(this)){
					if(!app.getUserModel().loginStatus){
						Intent intent = new Intent(ActivityInfoActivity.this, LoginActivity.class);
						intent.putExtra("goto", "ActivityInfoActivity");
						// Login starts with request code 1, and the "goto" extra names this screen
						// as the place to return to.
						startActivityForResult(intent, 1);
					}else{
						//登录上的，直接报名
						sendSignUpRequest(activityInfo.getActivityId());
					}
				}else {
					Toast.makeText(ActivityInfoActivity.this, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
				} 
			} else {
				Toast.makeText(ActivityInfoActivity.this, R.string.msg_signed_up, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ActivityInfoActivity.this, R.string.msg_not_need_signup, Toast.LENGTH_SHORT).show();
		}
	}
	private void sendSignUpRequest(String activityId) {
		// An empty or null id shows a toast and sends nothing, so the wait dialog never opens.
		if ((activityId == null || activityId.equals(""))) {
			Toast.makeText(ActivityInfoActivity.this, "activityId为空", Toast.LENGTH_SHORT).show();
		} else {
			showWaitBar();
			String url = app.getSettingsModel().service_Url+"/activity/applyName";
			app.getRequestBuilder().sendActivitySignUpRequest(signupHandler, url, activityId);
		}
	}
	private void showWaitBar() {
		// Dismisses any earlier dialog before dropping the reference, so only one stays on screen.
		if(waitbar != null) {
			waitbar.dismiss();
			waitbar = null;
		}
		// The dialog is indeterminate and not cancelable, so it stays up until a handler or
		// onDestroy dismisses it.
		waitbar = ProgressDialog.show(this, null, getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}
	/* 返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed so it goes through back() and the result code is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * setResult is called before finish() so the caller receives the right code.
	 */
	private void back() {
		if(needRefreshFlag) {
			this.setResult(Activity.RESULT_OK);
		} else {
			this.setResult(Activity.RESULT_CANCELED);
		}
		this.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Baidu stats pause and resume calls are made in pairs across the lifecycle.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onDestroy() {
		if(waitbar != null) {
			waitbar.dismiss();
			waitbar = null;
		}
		// Clears queued replies so neither handler touches views after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		signupHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
