/*
 * Shows the user's profile, lets each field be edited, and posts the edited values back to the
 * server. At startup it requests the area list for code "021". When that reply arrives, it
 * requests the user's own info and fills the text views from it. Both requests share one handler,
 * and the `mark` field tells that handler how to parse each reply, so the two requests must run in
 * that order. Single fields are edited in ModifyUserInfoItemActivity and come back through
 * onActivityResult, matched by `from_id`. The avatar goes from pick or capture, to crop, to a
 * Base64 upload.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.adpater.StrericWheelAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.PersonalDetailsModel;
import com.vv.model.regionAlismsModel;
import com.vv.view.CircleImageView;
import com.vv.view.CityRegionPop;
import com.vv.view.HeadPicMenuPop;
import com.vv.view.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Personal_DetailsActivity extends Activity {

	/**
	 * Views filled by refreshView from the server reply and by edits returned from the item
	 * screen; submitUserInfo reads their trimmed text back for the update request.
	 */
	private TextView nickname_txt,mobile_txt,mypollen_txt,sex_txt,birthday_txt,city_txt,location_txt,housing_txt,proportion_txt,condition_txt;
	private CircleImageView imgphoto;//头像
	private String from_id;
	
	private AppModel app;
	
	/**
	 * Area entries parsed from the findAreaByCode reply; refreshView matches the user's area code
	 * against it, and selecteCity hands it to the city popup.
	 */
	private List<regionAlismsModel> numberList ;
	
	/**
	 * Area code sent on submit; empty until refreshView finds a match in numberList, and replaced
	 * by a non-empty HttpMsg.code at submit time.
	 */
	private String areaCode = "";
	
	/**
	 * `mark` is set just before each request so the shared handler knows which parser to apply;
	 * `code` is the area code sent when the screen opens.
	 */
	private String mark,code="021";
	/**
	 * Static wheel contents built by initContent and read by the birthday dialog's adapters.
	 */
	public static String[] yearContent = null;
	public static String[] monthContent = null;// 生成月份数组
	public static String[] dayContent = null;// 生成天数数组
	
	//camrea
    private static final String IMAGE_NAMEAA ="headPicimage.jpg";
    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart; the
     * field-edit screen uses the literal 5 instead.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 333;
    private static final int RESULT_REQUEST_CODE = 222;	
    
	private Intent intentfist;
	private HeadPicMenuPop menuWindow;
	private CityRegionPop cityRegionPop;
	
	private DisplayImageOptions cwOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				//设置Activity的布局
				setContentView(R.layout.activity_personal_details);
				app = (AppModel)getApplication();
				// Clears the static code so that a value left from earlier is not taken as a new
				// city choice by submitUserInfo.
				HttpMsg.code = null;
				// infor starts the network chain, and initContent fills the date arrays before the
				// birthday dialog can use them.
				infor();
				initContent();	
	}
	
	public void infor(){
		((TextView) (findViewById(R.id.title_name_txt))).setText("完善个人信息");
		((RelativeLayout) findViewById(R.id.title_leftt)).setVisibility(View.VISIBLE);
		numberList = new ArrayList<regionAlismsModel>();
		imgphoto = (CircleImageView) findViewById(R.id.photo);
		nickname_txt = (TextView) findViewById(R.id.nickname);
		mobile_txt = (TextView) findViewById(R.id.mobile);
		mypollen_txt = (TextView) findViewById(R.id.mypollen);
		sex_txt = (TextView) findViewById(R.id.sex);
		birthday_txt = (TextView) findViewById(R.id.birthday);
		city_txt = (TextView) findViewById(R.id.city);
		location_txt = (TextView) findViewById(R.id.location);
		housing_txt = (TextView) findViewById(R.id.housing);
		proportion_txt = (TextView) findViewById(R.id.proportion);
		condition_txt = (TextView) findViewById(R.id.condition);
		// Only the area list is requested here; its reply handler then starts the personal-info
		// request.
		regionAlismRequest(code);//调用方法请求省市区列表，并将区域code存入数组
	}

	
	
	public void userInfoInit() {
		// Must be set before sending, because the reply is parsed as personal data only when
		// `mark` is "ONESELF".
		mark = "ONESELF";
			String url =  app.getSettingsModel().service_Url+"/user/userInfoInit";
	        app.getRequestBuilder().sendonCodeRequestRequest(0, Personal_DetailsHandler, url);
	}
	
	private void regionAlismRequest(String code) {
		// Marks the pending reply as the area list for Personal_DetailsHandler.
		mark = "CITYAREA";
		String url = app.getSettingsModel().service_Url+"/area/findAreaByCode";
        app.getRequestBuilder().regionAlismRequest(0, Personal_DetailsHandler, url,code);
	}
	
	/**
	 * For the field-edit cases, `from_id` is stored before opening the edit screen, because
	 * onActivityResult reads it to choose which view receives the returned text.
	 */
	public void btnClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.beelade_sex://性别
			from_id = "2";
			modifyUserInfo();
			break;
		case R.id.beelade_birthday://生日
			selecteBirthday();
			break;
		case R.id.beelade_photo://头像
			setPhoto();
			break;
		case R.id.beelade_password://修改密码
			Intent intent3 = new Intent(this,ActivityForgetPassword.class);
			intent3.putExtra("from", "ActivityForgetPassword");
			intent3.putExtra("Install", "111");
			startActivity(intent3);
			break;
		case R.id.beelade_mypollen://我的花粉
			Intent intent2 = new Intent(this,PollenActivity.class);
			startActivity(intent2);
			break;
		case R.id.beelade_city://城市	
			selecteCity();
			break;
		case R.id.beelade_location://位置
			from_id = "4";
			modifyUserInfo();
			break;
		case R.id.beelade_housing://小区
			from_id = "5";
			modifyUserInfo();
			break;
		case R.id.beelade_proportion://面积
			from_id = "6";
			modifyUserInfo();
			break;
		case R.id.beelade_condition://装修情况
			from_id = "7";
			modifyUserInfo();
			break;
		case R.id.title_left_bt:
			// Leaves with RESULT_OK and no data, without sending any edits.
			intentfist = new Intent();
			setResult(RESULT_OK, intentfist);
			finish();
			break;
		case R.id.title_leftt:
			// Sends every current field value through updateInfo; the screen closes only when
			// updateInfoHandler sees a "T" result.
			submitUserInfo();
			break;

		default:
			break;
		}
	}

	
	/**
	 * 上传图片
	 */
	private void setPhoto() {
		// The menu closes itself first, then starts either the camera or the gallery flow
		// depending on the clicked button.
		menuWindow = new HeadPicMenuPop(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.close();
				switch (v.getId()) {
				case R.id.btn_take_photo:// 拍照
					uploadPicByCamre();
					break;
				case R.id.btn_pick_photo:// 相册
					uploadPicByPoto();
					break;
				default:
					break;
				}

			}
		});
		menuWindow.showAtLocation((View) this.findViewById(R.id.beelade_photo),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setStartAnim();
	}
	
	
	protected void uploadPicByPoto() {
		// Picks from external images; the result comes back under IMAGE_REQUEST_CODE, and its Uri
		// is passed to the crop step.
		Intent intent = new Intent("android.intent.action.PICK",
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction("android.intent.action.GET_CONTENT");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}
	
    private void uploadPicByCamre() {
       // 激活相机

		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to a fixed file in the external storage root;
		// onActivityResult rebuilds the same path to crop it, so both places must use the same
		// name.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), IMAGE_NAMEAA)));
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
     }
	
	private void submitUserInfo(){
		// The nickname is also stored in the static HttpMsg.name, where other code can read it.
		String name = nickname_txt.getText().toString().trim();
		HttpMsg.name = name;
		String sex = sex_txt.getText().toString().trim();
		String birthday = birthday_txt.getText().toString().trim();
		// A non-empty HttpMsg.code, set after this screen opened, wins over the area code taken
		// from the profile; otherwise the refreshView value, or "", is sent.
		if (HttpMsg.code !=null && HttpMsg.code.length() >0) {
			areaCode = HttpMsg.code;
		}
		String address = location_txt.getText().toString().trim();
		String community = housing_txt.getText().toString().trim();
		String acreage = proportion_txt.getText().toString().trim();
		String decorationStatus = condition_txt.getText().toString().trim();
		
		updateInfo(name, sex, birthday, areaCode, address, community, acreage, decorationStatus);
	}
	
	/**
	 * 个人信息跳转修改
	 */
	private void modifyUserInfo() {
		// Request code 5 is what onActivityResult checks to recognise a returned field edit.
		Intent intent = new Intent(this, ModifyUserInfoItemActivity.class);
		intent.putExtra("from", "Personal_DetailsActivity");
		intent.putExtra("from_id", from_id);
		startActivityForResult(intent, 5);
	}
	
	
	private void selecteBirthday() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_picker, null);

		Calendar.getInstance();
		int curMonth = 0;
		int curDay = 0;

		final WheelView yearWheel = (WheelView) view
				.findViewById(R.id.yearwheel);
		final WheelView monthWheel = (WheelView) view
				.findViewById(R.id.monthwheel);
		final WheelView dayWheel = (WheelView) view.findViewById(R.id.daywheel);

		// 显示弹出时间选择控件
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);

		// 年份控件
		// 设置时间控件适配器
		yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
		// Index 16 of yearContent is 1970+16, so the year wheel opens on "1986"; month and day
		// open at index 0, "01".
		yearWheel.setCurrentItem(16);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// 月份控件
		// 设置时间控件适配器
		monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
		monthWheel.setCurrentItem(curMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

		// 日控件
		dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
		dayWheel.setCurrentItem(curDay);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

		builder.setTitle("生 日");
		builder.setPositiveButton("确  定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// Joins the three wheel values into a date string such as "1986-01-01" and
						// shows it in the birthday view; it is sent to the server only on submit.
						sb.append(yearWheel.getCurrentItemValue()).append("-")
								.append(monthWheel.getCurrentItemValue())
								.append("-")
								.append(dayWheel.getCurrentItemValue());
						birthday_txt.setText(sb);
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	public void updateInfo(String nickName, String sex, String birthday,
			String areaCode, String address, String community, String acreage,
			String decorationStatus) {
		String url = app.getSettingsModel().service_Url + "/user/updateInfo";
		app.getRequestBuilder().updateInfoRequest(0, updateInfoHandler, url,
				nickName, sex, birthday, areaCode, address, community, acreage,
				decorationStatus);
    }

	
	/**
	 * 0x01 carries the server reply under "resp", and 0x02 means the request failed.
	 */
	private Handler updateInfoHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0x01) {
				boolean result = app.getParseResponce()
						.parseUpdateUserInfoResponce(
								msg.getData().getByteArray("resp"));
				// On a "T" result the parsed flag is returned to the caller as "alert" and the
				// screen finishes; if the flag is false, the server message is shown first.
				if (HttpMsg.result!= null && HttpMsg.result.equals("T")) {
					Intent intent = new Intent();  
                    intent.putExtra("alert", result);  
                    if (!result) {
                    	productMsgs(HttpMsg.result_msg);
					}
                    setResult(RESULT_OK, intent);
                    finish();
				}else{
					productMsgs(HttpMsg.result_msg);
				}
			} else if (msg.what == 0x02) {
				Toast.makeText(Personal_DetailsActivity.this,
						R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	

	  /**
	   * Handles both startup replies, routed by `mark`; a failed request shows a long toast
	   * whichever reply was expected.
	   */
	  private Handler Personal_DetailsHandler = new Handler() {		  
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if (msg.what == 0x01) {
					if (mark.equals("CITYAREA")) {
						numberList = app.getParseResponce().regionAlismsResponce(msg.getData().getByteArray("resp"));
						// The personal-info request still runs when the area list is empty, unless
						// result code "998" came back; in that case only the server message is
						// shown and the chain stops.
						if (numberList!=null && numberList.size()>0) {
							userInfoInit();
						}else {
							if ("998".equals(HttpMsg.result_code)) {
								productMsgs(HttpMsg.result_msg);
							} else {
								userInfoInit();
							}
						}
					} else if (mark.equals("ONESELF")) {
						PersonalDetailsModel obj = app.getParseResponce().parseActivityPersonalData(msg.getData().getByteArray("resp"));
						if (obj!=null && !obj.equals("")) {
							refreshView(obj);
						}
						// A server message is shown only for result code "998"; any other failure
						// leaves the views unfilled with no notice.
						if (obj == null || "F".equals(HttpMsg.result))  {
							if ("998".equals(HttpMsg.result_code)) {
								productMsgs(HttpMsg.result_msg);
							}
						}
						
					}
				}else if(msg.what == 0x02){
					Toast.makeText(Personal_DetailsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
				}
		  }
	};
	
	/**
	 * 上传图片
	 */
	private Handler senduser_photoHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0x01) {
				app.getParseResponce().parseLoginResponce(
								msg.getData().getByteArray("resp"));
			}
			
		}
	};
	
	/*
	 * 刷新界面
	 */
	private void refreshView(PersonalDetailsModel obj){
		String url = obj.getFace();
		Bitmap bmp3 = BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
        // A face value of null, empty or the text "null" shows the bundled default avatar instead
        // of loading a URL.
        if (url !=null && !url.equals("") && !url.equals("null") ) {
        	ImageLoader.getInstance().displayImage(url, imgphoto, cwOptions);
		}else {
			imgphoto.setImageBitmap(bmp3);
		}
        
        nickname_txt.setText(obj.getNickName());
        mobile_txt.setText(obj.getMobile());
        mypollen_txt.setText(obj.getPollen());
        sex_txt.setText(obj.getSex());
        birthday_txt.setText(obj.getBirthday());
        // When the user's area code matches an entry, that code is kept for submit and the city
        // view shows a fixed city prefix plus the entry's name; with no match, the city view stays
        // as it was.
        if (numberList!=null && numberList.size()>0) {
        	for (regionAlismsModel regionAlismsModel : numberList) {
        		if (obj.getAreaCode().equals(regionAlismsModel.getCode())) {
        			areaCode = obj.getAreaCode();
        			city_txt.setText("上海市"+regionAlismsModel.getName());
				}
			}
		}
        condition_txt.setText(obj.getDecorationStatus());
        location_txt.setText(obj.getAddress());
        housing_txt.setText(obj.getCommunity());
        proportion_txt.setText(obj.getAcreage());
	}
	
	
	private void productMsgs(String msg) {
		// Skips the dialog while the activity is finishing, since showing one then would have no
		// window to attach to.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title)).setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();
	}
	
	/**
	 * 初始化年、月、日表的内容
	 */
	public void initContent() {
		// Builds the wheel contents: years 1970 to 2016 (47 entries), and zero-padded months "01"
		// to "12" and days "01" to "31".
		int i = 0;

		// 初始化 年
		yearContent = new String[47];
		for (i = 0; i < 47; i++) {
			yearContent[i] = String.valueOf(i + 1970);
		}

		// 初始化 月
		monthContent = new String[12];
		for (i = 0; i < 12; i++) {
			monthContent[i] = String.valueOf(i + 1);
			// Pads single digits, so "7" becomes "07" and dates keep a fixed width.
			if (monthContent[i].length() < 2) {
				monthContent[i] = new StringBuilder().append("0")
						.append(monthContent[i]).toString();
			}
		}

		// 初始化 日
		dayContent = new String[31];
		for (i = 0; i < 31; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2) {
				dayContent[i] = new StringBuilder().append("0")
						.append(dayContent[i]).toString();
			}
		}
	}
	
	/**
	 * Routes each returned result by request code: field edits fill a view, and gallery or camera
	 * images go to cropping. The crop result becomes the avatar and is uploaded.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5 && resultCode == RESULT_OK) {
			Bundle b = data.getExtras(); // data为B中回传的Intent 
			if (b!=null) {
				String inputStr=b.getString("userInfo"); 
				// `from_id` still holds the value set in btnClick, so the returned text goes to
				// the view for the field that was opened.
				if(from_id != null && !from_id.equals("") && from_id.equals("1")){
					nickname_txt.setText(inputStr);
				}else if(from_id != null && !from_id.equals("") && from_id.equals("2")){
					sex_txt.setText(inputStr);					
				}else if(from_id != null && !from_id.equals("") && from_id.equals("4")){
					location_txt.setText(inputStr);
				}else if(from_id != null && !from_id.equals("") && from_id.equals("5")){
					housing_txt.setText(inputStr);
				}else if(from_id != null && !from_id.equals("") && from_id.equals("6")){
					proportion_txt.setText(inputStr);
				}else if (from_id != null && !from_id.equals("") && from_id.equals("7")) {
					condition_txt.setText(inputStr);
				}
			}
		}else if (requestCode == IMAGE_REQUEST_CODE && resultCode != RESULT_CANCELED) {

			// 选图
			startPhotoZoom(data.getData());
		} else
			// 拍照
			if (requestCode == CAMERA_REQUEST_CODE && resultCode != RESULT_CANCELED) {
				// 图片进行裁剪
				// 调用系统裁剪接口

				File tempFile = new File(
						Environment.getExternalStorageDirectory()
								+ "/"+IMAGE_NAMEAA);

				// For the camera, the returned intent is not read; the image is taken from the
				// file path passed as EXTRA_OUTPUT.
				startPhotoZoom(Uri.fromFile(tempFile));
			} else
				// 裁剪结果
				if (requestCode == RESULT_REQUEST_CODE && resultCode != RESULT_CANCELED) {

					getImageToView(data);
				}
	}

	/**
	 * Asks the crop activity for a square 360x360 image returned inline ("return-data"), which
	 * getImageToView reads from the "data" extra.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 360);

		intent.putExtra("outputY", 360);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void getImageToView(Intent data) {

		Bundle extras = data.getExtras();

		if (extras != null) {

			// No bitmap in the extras means nothing is shown or uploaded.
			Bitmap photo = extras.getParcelable("data");
			if (photo == null) {
				return;
			}

			Drawable drawable = new BitmapDrawable(photo);

			imgphoto.setImageDrawable(drawable);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The cropped bitmap is JPEG-compressed at quality 100, and the bytes are
			// Base64-encoded with CRLF line breaks before upload.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			// 将字节数组进行Base64编码
			String imgobj = Base64.encodeToString(baos.toByteArray(),Base64.CRLF);
			senduser_photo(imgobj,"png");
			
			// Clears the image loader's disk cache so later avatar loads fetch a fresh copy rather
			// than a cached one.
			ImageLoader.getInstance().clearDiscCache();
		}
	}
	
	
	/**
	 * 上传图片
	 */
	private void senduser_photo(String string, String fileType) {
		         
	     // Posts the encoded image to /user/updatePhoto; senduser_photoHandler receives the reply.
	     String url =  app.getSettingsModel().service_Url+"/user/updatePhoto";
	      
	      app.getRequestBuilder().senduser_photo(0, senduser_photoHandler, url,string,fileType);
	       
	}
	
	/**
	 * 城区市区弹窗
	 */
	private void selecteCity() {
		// The popup gets whatever numberList holds at that moment, which is an empty list if the
		// area reply has not been parsed yet.
		cityRegionPop = new CityRegionPop(Personal_DetailsActivity.this, numberList);
		cityRegionPop.showAtLocation((View) this.findViewById(R.id.beelade_city),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		cityRegionPop.setStartAnim();
	}
	 
	 
}
