package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.PersonalDetailsModel;
import com.vv.shopping.ui.MyOrdersActivity;
import com.vv.utils.Utils;
import com.vv.view.HeadPicMenuPop;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyInformationActivity extends Activity {

	private AppModel app;
	private HeadPicMenuPop menuWindow;
	private TextView msg_unread, username;
	private ImageView img_photo;
	private Intent intent;
	private int count;
	private LinearLayout layout_editor_head, layout_editor_head_one, lnl_userinfo_completed_ratio, lnl_over;
	private PersonalDetailsModel jsonobj;
	private static final String IMAGE_NAMEAA = "headPicimage.jpg";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 333;
	private static final int RESULT_REQUEST_CODE = 222;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_information);
		app = (AppModel) this.getApplication();
		initWidget();
		initActivity();
	}
	private void initWidget() {
		username = (TextView) findViewById(R.id.username);
		username.setText(HttpMsg.name);
		layout_editor_head = (LinearLayout) findViewById(R.id.layout_editor_head);
		layout_editor_head_one = (LinearLayout) findViewById(R.id.layout_editor_head_one);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		lnl_userinfo_completed_ratio = (LinearLayout) findViewById(R.id.lnl_userinfo_completed_ratio);
		lnl_userinfo_completed_ratio.setVisibility(View.VISIBLE);
		msg_unread = (TextView) this.findViewById(R.id.msg_unread);
		lnl_over = (LinearLayout) this.findViewById(R.id.lnl_over);
		lnl_over.setVisibility(View.GONE);
	}
	
	private void initViewForNotLogin(){
		layout_editor_head.setVisibility(View.GONE);
		layout_editor_head_one.setVisibility(View.VISIBLE);
		lnl_userinfo_completed_ratio.setVisibility(View.GONE);
	}
	
	private void initActivity() {
	    pushListener();
		if (Utils.isNetworkAvailable(this)) {
			if (!app.getUserModel().loginStatus) {
			    noLogin();
			}else{
				layout_editor_head.setVisibility(View.VISIBLE);
				layout_editor_head_one.setVisibility(View.GONE);
				refreshUserRequest();
			}
		} else {
			Toast.makeText(this, R.string.msg_network_error,
					Toast.LENGTH_SHORT).show();
		}
	}
	private void pushListener(){
	    int unreadCount = AppModel.mIMKit.getConversationService().getAllUnreadCount();
	      if(unreadCount > 0){
	        msg_unread.setVisibility(View.VISIBLE);
	        msg_unread.setText(new StringBuilder().append(unreadCount).toString());
	    }
	      AppModel.mIMKit.getConversationService().addPushListener(new IYWPushListener() {

	          @Override
	          public void onPushMessage(IYWContact yWContact, YWMessage yWMessage) {
	            int unreadCount = AppModel.mIMKit.getConversationService().getAllUnreadCount();
	            if(unreadCount > 0){
	                    msg_unread.setVisibility(View.VISIBLE);
	                    msg_unread.setText(new StringBuilder().append(unreadCount).toString());
	            }
	          }

	          @Override
	          public void onPushMessage(YWTribe yWTribe, YWMessage yWMessage) {
	                YWConversation que = AppModel.mIMKit.getConversationService()
	                        .getTribeConversation(yWTribe.getTribeId());
	                int unreadCount = que.getUnreadCount();
	          }
	        });
	}
	private void noLogin(){
	    intent = new Intent(this, LoginActivity.class);
        intent.putExtra("goto", "MyInformationActivity");
        startActivityForResult(intent, 1);
	}
	private void refreshUserRequest() {
		String url = app.getSettingsModel().service_Url
				+ "/user/refreshUser";
		app.getRequestBuilder().sendLoginCodeaRequest(qrcodeHandler, url);
	}
	private void initViewForLogined(){
		if(Float.parseFloat(jsonobj.getCompletedRatio()) == (Float.parseFloat("100"))){
			lnl_userinfo_completed_ratio.setVisibility(View.GONE);
		}else{
			lnl_userinfo_completed_ratio.setVisibility(View.VISIBLE);
			TextView completed_ratio_txt = (TextView) findViewById(R.id.completed_ratio_txt);
			
			String str=getString(R.string.lab_userinfo_completed_ratio).replace("#", jsonobj.getCompletedRatio());
			completed_ratio_txt.setText(str);
			
			FrameLayout fram_completed_ratio = (FrameLayout) findViewById(R.id.fram_completed_ratio);
			RelativeLayout ral_other = (RelativeLayout) findViewById(R.id.ral_other);
			LinearLayout.LayoutParams lp1;
			LinearLayout.LayoutParams lp2;
			if(Float.parseFloat(jsonobj.getCompletedRatio()) == (Float.parseFloat("25"))){
				lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f);
				fram_completed_ratio.setLayoutParams(lp1);
				ral_other.setLayoutParams(lp2);
			}else if (Float.parseFloat(jsonobj.getCompletedRatio()) == (Float.parseFloat("50"))){
				lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				fram_completed_ratio.setLayoutParams(lp1);
				ral_other.setLayoutParams(lp2);
			}else if (Float.parseFloat(jsonobj.getCompletedRatio()) == (Float.parseFloat("75"))){
				lp1 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f);
				lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
				fram_completed_ratio.setLayoutParams(lp1);
				ral_other.setLayoutParams(lp2);
			}
		}
		if(jsonobj.getNickName()!=null && !jsonobj.getNickName().equals("")){
		app.getUserModel().nickName = jsonobj.getNickName();
		app.getUserService().saveUser();

		Glide.with(this)
		.load(jsonobj.getFace())
		.asBitmap()
		.centerCrop()
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.into(new BitmapImageViewTarget(img_photo) {
			@Override
			protected void setResource(Bitmap resource) {
			    RoundedBitmapDrawable circularBitmapDrawable = 
			        RoundedBitmapDrawableFactory.create(getResources(), resource);
			    circularBitmapDrawable.setCornerRadius(100);
			    img_photo.setImageDrawable(circularBitmapDrawable);
			}
		});
	
		username.setText(jsonobj.getNickName());
	    }else{
	        intent_new();
	    }
	
	}
    private void intent_new(){
        intent = new Intent(this,Organizing_DataActivity.class);
        startActivityForResult(intent,18);
    }
	private Handler qrcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				jsonobj = app.getParseResponce()
						.refreshUserResponce(msg.getData().getByteArray("resp"));
				if (HttpMsg.result.equals("T")) {
					initViewForLogined();
				}else if (HttpMsg.result != null && HttpMsg.result.equals("F") && "998".equals(HttpMsg.result_code)) {
                    productMsgs(HttpMsg.result_msg);
                }
			}else if(msg.what == 2){
				Toast.makeText(MyInformationActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.img_photo:// 头像框
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				test();
			}
			break;
		case R.id.personal_details_one:
		    noLogin();
		    break;
		case R.id.btn_msg:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
			    msg_unread.setVisibility(View.GONE);
                msg_unread.setText("");
                intent = AppModel.mIMKit.getConversationActivityIntent();//获取消息列表界面Intent
                startActivity(intent);
			}
			break;
		case R.id.lnl_userinfo_completed_ratio:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				intent = new Intent(this, PersonalDetailsActivity.class);
				startActivityForResult(intent, 17);
			}
			break;
		case R.id.lnl_my_consultation:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent myConsultationIntent = new Intent(this,
						MyConsultationActivity.class);
				startActivity(myConsultationIntent);
			}
			break;
		case R.id.lnl_my_activity:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				intent = new Intent(this, MyActivitiesActivity.class);
				intent.putExtra("fromPage", "MyInformationActivity");
				startActivity(intent);
			}
			break;
		case R.id.lnl_address_book:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent intent = new Intent(this, ContactsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.lnl_my_comment:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent myCommentIntent = new Intent(this, MyCommentActivity.class);
				startActivity(myCommentIntent);
			}
			break;
		case R.id.lnl_collected_store:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent My_favoriteActivity = new Intent(this,
						MyCollectionsActivity.class);
				My_favoriteActivity.putExtra("favType", "STORE");
				startActivity(My_favoriteActivity);
			}
			break;
		case R.id.lnl_collected_mall:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent My_favoriteActivity = new Intent(this,
						MyCollectionsActivity.class);
				My_favoriteActivity.putExtra("favType", "MALL");
				startActivity(My_favoriteActivity);
			}
			break;
		case R.id.lnl_collected_brand:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				Intent My_favoriteActivity = new Intent(this,
						MyCollectionsActivity.class);
				My_favoriteActivity.putExtra("favType", "BRAND");
				startActivity(My_favoriteActivity);
			}
			break;
		case R.id.lnl_two_dimension_code:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				intent = new Intent(this, MyQuickmarkActivity.class);
				intent.putExtra("username", username.getText());
				startActivity(intent);
			}
			break;
		case R.id.lnl_userinfo:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				intent = new Intent(this, PersonalDetailsActivity.class);
				startActivityForResult(intent, 17);
			}
			break;
		case R.id.lnl_my_orders:
			if(!app.getUserModel().loginStatus){
			    noLogin();
			}else{
				intent = new Intent(this, MyOrdersActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.lnl_setting:
		    if(!app.getUserModel().loginStatus){
		    	noLogin();
		    }else{
				intent = new Intent(this, InstallActivity.class);
				startActivityForResult(intent, 30);
		    }
			break;
		case R.id.btn_ok:// 知道了
			lnl_over.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// 实现后台登陆
			if (resultCode == RESULT_OK) {
				if (app.getUserModel().loginStatus) {
					initActivity();
				}
			} else if (resultCode == RESULT_CANCELED) {
			    layout_editor_head.setVisibility(View.GONE);
                layout_editor_head_one.setVisibility(View.VISIBLE);
                lnl_userinfo_completed_ratio.setVisibility(View.GONE);
			}
		} else if (requestCode == IMAGE_REQUEST_CODE) {// 判断请求码是否为
															// 相册的那个请求码
			
			if (resultCode != RESULT_CANCELED) {// 如果 结果码不等于 0
												// 就从相册里面获取uri路径
				startPhotoZoom(data.getData());//相册的路径发出裁剪界面
			}
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			
			if (resultCode != RESULT_CANCELED) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ MyInformationActivity.IMAGE_NAMEAA);//把相机的图片附件传给文件
				startPhotoZoom(Uri.fromFile(tempFile));//相机的路径发出裁剪界面

			}
		} else if (requestCode == RESULT_REQUEST_CODE) {// 判断 是哪个请求码
			
			if (resultCode != RESULT_CANCELED) {
				getImageToView(data);
			}
		}else if(requestCode == 17){
			boolean alert = false;
			if(null!=data){
				Bundle bundle = data.getExtras();
				if(null!=bundle){//判断bundle不能为空
					alert =bundle.getBoolean("alert");//判断从完善数据是否传参alert true是跳出提示 不写或为false则不跳出
				}				
			}
			
			if(alert){
				lnl_over.setVisibility(View.VISIBLE);
			}
			refreshUserRequest();
		}
		else if(requestCode == 18){
		    	if(resultCode == RESULT_OK){
		    		refreshUserRequest();
                }
            }
		else if(requestCode == 30){
			if(resultCode == RESULT_OK){
				lnl_userinfo_completed_ratio.setVisibility(View.GONE);
				initActivity();
			}
		}
	}
	private void test() {
		menuWindow = new HeadPicMenuPop(MyInformationActivity.this,
				new OnClickListener() {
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
		menuWindow.showAtLocation((View) findViewById(R.id.img_photo),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setStartAnim();
	}

	protected void uploadPicByPoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, 
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 相册的意图 动作
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	private void uploadPicByCamre() {// 相机
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);// 相机的意图 动作
		// 创建外部的路径Uri
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment
						.getExternalStorageDirectory(),
						MyInformationActivity.IMAGE_NAMEAA)));// 根据路径把图片 转化为uri
		startActivityForResult(intentFromCapture,
				CAMERA_REQUEST_CODE);// 跳转系统相机界面
	}
	
	//根据路径发出裁剪的信息
			public void startPhotoZoom(Uri uri){
				//裁剪图片的意图
				 Intent intent = new Intent("com.android.camera.action.CROP");
				 //设置裁剪路径
				 intent.setDataAndType(uri, "image/*");

				 // 设置裁剪
				 intent.putExtra("crop", "true");

				 // aspectX aspectY 是宽高的比例
				 intent.putExtra("aspectX", 1);
				 intent.putExtra("aspectY", 1);

				 // outputX outputY 是裁剪图片宽高
				 intent.putExtra("outputX", 360);
				 intent.putExtra("outputY", 360);
				 intent.putExtra("return-data", true);//裁切后的文件生成bitmap对象
				 startActivityForResult(intent, RESULT_REQUEST_CODE);//RESULT_REQUEST_CODE编号
			}
		//在调用裁剪界面拿到数据
			private void getImageToView(Intent data ){
				Bundle extras = data.getExtras();
				if(extras!=null){
					Bitmap photo = extras.getParcelable("data");//拿到裁剪后的Bitmap头像图片
					
				    Drawable drawable = new BitmapDrawable(photo);//拿到Bitmap设置到bitmapDrawable
				    RoundedBitmapDrawable circularBitmapDrawable = 
				      RoundedBitmapDrawableFactory.create(getResources(), photo);
				    circularBitmapDrawable.setCornerRadius(100);
				    img_photo.setImageDrawable(circularBitmapDrawable);
					//上传头像
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					String imgobj = Base64.encodeToString(baos.toByteArray(), Base64.CRLF); 
					String imgtype = "png";
					senduser_photo(imgobj,imgtype);
				}
			}
		private void senduser_photo(final String imageData,final String fileType) {
			String url = app.getSettingsModel().service_Url
					+ "/user/updatePhoto";
			app.getRequestBuilder().senduser_photo(0,senduser_photoHandler, url,imageData,fileType);
		}
		private Handler senduser_photoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					String data = app.getParseResponce().parseLoginResponce(
							msg.getData().getByteArray("resp"));
					if (data != null && HttpMsg.result.equals("T")) {
					}else{
						Toast.makeText(MyInformationActivity.this, "更新头像失败", Toast.LENGTH_SHORT).show();
						img_photo.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
					}
				}
			}
		};
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			count++;
			if (count == 2) {
				IYWLoginService mLoginService = AppModel.mIMKit.getLoginService();
				mLoginService.logout(new IWxCallback() {

					@Override
					public void onSuccess(Object... arg0) {
						Log.e("xxx登出成功", String.valueOf(arg0));
					}

					@Override
					public void onProgress(int arg0) {

					}

					@Override
					public void onError(int errCode, String description) {
					}
				});
				app.getUserModel().loginStatus = false;
				app.getUserService().saveUser();
				app.getSettingsModel().setCookie("");
				app.getUserModel().id ="";
				app.getUserModel().userId = "";
				app.getSettingsService().saveSettings();
				finish();
			} else {
				Toast.makeText(
						this,R.string.msg_confirm_logout,3000).show();
			}

			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	private void productMsgs(String msg) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface,
                    int i) {
            }
        }).show();
    }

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

}
