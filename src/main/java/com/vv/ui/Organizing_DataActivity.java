/*
 * Collects a new user's profile: nickname, sex, birthday and head photo, then submits it. Name and
 * sex are edited in ModifyUserInfoItemActivity (request code 5), and the returned text goes to the
 * TextView chosen by from_id. Birthday comes from a dialog of three wheels fed by the static
 * arrays that initContent builds. The photo is picked from the gallery or taken with the camera,
 * cropped, shown, Base64-encoded and uploaded at once, which sets isimg. The confirm button sends
 * updateInfo only when a name is present and isimg is set. A "T" reply returns RESULT_OK and
 * finishes; the back key is consumed.
 */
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
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.StrericWheelAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.view.HeadPicMenuPop;
import com.vv.view.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

public class Organizing_DataActivity extends Activity {

	private AppModel app;
	/**
	 * Set to "ALTER_ONESELF" by updateInfo before the request is sent; Personal_DetailsHandler
	 * parses a reply only when it holds that value.
	 */
	private String mark;
	private String sex;
	private String birthday;
	private ImageView img_photo;
	/**
	 * Becomes true when the photo upload is queued, not when its reply arrives; the confirm button
	 * requires it.
	 */
	private boolean isimg = false;
	private TextView name, sex1, birthday1, city, location, housing, condition,
			proportion;
	private Intent intent;
	/**
	 * from_id is "1" for name and "2" for sex; onActivityResult reads it back to pick which
	 * TextView gets the returned text.
	 */
	private String from_id, nickName;
	private FrameLayout btn_msg;
	private WheelView yearWheel, monthWheel, dayWheel, hourWheel, secondWheel,
			minuteWheel;
	/**
	 * Static and rebuilt on every onCreate; the birthday wheels index straight into them.
	 */
	public static String[] yearContent = null;
	public static String[] monthContent = null;
	public static String[] dayContent = null;
	private HeadPicMenuPop menuWindow;

	/**
	 * Request codes matched in onActivityResult; the info editor uses the literal 5.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 333;
	private static final int RESULT_REQUEST_CODE = 222;
	/**
	 * The camera writes to this file in the external storage root, and the camera branch of
	 * onActivityResult reopens the same path.
	 */
	private static final String IMAGE_NAMEAA = "headPicimage.jpg";

