/*
 * Lets the user write a shop note mixing text and images and save it to a server, either as a new
 * note or as an edit of one loaded by id. In edit mode the fetched summary mixes plain text with
 * {url'code} image markers. initView and showTextToEditText turn it into editor text with image
 * spans and save each image as a local JPEG. Camera shots and cropped gallery picks are also saved
 * as JPEGs, and their names collect in fileNameList. On submit, getImageToString Base64-encodes
 * those files and uploads them, sendImagesHandler rebuilds marker text from the returned urls, and
 * an insert or update request follows. Every request answers through a Handler where what == 1
 * means success.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.NoteValue;
import com.vv.model.Notes;
import com.vv.utils.Bimp;
import com.vv.utils.FileUtils;
import com.vv.utils.Utils;
import com.vv.view.ClearEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NotestoaddActivity extends Activity{
	/**
	 * Request codes keep onActivityResult's three flows apart: gallery pick, camera capture, and
	 * the crop result of a picked image.
	 */
	private final int INSERTIMG_CODE = 502;//从图库选择图片    
	private final int PICTURE_CODE=504;//拍照
	private static final int RESULT_REQUEST_CODE = 3;//裁剪图片    
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	private AppModel app;
	private ClearEditText clearedittext;
	private EditText editContent;
	private ArrayList<String> filePathes = new ArrayList<String>();
	/**
	 * Base names (timestamp, no extension) of JPEGs saved for this note, in the order the images
	 * were added; getImageToString encodes and uploads them in this order.
	 */
	private List<String> fileNameList = new ArrayList<String>();
	private Dialog waitbar;
	/**
	 * Shared scratch value: showTextToEditText uses it as an array index and countStr accumulates
	 * its result in it, so it must be zero before each countStr call.
	 */
	private int counter;
	/**
	 * optionStr "update" with a non-empty notoId loads an existing note; on save only "add"
	 * creates one.
	 */
	private String optionStr,notoId;
	/**
	 * Base64 payloads, one slot per fileNameList entry, filled by switchPhotoToString; a file that
	 * fails to encode leaves its slot null.
	 */
	private String []files;
	private boolean canceled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notestoadd);
		// The thread policy only logs disk or network use on the main thread, but the VM policy
		// kills the process on a leaked SQLite or closable object, so streams opened here, as in
		// getImage, must be closed.
		StrictMode.setThreadPolicy(
				new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
		initialize();
	}
	private void initialize(){
		app = (AppModel)getApplication();
		editContent = (EditText)findViewById(R.id.editContent);
		clearedittext=(ClearEditText)findViewById(R.id.photoname_txt);
		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		((RelativeLayout)findViewById(R.id.title_leftt)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.txt_leftv)).setText(R.string.present);
		//获取参数
		Intent intent = getIntent();
		optionStr = intent.getStringExtra("optionStr");
		notoId = intent.getStringExtra("id");
		// Both conditions must hold for edit mode; otherwise the form starts empty. The wait
		// dialog stays up until getNoteDetailHandler dismisses it.
		if (optionStr != null && optionStr.equals("update") && !TextUtils.isEmpty(notoId)) {
			title_name_txt.setText(R.string.title_edit);
			showWaitBar();
			String url = app.getSettingsModel().service_Url+"/note/shopNoteInfo";
			app.getRequestBuilder().getNoteDetail(url, getNoteDetailHandler, notoId);
		}else {
			title_name_txt.setText(R.string.addition);
		}
	}
	//获取记事本详情
	private Handler getNoteDetailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// A successful response carries its bytes under "resp"; any other result only closes
			// the dialog and leaves the form empty, and a parse failure is only logged.
			if (msg.what == 1) {
				try {
					NoteValue note = app.getParseResponce().getNoteDetail(msg.getData().getByteArray("resp"));
					initView(note);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	};
	/**
	 * Splits a summary such as "ab{u1'c1}cd" into text and image urls: text before each "{" goes
	 * into input, and the url between "{" and the next "'" becomes an image and is kept in list.
	 * The spans built in input only decide the branch below, because showTextToEditText replaces
	 * the whole text.
	 */
	private void initView(NoteValue note) {
		String summary = note.getSummary();
		clearedittext.setText(note.getSubject());
		Editable input = editContent.getEditableText();
		int a;
		int b;
		int inputIndex = 0;
		int start;
		int end = 0;
		String index;
		String result = null;
		List<String> list = new ArrayList<String>();
		while (true) {
			// The loop runs only while a quote and an opening brace remain after end; a summary
			// without them leaves input empty, and a null summary throws here.
			if (summary.indexOf("'", end) == -1 || summary.indexOf("{", end) == -1) {
				break;
			}
			// The first pass takes the text from the start up to the first "{"; later passes take
			// the text between the previous "}" and the next "{".
			if(end == 0){
				a = summary.indexOf("{", end);
				index = summary.substring(end , a); 
				input.insert(inputIndex, index );
				inputIndex = inputIndex + index.length();
			}else{
				a = summary.indexOf("}",end) + 1;
				b = summary.indexOf("{",end);
				index = summary.substring(a, b);
				input.insert(inputIndex, index );
				inputIndex = inputIndex + index.length();
			}
			start = summary.indexOf("{", end)+1; 
			end = summary.indexOf("'", end);
			result = summary.substring(start , end);
			input.append(Html.fromHtml("<br/><img src='" + result + "'/>"));
			inputIndex++;
			list.add(result);
			// Moving end past the quote makes the next pass search for the following image.
			end++;
		}
		// Input is non-empty once any marker was found, so notes with images go to
		// showTextToEditText and plain notes are shown as they are.
		if((input.toString() != null && !input.toString().equals("")) || summary == null || summary.equals("")){
			showTextToEditText(summary,list);
		}else{
			editContent.setText(summary);
		}
	}
	
	//含有图片的编辑文本框
	private void showTextToEditText(String summary,List<String> filePathlist) {

		// Rebuilds the text without markers into abc and records in newtmparry the offset in abc
		// where each image belongs, then inserts each downloaded image there; counter is reset
		// because countStr adds to it.
		counter = 0;
		char[] cs = summary.toCharArray();
		int i;
		// 得到“｛“的位置
		int[] tmparry = new int[countStr(summary, "{")];
		for (i = 0, counter = 0; i < cs.length; i++) {
			if (cs[i] == '{') {
				tmparry[counter] = i;
				counter++;
			}
		}
		// 得到”｝“的位置
		counter = 0;
		int[] tmparry1 = new int[countStr(summary, "}")];
		for (i = 0, counter = 0; i < cs.length; i++) {
			if (cs[i] == '}') {
				tmparry1[counter] = i;
				counter++;
			}
		}
		// 创建一个新的放图片地址的长度的数组
		int[] newtmparry = new int[tmparry.length];
		String abc = "";
		// Trace with "ab{u1'c1}cd{u2'c2}e": the "{" positions are 2 and 11 and the "}" positions 8
		// and 17. At i=0, abc becomes "ab" with offset 2; at i=1, "cd" (positions 9 to 11) is
		// appended, giving offset 4. The tail then makes abc "abcde".
		for (i = 0, counter = 0; i < tmparry.length; i++) {
			if (i == 0 && tmparry[i] > 0) {
				abc = summary.substring(0, tmparry[i]);
				newtmparry[counter] = abc.length();
				counter++;
			} else if (i - 1 <= tmparry.length - 1) {
				if (i == 0 && tmparry[i] == 0) {
					newtmparry[counter] = tmparry[i];
					counter++;
				} else if (tmparry1[i - 1] + 1 == tmparry[i]) {
					newtmparry[counter] = abc.length();
					counter++;
				} else {
					String str = summary.substring(tmparry1[i - 1] + 1,
							tmparry[i]);
					abc = abc + str;
					newtmparry[counter] = abc.length();
					counter++;
				}
			} else {
				break;
			}
		}
		if (tmparry1.length > 0) {
			abc = abc + summary.substring(tmparry1[tmparry1.length - 1] + 1);
		}
		// Each image url is downloaded and saved under a new timestamp name, so on save these
		// images are uploaded again like new ones; fileNameList entry i serves the i-th marker.
		for (i = 0; i < filePathlist.size(); i++) {
			Bitmap bm = Bimp.GetLocalOrNetBitmap(filePathlist.get(i));
			String fileName = String.valueOf(System.currentTimeMillis());
			FileUtils.saveBitmap(bm, fileName);
			fileNameList.add(fileName);
		}
		editContent.setText(abc);
		for (i = 0; i < newtmparry.length; i++) {
			Uri uri = Uri.fromFile(new File(FileUtils.SDPATH
					+ fileNameList.get(i) + ".JPEG"));
			int startPosition1 = editContent.getSelectionStart();
			if (startPosition1 < 0) {
				startPosition1 = editContent.getText().length();
			}
			Editable eb1 = editContent.getEditableText();

			eb1.insert(
					newtmparry[i],
					Html.fromHtml("<br/><img src='" + uri.toString() + "'/><br/>", new Html.ImageGetter() {
								@Override
								public Drawable getDrawable(String source) {
									Drawable d = null;
									try {
										InputStream is = (InputStream) new URL(source).getContent();
										d = Drawable.createFromStream(is, "src");
										is.close();
										WindowManager wm = getWindowManager();
										int width = wm.getDefaultDisplay().getWidth();
										int height = wm.getDefaultDisplay().getHeight();
										// The image fills the screen width with half that as its
										// height, whatever its own size; any failure yields null.
										d.setBounds(0, 0, width, width / 2);
									} catch (Exception e) {
										d = null;
									}
									return d;
								}
							}, null));
			// Offsets are positions in abc, so each later one shifts by three per image already
			// inserted: with offsets 2 and 4, the second image goes to 4+3=7, right after "cd" in
			// "ab", newline, image, newline, "cd".
			if (i + 1 < newtmparry.length) {
				newtmparry[i + 1] = newtmparry[i + 1] + (i + 1) * 3;
			}
		}
	}
	/**
	 * Counts str2 by recursing on the rest of str1 after each match, each level adding one to
	 * counter, so "a{b{c" gives 2 only when counter starts at 0.
	 */
	private int countStr(String str1, String str2) {
		if (str1.indexOf(str2) == -1) {
			return 0;
		} else if (str1.indexOf(str2) != -1) {
			counter++;
			countStr(str1.substring(str1.indexOf(str2) + str2.length()), str2);
			return counter;
		}
		return 0;
	}
	
	/**
	 * Replaces any open dialog so only one shows; it cannot be cancelled by the user, so the
	 * handler of every request path must dismiss it.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_submit), true, false,
				new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	//点击
	public void btnClick(View view){
		// Routes taps from the layout's buttons: camera, gallery, keyboard toggle, cancel and
		// submit.
		switch (view.getId()) {
		case R.id.photobnt:
			Intent imageCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera returns a thumbnail in the "data" extra, handled under PICTURE_CODE.
			startActivityForResult(imageCaptureIntent, PICTURE_CODE);
			break;
		case R.id.xiangceabnt:
				Intent photoIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				//调用图库        
				Intent intentFromGallery = new Intent();        
				intentFromGallery.setType("image/*");         
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);  
				// The picked image's Uri comes back under INSERTIMG_CODE.
				startActivityForResult(photoIntent, INSERTIMG_CODE); 
			break;
		case R.id.img_makebnt_btn:
			//切换软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.title_left_bt:
			// Cancel discards every saved photo before finishing.
			deleteFile();
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.title_leftt:
			// Submit keeps the dialog up until the upload or save handler dismisses it.
			showWaitBar();
			getImageToString();
			break;
		default:
			break;
		}
	}
	//将图片转换成字符串
	private void getImageToString() {
		// With saved images the upload comes first and saving follows in sendImagesHandler;
		// without them the text goes straight to the server with an empty logo. Any optionStr
		// other than "add", including null, takes the update path with notoId.
		if (fileNameList != null && fileNameList.size() > 0) {
			files = new String[fileNameList.size()];
			for (int i = 0; i < fileNameList.size(); i++) {
				String fileName = fileNameList.get(i);
				switchPhotoToString(fileName, i);
			}
			sendImages(files, "note");
		} else {
			String subject = clearedittext.getText().toString();
			String contentStr = editContent.getText().toString();
			if (optionStr != null && optionStr.equals("add")) {// 新增
				insertShopNote(subject, contentStr, "");
			} else {// 修改
				updateShopNote(notoId, subject, contentStr, "");
			}

		}
	}
	//压缩并转换图片
	private void switchPhotoToString(String fileName, int index) {
		String SDPATH;
		try {
			String imgobj = "";
			// Reads from the Photo_note folder under external storage, the same folder deleteFile
			// clears.
			SDPATH = Environment.getExternalStorageDirectory() + "/" + 
					AppModel.APPPATH + "/Photo_note/";
			Bitmap bm = Bimp.revitionImageSize(SDPATH + fileName + ".JPEG");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 keeps full JPEG quality; the Base64 text, split into CRLF lines, gets
			// the "jpg@" prefix before upload.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] byteArray = baos.toByteArray();
			imgobj = "jpg@" + Base64.encodeToString(byteArray, Base64.CRLF);
			files[index] = imgobj;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//发送图片
	private void sendImages(String[] string, String fileType){
		String url = app.getSettingsModel().service_Url+"/file/uploadFile";
		app.getRequestBuilder().sendImagesGetUrl(url, sendImagesHandler,string,fileType);
	}
	
	//发送图片回调
	private Handler sendImagesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			// On success each parsed entry gives an upload's url and code; a null parse result
			// ends here with the dialog closed and no message.
			if(msg.what ==1 ){
				List<Notes> notes = app.getParseResponce().getImagesUrl(msg.getData().getByteArray("resp"));
				if(notes != null){
					String subject = clearedittext.getText().toString();
					String	contentStr = editContent.getText().toString();
					StringBuffer content = new StringBuffer();
					StringBuffer logo = new StringBuffer();
					if (notes.size() != 0) {
						for (int i = 0; i < notes.size(); i++) {
							Notes obj = notes.get(i);
							// logo joins the urls with commas, e.g. "u1,u2".
							logo.append(obj.getUrl());
							if (i != notes.size() - 1) {
								logo.append(",");
							}
						}
						String[] splitStrs = Utils.breakStr2Array(contentStr, "\n");
						// Each image line takes the next uploaded image's url and code in order;
						// a text line that follows another text line keeps its line break.
						int imgIndex = 0;
						for (int i = 0; i < splitStrs.length; i++) {
							if ("\uFFFC".equals(splitStrs[i]) && imgIndex < notes.size()) {
								Notes note = notes.get(imgIndex++);
								content.append("{").append(note.getUrl()).append("'")
								.append(note.getCode()).append("}");
							} else {
								if (i > 0 && !"\uFFFC".equals(splitStrs[i - 1])) {
									content.append("\n");
								}
								content.append(splitStrs[i]);
							}
						}
					} else {
						// With no returned entries the raw editor text, image characters included,
						// is saved.
						content.append(contentStr);
					}
					if (optionStr != null && optionStr.equals("add")) {// 新增
						insertShopNote(subject, content.toString(), logo.toString());
					} else {// 修改
						updateShopNote(notoId, subject, content.toString(), logo.toString());
					}
				}

			}else{
				Toast.makeText(NotestoaddActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
			}
		}
	}; 

	//新增商铺记事本
	private void insertShopNote(String subject,String content,String logo){
		// The dialog is reopened because sendImagesHandler dismissed it; createNoteHandler closes
		// it again.
		showWaitBar();
		String url = app.getSettingsModel().service_Url+"/note/insertShopNote";
		app.getRequestBuilder().createNote(url, createNoteHandler, subject, content, logo, "2");
	}
	//修改商铺记事本
	private void updateShopNote(String id,String subject,String content,String logo){
		showWaitBar();
		String url = app.getSettingsModel().service_Url+"/note/editShopNote";
		app.getRequestBuilder().updateNote(url, updateNoteHandler,id, subject, content, logo, "2");
	}
	//新增记事本
	private Handler createNoteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			if(msg.what ==1 ){
				boolean isCreate = app.getParseResponce().createNote(msg.getData().getByteArray("resp"));
				// Only a confirmed create clears the local photos and returns RESULT_OK; on
				// failure the photos stay so the user can retry.
				if(isCreate){
					deleteFile();
					setResult(RESULT_OK);
					NotestoaddActivity.this.finish();
				}else{
					Toast.makeText(NotestoaddActivity.this, "新增笔记失败", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(NotestoaddActivity.this, "新增笔记失败", Toast.LENGTH_LONG).show();
			}

		}
	};
	//修改笔记
	private Handler updateNoteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
			if(msg.what == 1){
				boolean isCreate = app.getParseResponce().updateNote(msg.getData().getByteArray("resp"));
				// As with create, only a confirmed update clears the photos and finishes.
				if(isCreate){
					deleteFile();
					setResult(RESULT_OK);
					NotestoaddActivity.this.finish();
				}else{
					Toast.makeText(NotestoaddActivity.this, "修改笔记失败", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(NotestoaddActivity.this, "修改笔记失败", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * 删除sd卡图片
	 */
	public void deleteFile() {
		// Clears the shared selected-bitmap list and deletes every file in the Photo_note folder,
		// not only this note's; a missing folder or null listing is skipped.
		Bimp.tempSelectBitmap.clear();// 清空选择图片
		File file_name = new File(Environment.getExternalStorageDirectory() + "/" + AppModel.APPPATH + "/Photo_note/");
		if (file_name.exists()) {
			// 获得卡中所有图片的引用
			File[] files = file_name.listFiles();
			if (files != null) {
				if (files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						files[i].delete();// 逐一删除
					}
				}
			}

		}
	}

	
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {        
		Editable eb1;
		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {        
			switch (requestCode) {            
			// Crop result requested by startPhotoZoom.
			case RESULT_REQUEST_CODE:                
				getImageToView(data);                
				break;
			case PICTURE_CODE:
				// The camera returns a "data" thumbnail extra; the thumbnail is saved and the
				// saved file is shown.
				if (data.getExtras() != null && data.getExtras().get("data") != null) {
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bm, fileName);
					fileNameList.add(fileName);
					Uri imgUri = Uri.fromFile(new File(FileUtils.SDPATH + fileName + ".JPEG"));
					int startPosition1 = editContent
							.getSelectionStart();
					if (startPosition1 < 0) {
						startPosition1 = editContent.getText().length();
					}
					eb1 = editContent.getEditableText();

					// The image goes in at the cursor, or at the end when there is none, and is
					// drawn from the saved file by imageGetter.
					eb1.insert(startPosition1,
							Html.fromHtml(
									"<br/><img src='" + imgUri.toString()
									+ "'/><br/>",imageGetter,null));
				}else {
					Toast.makeText(NotestoaddActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
				}
				break;
			case INSERTIMG_CODE:        
				if (data.getData() != null) {        
					// The picked image is shown at once from its original Uri while the crop
					// starts; only the cropped bitmap is saved and uploaded, so the shown image
					// and the uploaded one can differ.
					startPhotoZoom(data.getData());    
					Uri imgUri = data.getData();
					
					int startPosition1 = editContent.getSelectionStart();
					if (startPosition1 < 0) {
						startPosition1 = editContent.getText().length();
					}
					eb1 = editContent.getEditableText();
					
					eb1.insert(startPosition1,
							Html.fromHtml(
									"<br/><img src='" + imgUri.toString()
									+ "'/><br/>",imageGetter,null));
				}else {
					Toast.makeText(NotestoaddActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
				}
				break;
			}        
		}        
	}    
	private void startPhotoZoom(Uri uri) {        
		// Asks for a square 360 by 360 bitmap returned inside the result's "data" extra, which
		// getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");       
		intent.setDataAndType(uri, "image/*");        
		// 设置裁剪        
		intent.putExtra("crop", "true");        
		// aspectX aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）  
		intent.putExtra("aspectX", 1);        
		intent.putExtra("aspectY", 1);   
		// outputX,outputY 是剪裁图片的宽高  
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);        
		startActivityForResult(intent, RESULT_REQUEST_CODE);   
	}
	/**    
	 * 保存裁剪之后的图片数据    
	 * @param data    
	 */      
	private void getImageToView(Intent data) {   
		try {
			// A missing extra throws and is only logged, so no file is added.
			Bitmap photo = data.getExtras().getParcelable("data");
			String fileName = String.valueOf(System.currentTimeMillis());
			FileUtils.saveBitmap(photo, fileName);
			fileNameList.add(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}  
	private Html.ImageGetter imageGetter = new Html.ImageGetter() {//通过ImageSpan显示图片
		@Override
		public Drawable getDrawable(String source) {
			// Decodes the src Uri into a bitmap scaled near screen width; the drawable stays null
			// when that fails.
			Drawable drawable = null;

			try {
				Uri uri = Uri.parse(source);
				Bitmap bitmap = getImage(uri);
				drawable = getMyDrawable(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return drawable;
		} 
	};
	/**
	 * Decodes with a sample size that brings the width near the screen width; it returns null when
	 * the stream cannot be opened, and
	 * then getMyDrawable gets null.
	 */
	private Bitmap getImage(Uri imgUri){
		BitmapFactory.Options newOpts;
		Bitmap bitmap;
		DisplayMetrics displayMetrics = new DisplayMetrics();     
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		try {  
			newOpts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the stream is opened a second time for
			// the real decode.
			newOpts.inJustDecodeBounds = true;
			InputStream is = getContentResolver().openInputStream(imgUri);
			BitmapFactory.decodeStream(is, null, newOpts);
			is.close();
			// Example: a 4000 px wide image on a 1080 px screen gives 3, which the decoder rounds
			// down to a power of two, 2; images narrower than the screen use 1.
			newOpts.inSampleSize = Math.max(1, newOpts.outWidth / displayMetrics.widthPixels);
			newOpts.inJustDecodeBounds = false;
			is = getContentResolver().openInputStream(imgUri);
			bitmap = BitmapFactory.decodeStream(is, null, newOpts);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(NotestoaddActivity.this, "文件不存在", Toast.LENGTH_LONG).show();
			return null;
		}        
		return bitmap;
	}
	private Drawable getMyDrawable(Bitmap bitmap){
		Drawable drawable = new BitmapDrawable(bitmap);
		int imgHeight = drawable.getIntrinsicHeight();
		int imgWidth = drawable.getIntrinsicWidth();
		// ImageSpan draws within the drawable's bounds, which start empty, so they are set to the
		// bitmap's own size.
		drawable.setBounds(0, 0, imgWidth, imgHeight);
		return drawable;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like cancel: it discards saved photos, returns RESULT_CANCELED and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			deleteFile();
			setResult(RESULT_CANCELED);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
