/*
 * Shows the user's profile, lets each field be edited, and sends the changes and a new avatar to
 * the server. onCreate builds the birthday lists and asks for the area list; when that reply holds
 * at least one area, the shared handler asks for the profile, and refreshView fills the views from
 * it. Single fields are edited in ModifyUserInfoItemActivity and come back through
 * onActivityResult, and a new avatar goes through camera or gallery, then crop, then a Base64
 * upload. The mark field tells the shared handler which reply it is parsing, and parse results
 * reach the handlers through static HttpMsg fields.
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
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.adpater.StrericWheelAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.PersonalDetailsModel;
import com.vv.model.regionAlismsModel;
import com.vv.view.CityRegionPop;
import com.vv.view.HeadPicMenuPop;
import com.vv.view.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalDetailsActivity extends Activity {
	private AppModel app;
	private CityRegionPop cityRegionPop;
	/**
	 * Static, so every instance shares them and each onCreate overwrites them; initContent fills
	 * them and selecteBirthday hands them to the wheel adapters.
	 */
	public static String[] yearContent=null;
	public static String[] monthContent=null;
	public static String[] dayContent=null;

	private HeadPicMenuPop menuWindow;
	/**
	 * Together with the literal 5 used for field editing, these codes tell onActivityResult which
	 * started activity is returning.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 333;
	private static final int RESULT_REQUEST_CODE = 222;
	/**
	 * The camera writes to this name in the external storage root, and onActivityResult rebuilds
	 * the same path to read the photo back.
	 */
	private static final String IMAGE_NAMEAA = "headPicimage.jpg";
	
	/**
	 * Set by btnClick before modifyUserInfo and left unchanged until the next click, so
	 * onActivityResult can choose which text view gets the returned value.
	 */
	private String from_id;//区分是从那个页面跳转过来用于性别、地址的修改
	private Intent intentfist;
	private ImageView imgphoto;//定义头像
	/**
	 * The avatar drawable from before the newest crop, which senduser_photoHandler puts back if
	 * the upload fails.
	 */
	private Drawable previousPhoto;
	private TextView nickname_txt,sex_txt,birthday_txt,mobile_txt,mypollen_txt;
	private TextView city_txt,location_txt,housing_txt,proportion_txt,condition_txt;//定义用户信息
	/**
	 * Both profile requests reply to the same handler, so this is set just before each request is
	 * sent, and handleMessage reads it to choose the parser.
	 */
	private String mark;//区分用户操作标识
	private List<regionAlismsModel> numberList;
	/**
	 * areaCode stays empty until refreshView matches the profile's code or submit takes
	 * HttpMsg.code; code is the value sent with the area lookup.
	 */
	private String areaCode = "",code = "021";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_details);
		app=(AppModel) getApplication();
		HttpMsg.code = null;
		// With DiskCacheStrategy.NONE in refreshView, clearing the memory cache makes the first
		// avatar load on each opening come from the network.
		Glide.get(this).clearMemory();
		infor();
		// Must run before the birthday dialog opens, because the wheel adapters read the arrays it
		// builds.
		initContent();
	}

	public void infor() {
		TextView title_name_txt = (TextView)findViewById(R.id.title_name_txt);
		title_name_txt.setText("完善个人信息");
		RelativeLayout title_left = (RelativeLayout)findViewById(R.id.title_leftt);
		title_left.setVisibility(View.VISIBLE);
		numberList = new ArrayList<regionAlismsModel>();
		imgphoto = (ImageView)findViewById(R.id.photo);
		nickname_txt = (TextView)findViewById(R.id.nickname);
		mobile_txt = (TextView)findViewById(R.id.mobile);
		mypollen_txt = (TextView)findViewById(R.id.mypollen);
		sex_txt = (TextView)findViewById(R.id.sex);
		birthday_txt = (TextView)findViewById(R.id.birthday);
		city_txt = (TextView) findViewById(R.id.city);
		location_txt = (TextView) findViewById(R.id.location);
		housing_txt = (TextView) findViewById(R.id.housing);
		proportion_txt = (TextView) findViewById(R.id.proportion);
		condition_txt = (TextView) findViewById(R.id.condition);
		// Starts the two-step load: the profile request is sent only after the area list arrives,
		// so refreshView can match the profile's area code against numberList.
		regionAlismRequest(code);
	}
	
	/** 进行数据请求,获取用户所有信息 **/
	public void userInfoInit(){
		mark = "ONESELF";
		String url = app.getSettingsModel().service_Url+"/user/userInfoInit";
		app.getRequestBuilder().sendonCodeRequestRequest(0, Personal_DetailsHandler, url);
	}
	
	/** 获取地区信息 **/
	private void regionAlismRequest(String code) {
		mark = "CITYAREA";
		String url = app.getSettingsModel().service_Url+"/area/findAreaByCode";
		app.getRequestBuilder().regionAlismRequest(0, Personal_DetailsHandler, url, code);
	}

	// 点击事件
	public void btnClick(View arg0) {
		Intent intent ;
		Intent intent2 ;
		// Cases that edit a single field set from_id before launching the edit screen; the others
		// open a popup, a dialog or another activity.
		switch (arg0.getId()) {
		// 点击返回按键
		case R.id.title_left_bt:
			// Returns RESULT_OK with an Intent that has no extras and sends nothing to the server.
			intentfist = new Intent();
			setResult(RESULT_OK,intentfist);
			finish();
			break;
			// 提交用户信息
		case R.id.title_leftt:
			submitUserInfo();
			break;
			// 选择头像
		case R.id.beelade_photo:
			setPhoto();
			break;
			// 选择性别
		case R.id.beelade_sex:
			from_id = "2";
			modifyUserInfo();
			break;
			// 选择生日
		case R.id.beelade_birthday:
			selecteBirthday();
			break;
			// 修改密码
		case R.id.beelade_password:
			intent = new Intent(this, ActivityForgetPassword.class);
			intent.putExtra("from", "ActivityForgetPassword");
			intent.putExtra("Install", "111");
			startActivity(intent);
			break;
			// 第三方账户登录平台
		case R.id.beelade_third_party_login_platform:
			intent2 = new Intent(this, ThirdPartyLoginPlatformActivity.class);
			startActivity(intent2);
			break;
			// 我的花粉
		case R.id.beelade_mypollen:
			Intent intent4 = new Intent(this,PollenActivity.class);
			startActivity(intent4);
			break;
			// 城市
		case R.id.beelade_city:
			selecteCity();
			break;
			// 所在位置
		case R.id.beelade_location:
			from_id = "4";
			modifyUserInfo();
			break;
			// 所在小区
		case R.id.beelade_housing:
			from_id = "5";
			modifyUserInfo();
			break;
			// 占有比例
		case R.id.beelade_proportion:
			from_id = "6";
			modifyUserInfo();
			break;
			// 装修情况
		case R.id.beelade_condition:
			from_id = "7";
			modifyUserInfo();
			break;
		}
	}
	
	/** 选择城市区域-弹窗 **/
	private void selecteCity() {
		// Before the area reply arrives, the popup receives the empty list created in infor.
		cityRegionPop = new CityRegionPop(PersonalDetailsActivity.this,numberList);
		cityRegionPop.showAtLocation((View) findViewById(R.id.beelade_city),Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		cityRegionPop.setStartAnim();
	}
	
	/** 选择头像-弹窗 **/
	private void setPhoto() {
		// The listener closes the popup first, then acts on which button was pressed.
		menuWindow = new HeadPicMenuPop(this,new View.OnClickListener() {
			public void onClick(View v) {
				menuWindow.close();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					uploadPicByCamre();
					break;
				case R.id.btn_pick_photo:
					uploadPicByPoto();
					break;
				default:
					break;
				}
			}
		});
		menuWindow.showAtLocation((View) findViewById(R.id.beelade_photo),Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		menuWindow.setStartAnim();
	}
		
	/** 从相册选择图片并上传 **/
	protected void uploadPicByPoto() {
		Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		// Only the ACTION_PICK intent on external media images is started; its result comes back
		// under IMAGE_REQUEST_CODE.
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	/** 调用系统照相机并上传 **/
	private void uploadPicByCamre() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Because EXTRA_OUTPUT is given, the camera saves the full image to this file and does not
		// return it in the result Intent.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_NAMEAA)));
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	/** 修改用户信息 **/
	private void submitUserInfo() {
		String nickName = nickname_txt.getText().toString().trim();
		// The trimmed nickname is also stored in the static HttpMsg.name before the request is
		// sent.
		HttpMsg.name = nickName;
		String sex = sex_txt.getText().toString().trim();
		String birthday = birthday_txt.getText().toString().trim();
		// An area picked on this screen (HttpMsg.code, cleared in onCreate) takes priority. Otherwise
		// the code matched in refreshView is sent, or an empty string if there was no match.
		if(HttpMsg.code != null && HttpMsg.code.length()>0){
			areaCode = HttpMsg.code;
		}
		String address = location_txt.getText().toString().trim();
		String community = housing_txt.getText().toString().trim();
		String acreage = proportion_txt.getText().toString().trim();
		String decorationStatus = condition_txt.getText().toString().trim();
		//上传用户修改
		updateInfo(nickName,sex,birthday,areaCode,address,community,acreage,decorationStatus);
	}
    /** 修改用户信息-跳转 **/
	private void modifyUserInfo() {

		Intent intent = new Intent(PersonalDetailsActivity.this,ModifyUserInfoItemActivity.class);
		intent.putExtra("from", "Personal_DetailsActivity");
		intent.putExtra("from_id",from_id);
		// Request code 5 is the one onActivityResult checks for a returned field value under the
		// "userInfo" extra.
		startActivityForResult(intent, 5);

	}
	
	/** 修改生日-弹窗 **/
	private void selecteBirthday() {
		View view=((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_picker, null);
		Calendar calendar = Calendar.getInstance();		
		// Month and day start at index 0, which shows "01" because initContent pads them.
		int curMonth = 0;
		int curDay = 0;
		
		final WheelView yearWheel = (WheelView)view.findViewById(R.id.yearwheel);
		final WheelView monthWheel = (WheelView)view.findViewById(R.id.monthwheel);
        final WheelView dayWheel = (WheelView)view.findViewById(R.id.daywheel);
       
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDetailsActivity.this);
        builder.setView(view);
        
        yearWheel.setAdapter(new StrericWheelAdapter(yearContent));   
        // Index 16 selects yearContent[16], which is 1970 + 16 = "1986".
        yearWheel.setCurrentItem(16);
        yearWheel.setCyclic(true);//是否可循环滑动
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
  
        monthWheel.setAdapter(new StrericWheelAdapter(monthContent));   
        monthWheel.setCurrentItem(curMonth);
        monthWheel.setCyclic(true);//是否可循环滑动
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
 
        dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
        dayWheel.setCurrentItem(curDay);
        dayWheel.setCyclic(true);//是否可循环滑动
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        
		builder.setTitle("生 日");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// Joins the three wheel values with dashes, for example 1986, 01 and 01 give
				// "1986-01-01"; the text is sent only when the user submits.
				sb.append(yearWheel.getCurrentItemValue()).append("-").append(monthWheel.getCurrentItemValue())
						.append("-").append(dayWheel.getCurrentItemValue());
				birthday_txt.setText(sb);
				dialog.cancel();
			}
		});
		// There is only a confirm button; closing the dialog any other way leaves birthday_txt as
		// it was.
		builder.show();
	}
	
	
	/**
	 * 修改用户信息
	 */
	public void updateInfo(String nickName,String sex,String birthday,String areaCode,String address,String community,String acreage,String decorationStatus){
		String url = app.getSettingsModel().service_Url+"/user/updateInfo";
		// The reply comes to updateInfoHandler: what 1 carries the response bytes under "resp",
		// and what 2 means the request failed.
		app.getRequestBuilder().updateInfoRequest(0, updateInfoHandler, url,nickName,sex,birthday,areaCode,address,community,acreage,decorationStatus);
	}
	
	/**
	 * 修改用户信息请求
	 */
	private Handler updateInfoHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
            super.handleMessage(msg);
			// On a communication failure only a toast is shown and the screen stays open, so the
			// user can submit again.
			if(msg.what == 1)
			{
				// The parse fills HttpMsg.result and result_msg; its boolean return value only
				// travels back as the "alert" extra and decides whether the message is shown.
				boolean result = app.getParseResponce().parseUpdateUserInfoResponce(msg.getData().getByteArray("resp"));
				// When the result is "T" the activity finishes even if the parse returned false;
				// any other result keeps the screen open and shows the server's message.
				if(HttpMsg.result != null && HttpMsg.result.equals("T")){
					Intent intent = new Intent();
					intent.putExtra("alert",result);
					if (!result){
						productMsgs(HttpMsg.result_msg);
					}
					setResult(RESULT_OK,intent);
					finish();
				} else{
					productMsgs(HttpMsg.result_msg);
				}
			}else if(msg.what == 2){
				Toast.makeText(PersonalDetailsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 用户初始化请求
	 */
	private Handler Personal_DetailsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if(mark.equals("CITYAREA")){	
					numberList = app.getParseResponce().regionAlismsResponce(msg.getData().getByteArray("resp"));
					// An empty or null area list stops the load here, so the profile is never
					// requested and the views keep their layout values.
					if (numberList != null && numberList.size() > 0){
						userInfoInit();//进行用户数据初始化加载
					}else if(numberList != null && numberList.equals("F")){
						if ("998".equals(HttpMsg.result_code)) {
							productMsgs(HttpMsg.result_msg);
						}
					}
				}else if(mark.equals("ONESELF")){
					PersonalDetailsModel obj = app.getParseResponce().parseActivityPersonalData(msg.getData().getByteArray("resp"));
					// Only a parsed object updates the views; a null parse leaves them as they
					// were.
					if(obj != null && !obj.equals("")){
						refreshView(obj);
					}
					// A failed profile parse shows the server's message only for result code
					// "998".
					if(obj == null && "F".equals(HttpMsg.result)){
						if ("998".equals(HttpMsg.result_code)) {
							productMsgs(HttpMsg.result_msg);
						}
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(PersonalDetailsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
	};
		
	/** 填充个人资料显示 **/
	private void refreshView(PersonalDetailsModel obj) {
		String url = obj.getFace();
		   // Default avatar resource, shown when the profile has no usable face URL.
		   Bitmap bmp3  = BitmapFactory.decodeResource(getResources(),
           		R.drawable.touxiang);
		 // An empty URL or the text "null" counts as no URL.
		 if(url !=null && !url.equals("") && !url.equals("null")){
			 Glide.with(this)
				.load(url)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(new BitmapImageViewTarget(imgphoto) {
					@Override
					protected void setResource(android.graphics.Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);   
				        // The radius is in pixels, so on a 200 by 200 centre-cropped bitmap a
				        // radius of 100 gives a full circle.
				        circularBitmapDrawable.setCornerRadius(100);   
				        imgphoto.setImageDrawable(circularBitmapDrawable);
					};
		
				});
	            }else{
	            	imgphoto.setImageBitmap(bmp3);
	            }
		nickname_txt.setText(obj.getNickName());
		mobile_txt.setText(obj.getMobile());
		mypollen_txt.setText(obj.getPollen());
		sex_txt.setText(obj.getSex());
		birthday_txt.setText(obj.getBirthday());
		// Loops over the whole list without stopping, so with duplicate codes the last match sets
		// areaCode and the city text; with no match areaCode stays empty and city_txt keeps its
		// text.
		if(numberList !=null && numberList.size() > 0){
			for(regionAlismsModel regionAlismsModel:numberList){
				if(obj.getAreaCode().equals(regionAlismsModel.getCode())){
					areaCode = obj.getAreaCode();
					// The displayed city is a fixed prefix followed by the matched area name.
					city_txt.setText("上海市"+regionAlismsModel.getName());
				}
			}
		}
		condition_txt.setText(obj.getDecorationStatus());
		location_txt.setText(obj.getAddress());
		housing_txt.setText(obj.getCommunity());
		proportion_txt.setText(obj.getAcreage());
	}
		
		/**
		 * 提示框 ---用户转态是否合法
		 */
		private void productMsgs(String msg) {
			// Showing a dialog over a finishing activity can fail with a window error, so the
			// message is dropped then.
			if (isFinishing()) {
				return;
			}
			// The dialog cannot be cancelled and its only button simply closes it.
			new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	/**
	 * 初始化显示内容
	 */
	public void initContent() {
		
		// 初始化显示内容
		yearContent=new String[47];
		// 47 entries, from 1970 (i = 0) to 2016 (i = 46).
		for (int i = 0; i < 47; i++) {
			yearContent[i] = String.valueOf(i+1970);
		}
		
		monthContent=new String[12];
		for(int i=0;i<12;i++){
			monthContent[i] = String.valueOf((i+1));
			// Pads single digits to two, so 3 becomes "03"; the day loop below does the same for
			// 01 to 31.
			if(monthContent[i].length()<2){
				monthContent[i] = "0" + monthContent[i];
			}
		}
		
		dayContent=new String[31];
		for(int i=0;i<31;i++){
			dayContent[i] = String.valueOf((i+1));
			if(dayContent[i].length()<2){
				dayContent[i] = "0" + dayContent[i];
			}
		}

	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 编辑
		if (requestCode == 5 && resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			if (b != null) {
				String inputStr = b.getString("userInfo");
				// 昵称
				if(from_id != null && !from_id.equals("") && from_id.equals("1")){	
					nickname_txt.setText(inputStr);
					// 性别
				}else if(from_id != null && !from_id.equals("") && from_id.equals("2")){
					sex_txt.setText(inputStr);
					// 所在位置
				}else if(from_id != null && !from_id.equals("") && from_id.equals("4")){
					location_txt.setText(inputStr);
					// 所在小区
				}else if(from_id != null && !from_id.equals("") && from_id.equals("5")){
					housing_txt.setText(inputStr);
					// 占有比例 
				}else if(from_id != null && !from_id.equals("") && from_id.equals("6")){
					proportion_txt.setText(inputStr);
					// 装修情况
				}else if(from_id != null && !from_id.equals("") && from_id.equals("7")){
					condition_txt.setText(inputStr);
				}
			}
		// 头像选择
		} else if (requestCode == IMAGE_REQUEST_CODE && resultCode != 0) {
			startPhotoZoom(data.getData());
		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode != 0) {
			// The same path the camera was told to write to in uploadPicByCamre.
			File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_NAMEAA);
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == RESULT_REQUEST_CODE && resultCode != 0) {
			getImageToView(data);
		}
	}
	/** 从相册获取到的uri进行裁剪 **/
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 360 by 360; with return-data set, the cropped
		// bitmap comes back under the "data" extra that getImageToView reads.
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

	/** 获取裁剪后的图片，显示出来 **/
	@SuppressWarnings("deprecation")
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap that the crop activity returned.
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
			
			RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), photo);
	        circularBitmapDrawable.setCornerRadius(100);  // 边角切圆更大化
	        // Saved before the new image is shown, so the upload handler can restore it if the
	        // upload fails.
	        previousPhoto = imgphoto.getDrawable();
	        imgphoto.setImageDrawable(circularBitmapDrawable);// 显示图片
			//上传--读取并转换成base64格式--
			   ByteArrayOutputStream baos = new ByteArrayOutputStream();
             // Compresses the bitmap as JPEG at quality 100, then Base64-encodes it with CRLF line
             // breaks for the request body.
             photo.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
             String imgobj = Base64.encodeToString(baos.toByteArray(), Base64.CRLF); 
             // 修改头像
			senduser_photo(imgobj,"png");
		}
	}
		/** 修改用户头像 **/
		private void senduser_photo(String string,String fileType) {
			String url = app.getSettingsModel().service_Url+"/user/updatePhoto";
			// The reply comes to senduser_photoHandler, which uses the same what 1 and what 2
			// codes as the other handlers.
			app.getRequestBuilder().senduser_photo(0, senduser_photoHandler, url,string,fileType);
		}
		private Handler senduser_photoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The reply is parsed into the shared response state. The new avatar is
					// already shown, and the previous one is restored if the server rejects it.
					app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
					// Any result other than "T", including null, puts back the previous avatar and
					// shows the server's message.
					if (!"T".equals(HttpMsg.result)) {
						imgphoto.setImageDrawable(previousPhoto);
						productMsgs(HttpMsg.result_msg);
					}
				} else if (msg.what == 2) {
					// A communication failure also puts back the previous avatar, since the upload
					// never succeeded.
					imgphoto.setImageDrawable(previousPhoto);
					Toast.makeText(PersonalDetailsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
				}
			}
		};
}
