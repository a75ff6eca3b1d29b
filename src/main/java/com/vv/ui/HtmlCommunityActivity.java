/*
 * Hosts a web community page in a WebView and bridges it to native login, sharing and image
 * picking. On each fresh resume, onResume reads the community URL from settings, lets an intent
 * "topic" extra override it, writes user cookies and loads the page; initView builds the WebView
 * and its clients only once. loadUrl records the entry host in trustedHost, and the inner client
 * updates pageHost on every page start; the "injs" bridge methods act only while the two hosts
 * match. File chooser requests store a WebView callback, start a gallery or camera activity, and
 * onActivityResult hands a file URI back through that callback. The isresume flag makes the resume
 * that follows any activity result skip reloading, and pendingCreatePost holds a createPost call
 * until the first page finishes.
 */
package com.vv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.utils.FileUtilss;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "InlineApiUse", "InlineApiUse", "UseSparseArrays",
		"UseSparseArrays", "InlineApiUse", "UseSparseArrays", "UseSparseArrays" })
public class HtmlCommunityActivity extends Activity {
	// Starts as the settings communityUrl and may be replaced by the "topic" extra; onPageFinished
	// then overwrites it with each finished URL, so cookie sync, refresh and sharing act on the
	// page currently shown.
	private String Strurl;
	private WebView wv_content;
	private AppModel app;
	private TextView titleTxt,closeBtn;
	private ProgressBar progressbar;
	private String cookie;
	private LinearLayout lnl_over;
	private PopupWindow popupWindow;
	private ImageView backBtn;

	// Only one of the two callbacks is filled per request: the legacy openFileChooser overloads
	// set the single-Uri one, and onShowFileChooser sets the array one; onActivityResult answers
	// whichever is non-null.
	private ValueCallback<Uri> mFilePathCallback4;
	private ValueCallback<Uri[]> mFilePathCallback5;
	// Login results come back with request code 1, which is separate from these two codes.
	private static final int REQUEST_FILE_PICKER = 999;// 选择本地图片
	private static final int CAMERA_REQUEST_CODE = 333;// 拍照
	// Filled by a MediaStore insert just before the camera starts; used when the camera result
	// carries no data Uri.
	private Uri photoUri;
	private String[] items = new String[] { "选择本地图片", "拍照" };// 选择对话框界面

	// Set by onActivityResult so the onResume that follows does not reload the page and lose its
	// state; onResume clears it again.
	private boolean isresume=false;// 是否从其他界面返回
	private boolean pendingCreatePost = false;// 页面加载完成后再发帖
	// Volatile because the JavascriptInterface methods run on a WebView background thread, while
	// both hosts are written on the UI thread.
	private volatile String trustedHost;// 入口页面的主机
	private volatile String pageHost;// 当前主页面的主机
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws once
		// content exists.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.html);
		app = (AppModel) this.getApplication();
		
