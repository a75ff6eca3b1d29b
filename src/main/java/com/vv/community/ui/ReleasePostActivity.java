/*
 * Lets a user write a titled post as a rich-text editor of text and picture blocks, add pictures
 * from the gallery or camera, pick a circle, and publish it. On publish, onClick hands the editor
 * blocks to dealEditData, which splits them into text and image items and checks that a circle
 * code was chosen. A text-only post goes straight to sendReleasePostRequest. With pictures, they
 * are uploaded first; postImgHandler then builds the body from the returned picture names and
 * sends the post. handler reports the result and, on success, closes the screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.community.model.Circle;
import com.vv.community.model.EditData;
import com.vv.community.model.Item;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Resources;
import com.vv.community.utils.Util;
import com.vv.community.view.RichTextEditor;
import com.vv.model.AppModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 发表帖子Activity
 */
public class ReleasePostActivity extends Activity implements View.OnClickListener {

	/**
	 * Log标记
	 */
	private static final String TAG = ReleasePostActivity.class.getName();
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 帖子标题
	 */
	private EditText etPostSubject;
	/**
	 * 请求服务器地址
	 */
	private String methodUrl;
	/**
	 * 上传图片地址
	 */
	private String postPicMethodUrl;
	/**
	 * 标题控件
	 */
	private TextView tvTitle, tvText;
	private View view;
	private AppModel app;
	/**
	 * 富文本编辑器
	 */
	private RichTextEditor editor;
	/**
	 * 用于获取相册图片路径
	 */
	private ContentResolver contentresolver;
	/**
	 * 模拟等待条
	 */
	private LinearLayout pb;
	/**
	 * 需要插入文本的总数据
	 */
	private List<Item> strDataList;
	/**
	 * 需要插入图片的位置数据
	 */
	private List<Item> imgDataList;
	/**
	 * 服务器返回的图片数据
	 */
	private List<String> servicePicList;

	/**
	 * Filled by postImgHandler after an upload: the text blocks and the braced server picture
	 * names, in editor order.
	 */
	private String postContent;
	/**
	 * 社区的区号&圈圈号
	 */
	private String code;

	/**
	 * Read from etPostSubject only when publish is tapped, and sent by both the text-only path and
	 * the picture path.
	 */
	private String subject;

	private LinearLayout viewCircle;
	private HorizontalScrollView viewSelectCircle;