	private String from;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_organizing_data);

		// The application object supplies settings, the request builder and the response parser
		// used below.
		app = (AppModel) getApplication();

		infor();
		initContent();
	}

	public void infor() {
		name = (TextView) findViewById(R.id.name);
		sex1 = (TextView) findViewById(R.id.sex);
		btn_msg = (FrameLayout) findViewById(R.id.btn_msg);
		birthday1 = (TextView) findViewById(R.id.birthday);
		img_photo = (ImageView) findViewById(R.id.img_photo);
	}

	public void initContent() {
		int i = 0;

		// 出生年份
		yearContent = new String[100];
		// Years 1930 to 2029, so a year's index is year minus 1930; for example, 2024 is index 94.
		for (i = 0; i < 100; i++) {
			yearContent[i] = String.valueOf(i + 1930);
		}
		monthContent = new String[12];
		for (i = 0; i < 12; i++) {
			monthContent[i] = String.valueOf(i + 1);
			// Pads one-digit values, so 3 becomes "03" and a chosen date reads like "1990-03-07".
			if (monthContent[i].length() < 2)
				monthContent[i] = "0" + monthContent[i];
		}
		dayContent = new String[31];
		for (i = 0; i < 31; i++) {
			dayContent[i] = String.valueOf(i + 1);
			if (dayContent[i].length() < 2)
				dayContent[i] = "0" + dayContent[i];
		}
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		// 姓名
		case R.id.beelade_name:
			from_id = "1";
			modifyUserInfo();
			break;
		// 性别
		case R.id.beelade_sex:
			from_id = "2";
			modifyUserInfo();
			break;
		// 生日
		case R.id.beelade_birthday:

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 绑定布局界面
			final View timepickerview = inflater.inflate(R.layout.time_picker,
					null);
			Calendar calendar = Calendar.getInstance();
			// 得到系统的日期
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so +1 gives the calendar month and the wheel index
			// below subtracts it again; March gives MONTH 2, month 3, index 2.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			yearWheel = (WheelView) timepickerview.findViewById(R.id.yearwheel);
			monthWheel = (WheelView) timepickerview
					.findViewById(R.id.monthwheel);
			dayWheel = (WheelView) timepickerview.findViewById(R.id.daywheel);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					Organizing_DataActivity.this);

			// 把绑定好的布局界面加载到AlertDialog中
			builder.setView(timepickerview);

			// 给AlertDialog中的年日月设置系统的当前日期
			yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
			// Starts the wheel on the current year; the index lies in 0..99 only for years 1930 to
			// 2029.
			yearWheel.setCurrentItem(year - 1930);
			yearWheel.setCyclic(true);
			yearWheel.setInterpolator(new AnticipateOvershootInterpolator());// 设置动画特效

			monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
			monthWheel.setCurrentItem(month - 1);
			monthWheel.setCyclic(true);
			monthWheel.setInterpolator(new AnticipateOvershootInterpolator());

			dayWheel.setAdapter(new StrericWheelAdapter(dayContent));
			// The day list holds the same 31 entries for every month.
			dayWheel.setCurrentItem(day - 1);
			dayWheel.setCyclic(true);
			dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

			// 设置AlertDialog中的标题栏
			builder.setTitle("生 日");
			// 给AlertDialog中的“确定”按键设置响应事件监听
			builder.setPositiveButton("确  定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							StringBuffer temp = new StringBuffer();
							temp.append(yearWheel.getCurrentItemValue())
									.append("-")
									.append(monthWheel.getCurrentItemValue())
									.append("-")
									.append(dayWheel.getCurrentItemValue());
							// Writes "yyyy-MM-dd" to both the TextView and the field; the confirm
							// branch later re-reads it from the TextView.
							birthday1.setText(temp);
							birthday = temp.toString();
							dialog.cancel();
						}
					});
			// 让AlertDialog显示即可。
			builder.show();

			break;
		// 确定
		case R.id.btn_msg:
			nickName = name.getText().toString().trim();
			// Submission needs a non-empty trimmed name and an uploaded photo; otherwise only a
			// toast is shown.
			if (nickName != null && !nickName.equals("") && isimg) {
				// Stores the name in static HttpMsg.name before the request is built.
				HttpMsg.name=nickName;
				sex = sex1.getText().toString().trim();
				birthday = birthday1.getText().toString().trim();

				// The area, address, community, acreage and decoration fields are sent as empty
				// strings.
				updateInfo(nickName, sex, birthday, "", "", "", "", "");

			} else {
				Toast.makeText(Organizing_DataActivity.this, "请填写您的头像与名称", 1)
						.show();
			}

			break;

		// 头像。
		case R.id.img_photo:
			test();

			break;
		}
	}

	private void modifyUserInfo() {
		intent = new Intent(Organizing_DataActivity.this,
				ModifyUserInfoItemActivity.class);
		intent.putExtra("from", "Organizing_DataActivity");
		intent.putExtra("from_id", from_id);
		// Code 5 is matched in onActivityResult to copy the returned "userInfo" text.
		startActivityForResult(intent, 5);
	}

	/** 处理修改资料的响应 */
	private Handler Personal_DetailsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				if (mark.equals("ALTER_ONESELF")) {
					String resp = app.getParseResponce().parseLoginResponce(
							msg.getData().getByteArray("resp"));
					// "F" with result code "998" only shows the server message; "F" with any other
					// code does nothing. On "T" the message is shown and RESULT_OK is returned
					// with the intent last built by modifyUserInfo, which is null if no item was
					// edited.
					if (resp != null && resp.equals("F")
							&& "998".equals(HttpMsg.result_code)) {
						productMsgs(HttpMsg.result_msg);
					} else if (resp != null && resp.equals("T")) {
						productMsgs(HttpMsg.result_msg);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}

				}

			} else if (msg.what == 2) {
				Toast.makeText(Organizing_DataActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show(); // 请求失败。
			}

		}

	};

	public void updateInfo(String nickName, String sex, String birthday,
			String areaCode, String address, String community,
			String acreage, String decorationStatus) {

		mark = "ALTER_ONESELF";
		// Endpoint is the configured service URL plus "/user/updateInfo"; the reply comes back
		// through Personal_DetailsHandler.
		String url = app.getSettingsModel().service_Url + "/user/updateInfo";
		app.getRequestBuilder().updateInfoRequest(0, Personal_DetailsHandler,
				url, nickName, sex, birthday, areaCode, address,
				community, acreage, decorationStatus);
	}

	/** 对话框 */
	private void productMsgs(String msg) {
		// Nothing is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(Organizing_DataActivity.this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);

		// Only a successful edit with extras updates a field; a missing "userInfo" key gives null
		// text.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			Bundle bundle = imageReturnIntent.getExtras();
			if (bundle != null) {
				String inputStr = bundle.getString("userInfo");
				if (from_id != null && !from_id.equals("")
						&& from_id.equals("1")) {
					name.setText(inputStr);
				} else if (from_id != null && !from_id.equals("")
						&& from_id.equals("2")) {
					sex1.setText(inputStr);
				}
			}
		} else if (requestCode == IMAGE_REQUEST_CODE && resultCode != 0) {

			startPhotoZoom(imageReturnIntent.getData());

		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode != 0) {
			// The camera writes to the file named by EXTRA_OUTPUT, so the image is read from that
			// path instead of from the result intent.
			File tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/" + this.IMAGE_NAMEAA);
			startPhotoZoom(Uri.fromFile(tempFile));

		} else if (requestCode == RESULT_REQUEST_CODE && resultCode != 0) {

			// The crop result holds the bitmap in its extras because return-data was requested.
			getImageToView(imageReturnIntent);
		}
	}

	private void test() {
		menuWindow = new HeadPicMenuPop(Organizing_DataActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The popup is closed before the chosen action starts; other clicked ids
						// only close it.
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

		// Shown at bottom centre, with img_photo as the anchor view.
		menuWindow.showAtLocation((View) findViewById(R.id.img_photo),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setStartAnim();

	}

	// 通过图片来获取照片
	protected void uploadPicByPoto() {

		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		Intent intentFromGallery = new Intent();
		// 设置文件类型
		intentFromGallery.setType("image/*");
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

		// Launches the ACTION_PICK intent on external images, which returns to the
		// IMAGE_REQUEST_CODE branch.
		startActivityForResult(intent, this.IMAGE_REQUEST_CODE);

	}

	// 通过拍照来使用照相机
	private void uploadPicByCamre() {
		// 调用系统的拍照功能
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// new一个临时的照相机图片

		intentFromCapture.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), IMAGE_NAMEAA)));

		// The result arrives under CAMERA_REQUEST_CODE and is then sent to cropping.
		startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
	}

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {

		// Asks for a 1:1 crop scaled to 360 by 360 pixels, returned inline as "data" and handled
		// by getImageToView via RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, this.RESULT_REQUEST_CODE);
	}

	// 展示裁剪后的图片，并压缩上传
	private void getImageToView(Intent data) {

		Bundle extras = data.getExtras();
		if (extras != null) {
			// Reads the cropped bitmap from the "data" extra; nothing happens when the extras are
			// null.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			img_photo.setImageDrawable(drawable);
			// 将Bitmap 压缩成数组
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Compresses at JPEG quality 100 into memory, then Base64-encodes the bytes for the
			// upload request.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			String imgobj = Base64.encodeToString(baos.toByteArray(), 4);
			senduser_photo(imgobj, "png");
		}
	}

	/** 处理上传头像的响应 */
	private Handler senduser_photoHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
			}

		}

	};

	private void senduser_photo(String imageData, String fileType) {
		// Set before the request is sent, so the confirm check does not depend on the upload's
		// outcome.
		isimg = true;

		// Endpoint is the configured service URL plus "/user/updatePhoto".
		String url = app.getSettingsModel().service_Url + "/user/updatePhoto";
		app.getRequestBuilder().senduser_photo(0, senduser_photoHandler, url,
				imageData, fileType);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		// Back is consumed with a reminder toast, so it cannot close this screen; finishing
		// happens only after a "T" reply.
		case KeyEvent.KEYCODE_BACK:
			Toast.makeText(Organizing_DataActivity.this, "请填写您的用户名信息",
					3000).show();

			result = true;
			break;
		default:
			// Every other key keeps the default handling.
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

}
