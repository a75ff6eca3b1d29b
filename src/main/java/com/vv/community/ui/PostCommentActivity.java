/*
 * Composes a comment on the topic named by the "topicCode" extra in a rich editor that mixes text
 * blocks with images from the gallery or camera. On confirm, dealEditData splits the editor blocks
 * into ordered items. When images are present, they are encoded and uploaded first, and
 * postImgHandler puts the returned names, wrapped in braces, back at their original positions
 * before submitting the joined text. Text-only posts are submitted directly. handler reports the
 * outcome, sets result 104 on success and closes the screen. The camera photo path is kept in
 * saved state so it survives recreation while the camera app is in front.
 */
package com.vv.community.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.community.model.EditData;
import com.vv.community.model.Item;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Util;
import com.vv.community.view.RichTextEditor;
import com.vv.model.AppModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostCommentActivity extends Activity implements View.OnClickListener {

	//拍照图片文件夹
	private static final File  PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/BeeLadeShops/Camera");
	
	private Context context;
	private AppModel app;
	
	private String topicCode;
	private String commentContent;
	private ContentResolver contentresolver;
	private List<String> servicePicList; 
	/**
	 * Path the camera app is asked to write to; onActivityResult reads it back for request 1022.
	 */
	private File mCurrentPhotoFile;
	
	private RichTextEditor editor; 
	private LinearLayout pb;
	
	private List<Item> strDataList;//按顺序存放,界面显示的图片或文字
	private List<Item> imgDataList;//按顺序存放,界面显示的图片
	
	private String postPicMethodUrl;
	private String postCommentMethodUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending photo path if the activity was recreated while the camera was open.
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			mCurrentPhotoFile = new File(savedInstanceState.getString("photoFile"));
		}
		setContentView(R.layout.activity_post_comment);
		app = (AppModel) getApplication();
		postPicMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_upload);
		postCommentMethodUrl = app.getSettingsModel().service_Url
				+ getString(R.string.url_post_comment);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			topicCode = bundle.getString("topicCode");
		} else {
			finish();
		}
		
		initWidget();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentPhotoFile != null) {
			outState.putString("photoFile", mCurrentPhotoFile.getAbsolutePath());
		}
	}

	private void initWidget() {
		context = this;
		contentresolver = getContentResolver();
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView text = (TextView) findViewById(R.id.title_text);
		editor = (RichTextEditor) findViewById(R.id.richEditor);
		pb = (LinearLayout) findViewById(R.id.pb_release_post);
		View view = findViewById(R.id.insert_other);

		tvTitle.setText(getString(R.string.post_comment));
		text.setText(getString(R.string.release));
		text.setTextColor(getResources().getColor(R.color.font_pressed));
		editor.setView(view);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ib_insert_pic).setOnClickListener(this);
		findViewById(R.id.ib_camera).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
	}
	
	private void hideProgressBar(boolean hide) {
		if (hide) {
			pb.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.VISIBLE);	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored; 1023 is the gallery pick and 1022 the camera
		// capture started in onClick and openCamera.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1023) {
				// The gallery returns a content URI, which Util resolves to a file path before the
				// image is inserted.
				Uri uri = data.getData();
				insertBitmap(Util.getRealFilePath(contentresolver, uri));
			} else if (requestCode == 1022){
				insertBitmap(mCurrentPhotoFile.getAbsolutePath());
			}
		}
	}
	
	private void insertBitmap(String imagePath){
		editor.insertImage(imagePath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_insert_pic:// 图片选择
			Intent innerIntent = new Intent(Intent.ACTION_PICK); 
			innerIntent.setType("image/*");
			startActivityForResult(innerIntent, 1023);
			break;
		case R.id.ib_camera:
			openCamera();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.sure://确认
			List<EditData> editList = editor.buildEditData();
			dealEditData(editList);
			break;
		}
	}

	/**
	 * Item.index is the block's position in the editor; image items are shared by both lists. For
	 * example, blocks [text "Hi", image a.jpg, text "Bye"] give strDataList indexes 0, 1, 2 and
	 * imgDataList only index 1. Blocks with empty text and no image are skipped.
	 */
	protected void dealEditData(List<EditData> editList) {
		strDataList = new ArrayList<Item>();
		imgDataList = new ArrayList<Item>();
		for (int i = 0; i < editList.size(); i++) {
			EditData item = editList.get(i);
			// A block with both text and an image is treated as text.
			if (item.inputStr != null && item.inputStr.length() > 0) {// 有文字则先发文字
				Item strItem = new Item();
				strItem.index = i;
				strItem.content = item.inputStr;
				strDataList.add(strItem);
			} else if (item.imagePath != null) {// 如果有图片上传
				Item imgItem = new Item();
				imgItem.index = i;
				imgItem.content = item.imagePath;
				imgDataList.add(imgItem);
				strDataList.add(imgItem);
			}
		}
		
		if (strDataList.size() > 0) {// 帖子内容不空
			if (imgDataList.size() > 0) {// 有图片先发图片
				// Builds a bracketed list of quoted "jpg@"-prefixed encodings, one per image in
				// editor order; a single image goes straight through the last-image branch and
				// gives one element closed by "]".
				String imgStr = "[";
				for (int i = 0; i < imgDataList.size(); i++) {
					if (i != imgDataList.size() - 1) {// 不是最后一张图片拼串时要加","
						String bitmapStr = Util.getBitmapStr(imgDataList.get(i).content);
						imgStr += "\"jpg@" + bitmapStr + "\",";
					} else {// 最后一张图片拼串时加"]"结尾
						String bitmapStr = Util.getBitmapStr(imgDataList.get(i).content);
						imgStr += "\"jpg@" + bitmapStr + "\"]";
					}
				}
				hideProgressBar(false);
				sendPostPicRequest(postPicMethodUrl, imgStr);
			} else {// 只有文字只发文字
				String content = "";
				// Text blocks are joined with no separator.
				for (Item item : strDataList) {
					content += item.content;
				}
				hideProgressBar(false);
				sendCommentRequest(postCommentMethodUrl, topicCode, content);
			}
		} else {
			Util.toastCantBeEmpty(context, getString(R.string.content));
		}
	}

	private void sendCommentRequest(String methodUrl, String topicCode,
			String commentStr) {
		app.getRequestBuilder().sendPostCommentRequest(handler, methodUrl, topicCode, commentStr);
	}

	private void sendPostPicRequest(String methodUrl, String imgStr) {
		app.getRequestBuilder().sendPostPicRequest(postImgHandler, methodUrl, imgStr);
	}

	protected void openCamera() {
		try {
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// A fresh file name is used for each capture, so an earlier photo is not overwritten.
			mCurrentPhotoFile = new File(PHOTO_DIR, Util.getPhotoFileName());// 给新照的照片文件命名
			final Intent intent = Util.getTakePickIntent(mCurrentPhotoFile);
			// If no app can handle the capture intent, the tap has no effect.
			startActivityForResult(intent, 1022);
		} catch (ActivityNotFoundException e) {
			
		}
	}
	
	Handler postImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Returned names are matched to images by position: the i-th name replaces the
				// i-th entry of imgDataList, keeping that entry's editor index.
				byte[] responce = msg.getData().getByteArray("resp");
				servicePicList = ParseUtil.parsePicResponce(context, responce);
				if (servicePicList != null && servicePicList.size() > 0) {
					List<Item> imgItemList = new ArrayList<Item>();
					for (int i = 0; i < servicePicList.size(); i++) {
						Item imgItem = new Item();
						imgItem.index = imgDataList.get(i).index;
						imgItem.content = servicePicList.get(i);
						imgItemList.add(imgItem);
					}
					// list and iList are the same object as strDataList, so both passes change it
					// in place.
					List<Item> list = strDataList;
					for (int i = 0; i < strDataList.size(); i++) {
						Item item = strDataList.get(i);
						for (Item img : imgItemList) {
							if(item.index == img.index){
								list.set(i, img);
							}
						}
					}
					List<Item> iList = list;
					// Each uploaded image is wrapped in braces; continuing the earlier example
					// with server name s, the comment becomes "Hi{s}Bye".
					for (int i = 0; i < list.size(); i++) {
						Item item = list.get(i);
						for (Item img : imgItemList) {
							if(img.index == item.index){
								Item it = new Item();
								it.index = img.index;
								it.content = "{"+img.content+"}";
								iList.set(i, it);
							}
						}
					}
					commentContent = "";
					for(Item item:iList){
						commentContent += item.content;
					}
					Log.e("postContent", commentContent + "");
					sendCommentRequest(postCommentMethodUrl, topicCode, commentContent);
				} else {
					hideProgressBar(true);
					Util.toast(context, "发帖失败");
				}
				break;

			case 2:
				hideProgressBar(true);
				Util.toast(context, getString(R.string.request_failed));
				break;
			}
		}
	};
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				byte[] responce = msg.getData().getByteArray("resp");
				// The activity finishes on both outcomes, but only success sets result 104, which
				// lets the caller tell that a comment was published.
				if(ParseUtil.parseResponce(context, responce)){
					Util.toast(context, getString(R.string.release_success));
					setResult(104);
					finish();
				}else{
					Util.toast(context, getString(R.string.release_error));
					finish();
				}
				hideProgressBar(true);
				break;

			case 2:
				Util.toast(context, getString(R.string.request_failed));
				hideProgressBar(true);
				break;
			}
		}
	};

}