		// Back and close stay hidden until the WebView has history; onPageFinished and goBack
		// toggle them.
		backBtn = (ImageView) this.findViewById(R.id.backBtn);
		backBtn.setVisibility(View.INVISIBLE);
		closeBtn=(TextView)findViewById(R.id.closeBtn);
		closeBtn.setVisibility(View.INVISIBLE);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		lnl_over = (LinearLayout) findViewById(R.id.lnl_over);
		lnl_over.setVisibility(View.GONE);
		// Disk and network access on this thread is only logged, but the VM policy's penaltyDeath
		// ends the process when a leaked SQLite or closable object is detected.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build();
		StrictMode.setVmPolicy(vmPolicy);
	}

	@Override
	protected void onResume(){
		super.onResume();
		StatService.onResume(this);
		
		if(!isresume){
			app.getSettingsService().loadSettings();
			Strurl = app.getSettingsModel().communityUrl;
			// wv_content stays null until initView runs, so only the first fresh resume builds the
			// WebView and its clients.
			boolean firstShow = wv_content == null;
			if (firstShow)
				initView();
			
			// The addNoteFlag request runs once: the flag is cleared and saved before createPost
			// is triggered.
			app.getSettingsService().loadSettings();
			if(AppModel.settingsModel.addNoteFlag){
				AppModel.settingsModel.addNoteFlag = false;
				app.getSettingsService().saveSettings();
				// On first show there is no page yet for createPost to run in, so it is deferred
				// to onPageFinished; otherwise the already loaded page runs it without reloading.
				if (firstShow) {
					pendingCreatePost = true;
					loadUrl();
				} else
					wv_content.loadUrl("javascript:createPost()");
			}
			else
				loadUrl();
		}
		else{
			isresume=false;
		}
	}

	private void loadUrl(){
		// reLoadUrl must run first so that trustedHost and the cookies use the topic URL when one
		// is given.
		reLoadUrl();
		// A URL without a host yields null here, and isTrustedPage then always returns false.
		trustedHost = Uri.parse(Strurl).getHost();
		wv_content.clearCache(true);// 清除缓存
		wv_content.clearHistory();// 清除历史记录
		this.synCookies();
		wv_content.loadUrl(Strurl);
	}
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initView() {
		this.wv_content = (WebView) findViewById(R.id.wv_community);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Exposes both callAndroid methods to page scripts as "injs"; each one returns early
		// unless isTrustedPage passes.
		this.wv_content.addJavascriptInterface(this, "injs");

		// Replacing the whole string with itself as the target makes the user agent exactly
		// "FZAndroidApp".
		String ua = wv_content.getSettings().getUserAgentString();
		wv_content.getSettings().setUserAgentString(
				ua.replace(ua, "FZAndroidApp") // 设置标记
		);

		// The bar is 6 px high and starts at 5 of 100; the ABOVE rule places it over the WebView
		// only when the parent is a RelativeLayout.
		progressbar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setMax(100);
		progressbar
				.setProgressDrawable(this.getResources().getDrawable(R.drawable.demo_progress_bar_states));
		progressbar.setProgress(5);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 6);// 定义进度条的位置
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.wv_community);
		ViewParent parent = wv_content.getParent();
		if (parent != null) {
			((ViewGroup) parent).addView(progressbar, layoutParams);
		}

		// Extends the inner webViewClient, so the super calls keep its pageHost tracking and
		// progress bar hiding; SSL errors cancel the load.
		wv_content.setWebViewClient(new webViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				handler.cancel();// 证书无效时不继续加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The buttons mirror the history: a page with nowhere to go back hides both.
				if (view.canGoBack() == false) {
					backBtn.setVisibility(View.INVISIBLE);
					closeBtn.setVisibility(View.INVISIBLE);
				} else {
					backBtn.setVisibility(View.VISIBLE);
					closeBtn.setVisibility(View.VISIBLE);
				}

				String title = view.getTitle();
				if (title != null && !title.equals(""))
					titleTxt.setText(title);
				Strurl = url;
				// Cleared before the call so that later page loads do not run createPost again.
				if (pendingCreatePost) {
					pendingCreatePost = false;
					view.loadUrl("javascript:createPost()");
				}
			}
		});
		// 设置网页标题，网页选择文件时弹出选图界面
		wv_content.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleTxt.setText(title);
			}

			// Values under 5 are ignored, so the bar never drops below its starting value.
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress >= 5)
					progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			};

			// These openFileChooser overloads carry no @Override because WebChromeClient does not
			// declare them publicly; older WebView builds find them by signature.
			public void openFileChooser(ValueCallback<Uri> uploadMsg){
				mFilePathCallback4 = uploadMsg;
				String ve = Build.MODEL;
				showSelectePic(ve);
			}
			
			public void openFileChooser(ValueCallback uploadMsg, String acceptType){
				mFilePathCallback4 = uploadMsg;
				String ve = Build.MODEL; 
				showSelectePic(ve);
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
				mFilePathCallback4 = uploadMsg;
				String ve = Build.MODEL; 
				showSelectePic(ve);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning true tells the WebView that the app will invoke filePathCallback
				// itself, with null on cancel.
				mFilePathCallback5 = filePathCallback;
				String ve = Build.MODEL;
				showSelectePic(ve);
				return true;
			}
		});
	}
	
	//显示选择照片的界面，HM NOTE 1S直接打开相册
	private void showSelectePic(String ve){
		// Only an exact Build.MODEL of "HM NOTE 1S" skips the choice dialog and opens the gallery
		// pick directly.
		if(ve.equals("HM NOTE 1S")){
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*"); 
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQUEST_FILE_PICKER);
		}
		else{
			showOptions();
		}
	}
	
	// 若传入了topic参数，则用它作为要加载的网址
	private void reLoadUrl() {
		String strurl = getIntent().getStringExtra("topic");
		if (strurl != null && strurl.contains("topic"))
			Strurl = strurl.replace("topicCode=", "");
		else if(strurl!=null && !strurl.equals(""))
			Strurl = strurl;
	}

	// 同步cookies，写入用户信息
	public void synCookies() {
		// Existing cookies for the URL are read and written back before userId and ucode are
		// added.
		cookie = CookieManager.getInstance().getCookie(Strurl);

		// CookieSyncManager.getInstance throws unless createInstance has been called first.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (cookie != null) {
			cookieManager.setCookie(Strurl, cookie);
		}
		cookieManager.setCookie(Strurl,
				" userId=" + app.getUserModel().id + ";");
		cookieManager.setCookie(Strurl,
				" ucode=" + app.getUserModel().getUserId());
		CookieSyncManager.getInstance().sync();
	}

	@JavascriptInterface
	public void callAndroid(String data) {
		/**
		 * share 显示本地分享；showShare 不做处理；其他情况未登录时跳到登录
		 */
		if (!isTrustedPage())
			return;
		// "share" opens the share sheet and "showShare" does nothing. "login", any other value and
		// null all send a logged-out user to login and do nothing when logged in.
		if (data != null && data.equals("share"))
			showShare();
		else if (data != null && data.equals("showShare")) {
			// 不做处理
		}
		else if (data != null && data.equals("login")) {
			if (!app.getUserModel().loginStatus) {
				noLogin();
			}
		}
		else{
			if (!app.getUserModel().loginStatus) {
				noLogin();
			}
		}
	}
	
	// 是否有分享或者其他链接跳转
	@JavascriptInterface
	public void callAndroid(String data, String type) {
		if (!isTrustedPage())
			return;
		// A "URL" type opens data in WebViewActivity, "share" shares data as a link, and any other
		// type is ignored.
		if (type.equals("URL")) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", data);
			startActivity(intent);
		}
		else if(type.equals("share")){
			showShare(data);
		}
	}

	// 当前主页面是否与入口页面同一主机
	private boolean isTrustedPage() {
		// Example: entry host "a.com" and a page now on "b.com" give false, so bridge calls from
		// that page are dropped; a null trustedHost is never trusted.
		return trustedHost != null && trustedHost.equals(pageHost);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn: {
			goBack();
			break;
		}
		case R.id.closeBtn:{
			// Steps back to the first history entry and then hides both buttons, since no history
			// remains.
			while(wv_content.canGoBack()){//直到不能再回退为止
				wv_content.goBack();
			}
			backBtn.setVisibility(View.INVISIBLE);
			closeBtn.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.moreBtn: {
			// The dimming overlay is shown first and hidden again by the popup's dismiss listener.
			if (lnl_over.getVisibility() == View.GONE)
				lnl_over.setVisibility(View.VISIBLE);

			showMoreView(v);
			break;
		}
		case R.id.btn_refresh: {
			// The popup from showMoreView has to exist here; it is dismissed before the action
			// runs.
			popupWindow.dismiss();
			synCookies();
			wv_content.reload();
			break;
		}
		case R.id.btn_share: {
			popupWindow.dismiss();
			showShare();
			break;
		}
		case R.id.add_note_btn:{
			// Calls the page's own createPost function in the page that is currently loaded.
			wv_content.loadUrl("javascript:createPost()");
			break;
		}
		default:
			break;
		}
	}

	private void goBack() {
		if (wv_content.canGoBack()) {
			wv_content.goBack();

			// Visibility is checked again after stepping back, so leaving the second entry hides
			// both buttons.
			if (wv_content.canGoBack() == false){
				backBtn.setVisibility(View.INVISIBLE);
				closeBtn.setVisibility(View.INVISIBLE);
			}
			else{
				backBtn.setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.VISIBLE);
			}
				
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always consumes the key: it steps back in history when possible and finishes the
		// activity otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv_content.canGoBack()) {
				goBack();
				return true;
			} else
				finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 更多界面视图
	@SuppressWarnings("deprecation")
	private void showMoreView(View vi) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// A new popup is inflated on every tap, and popupWindow always points to the latest one.
		LinearLayout lnl = (LinearLayout) mLayoutInflater.inflate(
				R.layout.community_poupwindow, null);
		LinearLayout btn_share = (LinearLayout) lnl.findViewById(R.id.btn_share);
		btn_share.setVisibility(View.VISIBLE);
		int width = (int) getResources().getDimension(
				R.dimen.community_poupwindow_width);
		int height = (int) getResources().getDimension(
				R.dimen.community_poupwindow_height);

		popupWindow = new PopupWindow(lnl, width, height);
		// A background drawable is set so that outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		WindowManager manager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px screen and a 400 px popup give 540 − 200 = 340; the offset is counted
		// from the anchor's left edge.
		int xPos = manager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(vi, xPos, 0);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lnl_over.setVisibility(View.GONE);
			}
		});
	}

	// 没有登录跳转
	private void noLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("goto", "HtmlCommunityActivity");
		// Request code 1 routes the result to the login branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	// 选择图片
	private void showOptions() {
		new AlertDialog.Builder(HtmlCommunityActivity.this)
				.setTitle("选择图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							Intent intentFromGallery = new Intent();
							// 设置文件类型
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, REQUEST_FILE_PICKER);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The timestamp only titles the MediaStore row; the insert returns the
							// Uri that the camera writes its full image to.
							SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
							String filename = timeStampFormat.format(new Date());
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, filename);
							photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
							startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// 接受回调信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set for every result, including login, so the next onResume keeps the current page.
		isresume=true;
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// After a successful login the new user cookies are written and the page is
				// reloaded with them.
				if (app.getUserModel().loginStatus) {
					this.synCookies();
					wv_content.reload();
				}
			}
		}
		
		if (requestCode == REQUEST_FILE_PICKER){
			if (mFilePathCallback4 != null) {
				// A cancelled pick or a missing intent gives null, which the WebView reads as a
				// cancelled chooser.
				Uri result = data == null || resultCode != RESULT_OK ? null
						: data.getData();
				if (result != null) {
					String path = FileUtilss.getPath(this, result);
					Uri uris = Uri.fromFile(new File(path));
					mFilePathCallback4.onReceiveValue(uris);
				} else {
					mFilePathCallback4.onReceiveValue(null);
				}
			}
			
			if (mFilePathCallback5 != null) {
				Uri result = data == null || resultCode != RESULT_OK ? null
						: data.getData();
				if (result != null) {
					String path = FileUtilss.getPath(this, result);
					Uri uris = Uri.fromFile(new File(path));
					mFilePathCallback5.onReceiveValue(new Uri[]{uris});
				} else {
					mFilePathCallback5.onReceiveValue(null);
				}
			}
		}
		else if (requestCode == CAMERA_REQUEST_CODE) {
			// 0 is RESULT_CANCELED; both callbacks get null so the page's file input is released.
			if (resultCode == 0) {
              if (mFilePathCallback4 != null) mFilePathCallback4.onReceiveValue(null);
              if (mFilePathCallback5 != null) mFilePathCallback5.onReceiveValue(null);
              return;
          }
          if (mFilePathCallback4 != null || mFilePathCallback5 != null) {
        	  Uri uris = null;
        	  // A data Uri from the camera app comes first; the inserted photoUri is the fallback
        	  // only when no such Uri was set.
        	  if (data != null && data.getData() != null) {
                  uris = data.getData();
                  String path = FileUtilss.getPath(this, uris);
                  uris = Uri.fromFile(new File(path));
                  if (mFilePathCallback4 != null) mFilePathCallback4.onReceiveValue(uris);
                  if (mFilePathCallback5 != null) mFilePathCallback5.onReceiveValue(new Uri[]{uris});
        	  }
              if (uris == null && photoUri != null) {
            	  uris = photoUri;
                  String path = FileUtilss.getPath(this, uris);
                  uris = Uri.fromFile(new File(path));
                  if (mFilePathCallback4 != null) mFilePathCallback4.onReceiveValue(uris);
                  if (mFilePathCallback5 != null) mFilePathCallback5.onReceiveValue(new Uri[]{uris});
              }
          } else {
              // Reached when the camera returns but no chooser callback is waiting.
              Log.e("空了啊", "恩恩 ");
          }
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private class webViewClient extends WebViewClient {
		/**
		 * Loading every link in this same WebView keeps navigation in the activity and passes it
		 * through onPageStarted, so pageHost follows it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Updated at each main-frame start, before any script on the new page can reach the
			// bridge.
			pageHost = Uri.parse(url).getHost();
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The anonymous subclass in initView calls super, so the bar is still hidden on
			// finish.
			progressbar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Hiding the bar on error keeps it from staying visible when a load fails.
			progressbar.setVisibility(View.GONE);
		}
	}

	/** 本地分享功能 */
	private void showShare() {
		// Shares the current title joined with Strurl; the image file at the given path has to
		// exist on the device.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		String path = "/sdcard/appfengzhuang.png";
		oks.setImagePath(path);// 确保SDcard下面存在此张图片
		oks.setTitle(titleTxt.getText().toString() + Strurl);
		oks.setTitleUrl(Strurl);
		oks.setText(Strurl);
		oks.setUrl("http://www.mob.com");
		oks.setComment("蜂装");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(Strurl);
		oks.setVenueDescription("");
		// 关闭SSO授权
		oks.disableSSOWhenAuthorize();
		oks.show(this);
	}

	/** 本地分享功能 */
	private void showShare(String url) {
		// Shares only the given URL, using the app name string as title, in dialog mode.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();// 关闭SSO授权
		oks.setComment("蜂装");
		oks.setImagePath("/sdcard/appfengzhuang.png");
		oks.setText(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setTitle(getString(R.string.appppp_name));
		oks.setSite(getString(R.string.appppp_name));
		oks.setTitleUrl(url);
		// 以对话框形式显示分享界面
		oks.setDialogMode();
		oks.show(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with StatService.onResume so that page time is recorded between the two calls.
		StatService.onPause(this);
	}
}
