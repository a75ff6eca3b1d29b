/*
 * Lets the user write a note as a subject plus a rich-text body of text and image blocks, then
 * creates it. When started with optionStr "update" and an id, it first loads that note and then
 * saves the changes. Submitting disables the submit button, shows the spinner and hands the editor
 * blocks to dealEditData. A body with no images is joined and sent at once; with images, each
 * picture is JPEG-compressed, Base64-encoded and uploaded first, and postPicHandler splices the
 * returned paths into the body before sending. strDataList, imgDataList, files, subject and logo
 * carry state between these steps, and createNoteHandler ends the flow by finishing with RESULT_OK
 * or showing a failure toast.
 */
package com.vv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.community.view.RichTextEditor;
import com.vv.model.AppModel;
import com.vv.community.model.EditData;
import com.vv.model.Item;
import com.vv.model.NoteValue;
import com.vv.utils.Bimp;
import com.vv.utils.FileUtils;
import com.vv.community.utils.ParseUtil;
import com.vv.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InsertOrEditNoteActivity extends Activity {
	private AppModel app;
	private String optionStr;
	private String notoId;
	private EditText etNoteSubject;

	private RichTextEditor editor;
	private String subject;
	private List<Item> strDataList;
	private List<Item> imgDataList;
	private View pb;
	private String[] files;
	private LinearLayout lay;
	private RelativeLayout sure;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
	 * camera capture from a gallery pick.
	 */
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	public static final int REQUEST_CODE_PICK_IMAGE = 1023;
	/**
	 * Set by openCamera just before the camera starts; onActivityResult reads it when a capture
	 * result arrives, so a capture can only be handled after openCamera has run in this instance.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Built once when the class loads; openCamera creates the folder on demand with mkdirs.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory()
					+ "/BeeLadeShops/Camera");
	/**
	 * Records whether the last submit held at least one image; it is set in dealEditData.
	 */
	private boolean haveImg = false;
	/**
	 * Stays empty for notes without images; after an upload it holds the first returned path up to
	 * its last apostrophe and is sent as the note logo.
	 */
	private String logo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_insert_note);
		// The thread policy only logs disk and network access on this thread, but the VM policy's
		// penaltyDeath ends the process when a leaked SQLite object or an unclosed Closeable is
		// detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
		app = (AppModel) this.getApplication();
		initWidget();
	}

	@SuppressLint("ResourceAsColor")
	private void initWidget() {
		TextView title_name_txt = (TextView) findViewById(R.id.title_name);
		TextView text = (TextView) findViewById(R.id.btn_notarize);
		text.setText("提交");
		text.setTextColor(R.color.font_pressed);
		sure = (RelativeLayout) findViewById(R.id.sure);
		etNoteSubject = (EditText) findViewById(R.id.et_note_subject);
		editor = (RichTextEditor) this.findViewById(R.id.richEditor);
		pb = this.findViewById(R.id.id_loading);

		// Edit mode needs optionStr to be exactly "update" and a non-empty id; anything else,
		// including missing extras, opens an empty add screen. In edit mode the spinner stays
		// visible until getNoteDetailHandler answers.
		Intent intent = getIntent();
		optionStr = intent.getStringExtra("optionStr");
		notoId = intent.getStringExtra("id");
		if (optionStr != null && optionStr.equals("update")
				&& !TextUtils.isEmpty(notoId)) {
			title_name_txt.setText(R.string.title_edit);
			hideProgressBar(false);
			getNoteInfo();

		} else {
			title_name_txt.setText(R.string.addition);
		}
	}

	private void getNoteInfo() {
		String url = app.getSettingsModel().service_Url + "/note/shopNoteInfo";
		app.getRequestBuilder().getNoteDetail(url, getNoteDetailHandler,
				notoId);

	}

	/**
	 * Hides the spinner for every reply, but only what == 1 is parsed; a parse exception is
	 * printed and the editor is left as it was.
	 */
	private Handler getNoteDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressBar(true);
			switch (msg.what) {
			case 1:
				byte[] resp = msg.getData().getByteArray("resp");
				try {
					NoteValue noteDetail = app.getParseResponce()
							.getNoteDetail(resp);
					setNoteDetailToUi(noteDetail);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Both send methods report to createNoteHandler, so create and update share one success and
	 * failure path.
	 */
	private void insertShopNote(String names, String infos, String logo) {
		String url = app.getSettingsModel().service_Url
				+ "/note/insertShopNote";
		app.getRequestBuilder().createNote(url, createNoteHandler, names, infos,
				logo, "2");
	}

	private void updateShopNote(String ids, String names, String infos,
			String logo) {
		String url = app.getSettingsModel().service_Url + "/note/editShopNote";
		app.getRequestBuilder().updateNote(url, createNoteHandler, ids, names,
				infos, logo, "2");
	}

	/**
	 * Splits the editor blocks into two lists that share one index space, each Item.index being
	 * the block's position in editList. strDataList keeps every block in order, text and images
	 * alike, and imgDataList keeps only the images. A block with both text and an image path
	 * counts as text only. When every block is empty, nothing is sent and the screen is usable again.
	 */
	protected void dealEditData(List<EditData> editList) {
		strDataList = new ArrayList<Item>();
		imgDataList = new ArrayList<Item>();
		// Example: the blocks text "A", image p1, text "B", image p2 give strDataList indexes 0,
		// 1, 2, 3 and imgDataList indexes 1 and 3, so files gets two slots.
		for (int i = 0; i < editList.size(); i++) {
			EditData item = editList.get(i);
			if (item.inputStr != null && item.inputStr.length() > 0) {
				Item strItem = new Item();
				strItem.index = i;
				strItem.content = item.inputStr;
				strDataList.add(strItem);
			} else if (item.imagePath != null) {
				Item imgItem = new Item();
				imgItem.index = i;
				imgItem.content = item.imagePath;
				imgDataList.add(imgItem);
				strDataList.add(imgItem);
			}
		}
		if (strDataList.size() > 0) {
			if (imgDataList.size() > 0) {
				haveImg = true;
				// files is sized to imgDataList so that slot i holds the encoding of imgDataList
				// item i, the order postPicHandler relies on when it pairs returned paths with
				// blocks.
				files = new String[imgDataList.size()];
				for (int i = 0; i < imgDataList.size(); i++) {
					String fileName = imgDataList.get(i).content;
					switchPhotoToString(fileName, i);
				}
				String url = app.getSettingsModel().service_Url
						+ "/file/uploadFile";
				sendPostPicRequest(url, files);
			} else {// upload to back server if no photo
				haveImg = false;
				// In the text-only path the blocks are joined with no separator, so "A" and "B"
				// become "AB".
				String content = "";
				for (Item item : strDataList) {
					content += item.content;
				}
				if (optionStr != null && optionStr.equals("update")
						&& !TextUtils.isEmpty(notoId)) {
					updateShopNote(notoId, subject, content, "");
				} else {
					insertShopNote(subject, content, "");
				}
			}
		} else {
			hideProgressBar(true);
			sure.setClickable(true);
		}
	}

	private void sendPostPicRequest(final String methodUrl, String[] imgStr) {
		app.getRequestBuilder().sendImagesGetUrl(methodUrl, postPicHandler,
				imgStr, "note");
	}

	/**
	 * Shrinks the image through Bimp, compresses it as JPEG at quality 80 and prefixes the Base64
	 * text with "jpg@". If any step throws, the trace is printed and files[index] stays null.
	 */
	private void switchPhotoToString(String fileName, int index) {
		try {
			Bitmap bm = Bimp.revitionImageSize(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			byte[] byteArray = baos.toByteArray();
			String imgobj = "jpg@" + Base64.encodeToString(byteArray, 4);
			files[index] = imgobj;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler postPicHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressBar(true);
			switch (msg.what) {
			case 1:
				byte[] resp = msg.getData().getByteArray("resp");
				List<String> servicePicList = ParseUtil.parsePicResponce(
						InsertOrEditNoteActivity.this, resp);
				if (servicePicList != null && servicePicList.size() > 0) {
					// The i-th returned path is paired with imgDataList item i and takes that
					// image's block index.
					List<Item> imgItemList = new ArrayList<Item>();
					for (int i = 0; i < servicePicList.size(); i++) {
						// the first uploaded picture serves as the note logo
						String b = String.valueOf(servicePicList.get(0));
						logo = b.substring(0, b.lastIndexOf("'"));
						Item imgItem = new Item();
						imgItem.index = imgDataList.get(i).index;
						imgItem.content = servicePicList.get(i);
						imgItemList.add(imgItem);
					}
					// iList is the same list object as strDataList, not a copy, so set() replaces
					// entries in place; this first pass swaps each image block for its server
					// path.
					List<Item> iList = strDataList;
					for (int i = 0; i < strDataList.size(); i++) {
						Item item = strDataList.get(i);
						for (Item img : imgItemList) {
							if (item.index == img.index) {
								iList.set(i, img);
							}
						}

					}
					iList = strDataList;
					String content = "";
					// The second pass wraps each image entry as "{" + path + "'}". For example,
					// text "A", path p and text "B" join to "A{p'}B".
					for (int i = 0; i < iList.size(); i++) {
						Item item = iList.get(i);
						for (Item img : imgItemList) {
							if (img.index == item.index)
							{
								Item it = new Item();
								it.index = img.index;
								it.content = "{" + img.content + "'}";
								iList.set(i, it);
							}
						}
					}

					for (Item item : iList) {
						content += item.content;
					}
					// Unlike the text-only path, insert is chosen here only when optionStr equals
					// "add"; any other value, null included, sends an update with notoId.
					if (optionStr != null && optionStr.equals("add")) {
						insertShopNote(subject, content, logo.toString());
					} else {
						updateShopNote(notoId, subject, content,
								logo.toString());
					}
				} else {
					// An empty or unparsable upload reply, like a what == 2 reply, only re-enables
					// submitting and does not send the note.
					hideProgressBar(true);
					sure.setClickable(true);
				}
				break;
			case 2:
				hideProgressBar(true);
				sure.setClickable(true);
				break;
			}
		}
	};
	/**
	 * Hides the spinner on either reply; on what == 1 the body is passed to
	 * ParseUtil.parseResponce.
	 */
	Handler insertNoteHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressBar(true);
				byte[] resp = msg.getData().getByteArray("resp");
				ParseUtil.parseResponce(InsertOrEditNoteActivity.this, resp);
				break;
			case 2:
				hideProgressBar(true);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 判斷請求是否成功 */
		if (Activity.RESULT_OK == resultCode) {
			/* 取得相片 */
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {

				// The gallery Uri is turned into a file path through Utils.getRealFilePath,
				// because the editor inserts images by path.
				Uri uri = data.getData();
				insertBitmap(Utils.getRealFilePath(getContentResolver(), uri));
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {

				insertBitmap(mCurrentPhotoFile.getAbsolutePath());
			}
		}
	}

	private void insertBitmap(String imagePath) {
		editor.insertImage(imagePath);
	}

	/**
	 * 拍照
	 **/
	protected void openCamera() {
		try {

			// The target file is chosen before launch so that the camera writes to it and
			// onActivityResult can find it. If no app handles the intent, the exception is
			// swallowed and nothing happens.
			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			mCurrentPhotoFile = new File(PHOTO_DIR, Utils.getPhotoFileName());// 给新照的照片文件命名

			final Intent intent = Utils.getTakePickIntent(mCurrentPhotoFile);

			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);

		} catch (ActivityNotFoundException e) {

		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_camera:
			openCamera();
			break;
		case R.id.rbtn_pic:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.rbtn_alarm:
			if (lay.getVisibility() == View.GONE) {
				lay.setVisibility(View.VISIBLE);
			} else {
				lay.setVisibility(View.GONE);
			}
			break;
		case R.id.back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.sure:
			String str = etNoteSubject.getText().toString();
			// A blank subject ignores the tap. Otherwise the button stays disabled until a handler
			// or an empty body re-enables it, which stops a second tap from sending twice.
			if (str != null && !str.equals("")) {
				sure.setClickable(false);
				subject = str;
				List<EditData> editList = editor.buildEditData();
				hideProgressBar(false);
				dealEditData(editList);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * true hides the spinner and false shows it.
	 */
	private void hideProgressBar(boolean hide) {
		if (hide) {
			pb.setVisibility(View.GONE);
		} else {
			pb.setVisibility(View.VISIBLE);
		}
	}

	private void setNoteDetailToUi(NoteValue noteDetail) {
		if (noteDetail != null) {
			etNoteSubject.setText(noteDetail.getSubject());
			etNoteSubject.setSelection(noteDetail.getSubject().length());
			// The summary is split by Utils.getStrListByString, and null or empty pieces are
			// dropped before the editor's blocks are rebuilt.
			List<String> strList = Utils.getStrListByString(noteDetail
					.getSummary());
			if (strList != null && strList.size() > 0) {
				List<String> delStr = new ArrayList<String>();
				for (int i = 0; i < strList.size(); i++) {
					if (strList.get(i) == null || strList.get(i).equals("")) {
						delStr.add(strList.get(i));
					}
				}
				if (delStr.size() > 0) {
					strList.removeAll(delStr);
				}
			}

			((LinearLayout) editor.getChildAt(0)).removeAllViews();
			for (int i = 0; i < strList.size(); i++) {

				String item = strList.get(i);
				// count is the current child count, so each piece is appended after the previous
				// one and the original order is kept.
				int count = ((LinearLayout) editor.getChildAt(0))
						.getChildCount();
				if (item != null && !item.equals("")) {

					if ((item.toLowerCase().indexOf("http://") > -1 || item
							.toLowerCase().indexOf("https://") > -1)
							&& (item.toLowerCase().indexOf(".png") > -1 || item
									.toLowerCase().indexOf(".jpg") > -1)) {
						String uri[] = item.split("'");
						Bitmap bm = Bimp.GetLocalOrNetBitmap(uri[0]);
						String fileName = String.valueOf(System
								.currentTimeMillis());
						FileUtils.saveBitmap(bm, fileName);
						editor.insertImageAtIndex(FileUtils.SDPATH + fileName
								+ ".JPEG", count);
					} else {
						editor.addEditTextAtIndex(count, item);
					}

				}
			}

		}
	}

	private Handler createNoteHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Submitting is re-enabled for every reply before the result is checked.
			sure.setClickable(true);
			if (msg.what == 1) {
				boolean isCreate = app.getParseResponce().createNote(
						msg.getData().getByteArray("resp"));
				// On success the temporary Photo_note files are removed before the activity
				// returns RESULT_OK. Any failure shows a toast and leaves the screen open, its
				// submit button clickable again.
				if (isCreate) {
					deleteFile();
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					Toast.makeText(InsertOrEditNoteActivity.this, "新增笔记失败",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(InsertOrEditNoteActivity.this, "新增笔记失败",
						Toast.LENGTH_LONG).show();
			}

		}
	};

	/**
	 * Deletes each entry directly inside APPPATH/Photo_note on external storage; a missing folder
	 * or an empty listing does nothing.
	 */
	public void deleteFile() {
		File file_name = new File(Environment.getExternalStorageDirectory()
				+ "/" + AppModel.APPPATH + "/Photo_note/");

		if (file_name.exists()) {
			File[] files = file_name.listFiles();
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to StatService so that time on this screen is tracked.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