	/**
	 * Folder on external storage where camera photos are written; openCamera creates it when
	 * needed.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/BeeLadeShops/Camera"); // 照相机拍照得到的图片的保存目录
	/**
	 * Kept so that the 1022 camera result can insert this file's path; that result branch does not
	 * read a path from the returned intent.
	 */
	private File mCurrentPhotoFile;
	private Uri fileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 输入法弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 加载布局
		setContentView(R.layout.activity_release_post);
		// 获取应用对象
		app = (AppModel) getApplication();
		// 获取接口地址
		methodUrl = app.getSettingsModel().service_Url + getString(R.string.url_release_post);
		// Pictures are sent to this endpoint first, before the post itself goes to methodUrl; both
		// are the service base URL plus a path string resource.
		postPicMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_upload);
		// 获取相册信息
		contentresolver = getContentResolver();
		// 初始化控件
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// 上下文对象
		context = this;
		// 标题控件
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// 帖子标题
		etPostSubject = (EditText) findViewById(R.id.et_post_subject);

		tvText = (TextView) findViewById(R.id.title_text);
		view = findViewById(R.id.insert_other);
		viewSelectCircle = (HorizontalScrollView) findViewById(R.id.view_select_circle);
		viewCircle = (LinearLayout) findViewById(R.id.view_circle);
		editor = (RichTextEditor) findViewById(R.id.richEditor);
		// 模拟等待条
		pb = (LinearLayout) findViewById(R.id.pb_release_post);
		// 设置编辑器
		editor.setView(view);
		// 设置标题
		tvTitle.setText(getString(R.string.release_post));
		// 设置发表文字
		tvText.setText(getString(R.string.release));
		// 设置发表按钮可按
		tvText.setTextColor(getResources().getColor(R.color.font_pressed));
		// 插入图片被监听
		findViewById(R.id.ib_insert_pic).setOnClickListener(this);
		// 插入拍照被监听
		findViewById(R.id.ib_camera).setOnClickListener(this);
		// 发表按钮被监听
		findViewById(R.id.sure).setOnClickListener(this);
		// 返回按钮被监听
		findViewById(R.id.back).setOnClickListener(this);

		// Opens the circle strip; the circle picked there sets code, which publishing requires.
		findViewById(R.id.btn_release_post_to_communtity).setOnClickListener(this);
	}

	/**
	 * 隐藏等待条
	 *
	 * @param hide true隐藏false显示
	 */
	private void hideProgressBar(boolean hide) {
		// Called with false just before a request starts and with true when a reply or failure
		// arrives.
		if (hide) {
			pb.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 数据处理
	 *
	 * @param editList
	 */
	protected void dealEditData(List<EditData> editList) {
		// Both lists are rebuilt on each publish tap. An image Item goes into both lists as the
		// same object, and index is the block's position in editList.
		strDataList = new ArrayList<Item>();
		imgDataList = new ArrayList<Item>();
		for (int i = 0; i < editList.size(); i++) {
			EditData itemData = editList.get(i);
			// 如果是文字
			if (itemData.inputStr != null && itemData.inputStr.length() > 0) {
				Item item = new Item();
				item.index = i;
				item.content = itemData.inputStr;
				strDataList.add(item);
			}
			// 如果是图片
			else if (itemData.imagePath != null) {
				Item item = new Item();
				item.index = i;
				item.content = itemData.imagePath;
				imgDataList.add(item);
				strDataList.add(item);
			}
		}
		// If no block has text or a picture, nothing is sent and a cannot-be-empty toast is shown.
		if (strDataList.size() > 0) {
			// 如果包含有图片
			if (imgDataList.size() > 0) {
				// 把图片转换成字节数组，然后转换成字符串压入
				String imgStr = "[";
				// Builds an array literal: two pictures give ["jpg@s1","jpg@s2"], where each s is
				// the string Util.getBitmapStr returns for that path. Every element but the last
				// adds a comma, and the last one closes the bracket.
				for (int i = 0; i < imgDataList.size(); i++) {
					if (i != imgDataList.size() - 1) {
						String bitmapStr = Util.getBitmapStr(imgDataList.get(i).content);
						imgStr += "\"jpg@" + bitmapStr + "\",";
					} else {
						String bitmapStr = Util.getBitmapStr(imgDataList.get(i).content);
						imgStr += "\"jpg@" + bitmapStr + "\"]";
					}
				}

				// Without a chosen circle nothing is uploaded, even though the picture strings
				// have already been built.
				if (StringUtils.isNotEmpty(code)) {
					hideProgressBar(false);
					sendPostPicRequest(postPicMethodUrl, imgStr);
				} else {
					Util.toast(context, getString(R.string.not_select_coummunity));
				}
			}
			// 如果没有图片
			else {
				// For a text-only post, the blocks are joined in editor order with no separator
				// and sent with an empty logo.
				String content = "";
				for (Item item : strDataList) {
					content += item.content;
				}
				if (StringUtils.isNotEmpty(code)) {
					hideProgressBar(false);
					sendReleasePostRequest(methodUrl, code, subject, content, "");
				}else {
					Util.toast(context, getString(R.string.not_select_coummunity));
				}

			}
		} else {
			Util.toastCantBeEmpty(context, getString(R.string.content));
		}
	}

	/**
	 * 发表贴子
	 *
	 * @param methodUrl
	 * @param code
	 * @param subject
	 * @param postContent
	 * @param logo
	 */
	private void sendReleasePostRequest(String methodUrl, String code, String subject, String postContent, String logo) {
		// The reply arrives on handler, which reports the outcome and closes the screen on
		// success.
		app.getRequestBuilder().sendReleasePostRequest(handler, methodUrl, code, subject, postContent, logo);
	}

	/**
	 * 发表贴子图片
	 *
	 * @param methodUrl
	 * @param file
	 */
	private void sendPostPicRequest(String methodUrl, String file) {
		// The reply arrives on postImgHandler, which turns the returned picture names into the
		// post body and then calls sendReleasePostRequest.
		app.getRequestBuilder().sendPostPicRequest(postImgHandler, methodUrl, file);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 选择图片
			case R.id.ib_insert_pic:
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Request code 1023 sends the picked picture to the gallery branch of
				// onActivityResult.
				startActivityForResult(intent, 1023);
				break;
			// 拍照上传
			case R.id.ib_camera:
				openCamera();
				break;
			// 选择发表社区
			case R.id.btn_release_post_to_communtity:
				viewSelectCircle.setVisibility(View.VISIBLE);
				// The strip is rebuilt from the shared static circle list on every tap.
				List<Circle> circles = Resources.circles;
				createSectionPage(circles);
				break;
			// 关闭当前界面
			case R.id.back:
				finish();
				break;
			// 发表贴子
			case R.id.sure:
				// A blank subject stops here with a toast. Otherwise the editor blocks go to
				// dealEditData, which checks the content and the circle.
				if (Util.checkEditTextIsNotEmpty(etPostSubject)) {
					subject = etPostSubject.getText().toString();
					List<EditData> editList = editor.buildEditData();
					// 数据处理
					dealEditData(editList);
				} else {
					Util.toastCantBeEmpty(context, getString(R.string.subject));
					return;
				}
				break;

			default:
				break;
		}

	}

	// 打开相机并取得照片
	protected void openCamera() {
		try {
			// mkdirs creates any missing parent folders and leaves an existing folder as it is.
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, Util.getPhotoFileName());// 给新照的照片文件命名
			Intent intent = Util.getTakePickIntent(mCurrentPhotoFile);
			// If no app can handle the capture intent, the exception is caught and the tap does
			// nothing.
			startActivityForResult(intent, 1022);// 启动相机程序
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 显示社区界面
	 *
	 * @param circles
	 */
	private void createSectionPage(final List<Circle> circles) {

		if (circles != null && circles.size() > 0) {
			// Clearing the strip first stops repeated taps from stacking duplicate circle icons.
			viewCircle.removeAllViews();
			for (int i =0;i<circles.size();i++){
				final int position=i;
				View item = LayoutInflater.from(context).inflate(R.layout.item_communtity_section, null);
				addClickListenerAndSetImg(item, circles, position);
				viewCircle.addView(item);
			}
		}
		else {
			Util.toast(context, "暂无社区数据");
		}

	}


	/**
	 * 添加点击事件和设置图片(圈图)
	 *
	 * @param view
	 * @param circles
	 * @param position
	 */
	private void addClickListenerAndSetImg(View view, final List<Circle> circles, int position) {
		// Each icon's listener keeps its own Circle, so a tap sets code to that circle's code and
		// hides the strip.
		final Circle cricle = circles.get(position);
		String logo1 = cricle.getLogo();
		final ImageView iv = (ImageView) view.findViewById(R.id.iv_section_logo);
		ImageLoader.getInstance().displayImage(logo1, iv);
		view.findViewById(R.id.iv_section_logo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewSelectCircle.setVisibility(View.GONE);
				code=cricle.getCode();
			}
		});
	}

	/**
	 * 返回结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures are ignored.
		if (resultCode == Activity.RESULT_OK) {
			// 从相册选取图片返回
			if (requestCode == 1023) {
				// The content URI is turned into a file path through the content resolver, because
				// insertImage takes a path.
				Uri uri = data.getData();
				// 将图片插入到指定的索引位置
				insertBitmap(Util.getRealFilePath(contentresolver, uri));
			} else if (requestCode == 1022) {// 调用系统的相机拍照
				// The camera writes to the file named in openCamera, so the path comes from
				// mCurrentPhotoFile and not from data.
				insertBitmap(mCurrentPhotoFile.getAbsolutePath());
			}
		}
	}

	/**
	 * 将图片插入到指定的索引位置
	 *
	 * @param imagePath
	 */
	private void insertBitmap(String imagePath) {
		editor.insertImage(imagePath);
	}

	/**
	 * Handler响应类
	 */

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 1 carries the server bytes under "resp"; what 2 means the request failed.
			switch (msg.what) {
				case 1:
					boolean flag = ParseUtil.parseResponce(context, msg.getData().getByteArray("resp"));
					if (flag) {
						Util.toast(context, getString(R.string.release_success));
						// Returns result code 102 to the calling activity before closing.
						setResult(102);
						finish();
					} else {
						Util.toast(context, getString(R.string.release_error));
					}
					hideProgressBar(true);
					break;
				case 2:
					Util.toast(context, getString(R.string.request_failed));
					hideProgressBar(true);
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 图片上传响应类
	 */

	Handler postImgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					servicePicList = ParseUtil.parsePicResponce(context, msg.getData().getByteArray("resp"));
					// A null or empty list means the upload returned no names, so the post is not
					// sent.
					if (servicePicList != null && servicePicList.size() > 0) {
						// 设置好正确的图片位置
						// 图片数据处理
						List<Item> imgItemList = new ArrayList<Item>();
						// Names are paired with images by position: the i-th returned name takes
						// the editor index of the i-th image, so the reply order must match the
						// order of the images in imgStr.
						for (int i = 0; i < servicePicList.size(); i++) {
							Item imgItem = new Item();
							imgItem.index = imgDataList.get(i).index;
							imgItem.content = servicePicList.get(i);
							imgItemList.add(imgItem);
						}
						Item strItem;
						Item imgItem;
						// strLists and listData are the same object as strDataList, so both loops
						// rewrite that list in place.
						List<Item> strLists = strDataList;
						// Each image-path item is replaced by the item that holds the server name
						// for the same editor index.
						for (int i = 0; i < strDataList.size(); i++) {
							// 文字项
							strItem = strDataList.get(i);
							for (Item item : imgItemList) {
								if (strItem.index == item.index) {
									strLists.set(i, item);
								}
							}
						}
						List<Item> listData = strLists;
						// Each picture name is then wrapped in braces. For example, the blocks
						// "hi", an image and "there", with server name a.jpg, give hi{a.jpg}there.
						for (int i = 0; i < strLists.size(); i++) {
							// 文字项
							strItem = strLists.get(i);
							for (Item item : imgItemList) {
								if (item.index == strItem.index) {
									imgItem = new Item();
									imgItem.index = item.index;
									imgItem.content = "{" + item.content + "}";
									listData.set(i, imgItem);
								}
							}
						}
						postContent = "";
						for (Item item : listData) {
							postContent += item.content;
						}
						Log.e("postContent", postContent + "");
						// The progress bar stays visible until handler gets the reply to the post.
						sendReleasePostRequest(methodUrl, code, subject, postContent, "");
					} else {
						hideProgressBar(true);
						Util.toast(context, "发帖失败");
					}
					break;
				case 2:
					hideProgressBar(true);
					Util.toast(context, getString(R.string.request_failed));
					break;
				default:
					break;
			}
		}

	};


}
