/*
 * A general in-app browser. onCreate takes the start address from the "url" extra, or from the
 * "code" field of the JSON "extraMap" extra when one is present, and loads it in a WebView with a
 * fixed user agent. After each load, the WebViewClient updates the progress bar, the error text,
 * the close button and the title, and records the finished URL in urlStr for the share action.
 * btnClick handles the title-bar buttons: back steps through history, close rewinds it to the
 * start, and more opens a popup whose refresh and share buttons act on the current page. The
 * overlay lnl_over is shown while the popup is open and hidden when it is dismissed.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.vv.beelade.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

	private TextView titleTxt;
	private ImageView backBtn;
	private TextView closeBtn;
	private WebView wv_activity;
	private String urlStr;
	private LinearLayout lnl_over;
	private PopupWindow popupWindow;
	
	private TextView tv_content;
	private ProgressBar pb_load;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		//url是跳转过来的地址，extraMap存在时取其中的code作为地址
		Intent intent = getIntent();
		urlStr = intent.getStringExtra("url");
		String extra = intent.getStringExtra("extraMap");
		// When extraMap is present it overrides url. A missing "code" key gives the string "0",
		// and JSON that cannot be parsed leaves the url extra in place.
		if(extra!=null){
			try {
				JSONObject json = new JSONObject(extra);
				urlStr = json.optString("code", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		lnl_over = (LinearLayout) findViewById(R.id.lnl_over);
		lnl_over.setVisibility(View.GONE);
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		pb_load = (ProgressBar) findViewById(R.id.pb_load);
		tv_content = (TextView) findViewById(R.id.tv_content);
		wv_activity = (WebView) findViewById(R.id.wv_activity);
		backBtn = (ImageView) findViewById(R.id.backBtn);
		closeBtn = (TextView) findViewById(R.id.closeBtn);
		closeBtn.setVisibility(View.INVISIBLE);

		wv_activity.getSettings().setJavaScriptEnabled(true);
		wv_activity.getSettings().setAllowFileAccess(false);
		String ua = wv_activity.getSettings().getUserAgentString();
		// Replacing the whole string with the literal discards the default user agent entirely, so
		// servers see only that token.
		wv_activity.getSettings().setUserAgentString(ua.replace(ua, "FZAndroidApp"));
		wv_activity.setWebViewClient(new WebViewClient() {
			
			// Carries an error from onReceivedError to the onPageFinished of the same load. It is
			// set back to true once read, so the next load starts clean.
			boolean isSuccess = true;
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb_load.setVisibility(View.GONE);
				// After an error, the error text stays visible and the WebView stays hidden, as
				// onReceivedError left it. After a successful load the WebView is shown again.
				if(!isSuccess){
					tv_content.setVisibility(View.VISIBLE);
					isSuccess = true;
				}else{
					tv_content.setVisibility(View.GONE);
					wv_activity.setVisibility(View.VISIBLE);
				}
				
				// The close button is shown only while there is history to go back through.
				if (!view.canGoBack()) {
					closeBtn.setVisibility(View.INVISIBLE);
				} else {
					closeBtn.setVisibility(View.VISIBLE);
				}

				String title = view.getTitle();
				if (title != null && !title.equals("")) {
					titleTxt.setText(title);
				}
				// urlStr follows navigation inside the page. For example, after the user follows a
				// link, share sends that link rather than the start address.
				urlStr = url;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isSuccess = false;
				pb_load.setVisibility(View.GONE);
				wv_activity.setVisibility(View.GONE);
				tv_content.setVisibility(View.VISIBLE);
			}
		});
		wv_activity.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title can arrive here before the load finishes. onPageFinished sets it again
				// only when the page title is non-empty.
				titleTxt.setText(title);
			}
		});
		wv_activity.loadUrl(urlStr);
	}

	public void btnClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_bt:
			finish();
			break;

		case R.id.backBtn:
			goBack();
			break;

		case R.id.closeBtn:
			// Steps back until no history remains, ending on the first page loaded. Both
			// navigation buttons are then hidden.
			while (wv_activity.canGoBack()) {
				wv_activity.goBack();
			}
			backBtn.setVisibility(View.INVISIBLE);
			closeBtn.setVisibility(View.INVISIBLE);
			break;

		case R.id.moreBtn:
			// The overlay is shown before the popup opens, and the popup's dismiss listener hides
			// it again.
			if (lnl_over.getVisibility() == View.GONE) {
				lnl_over.setVisibility(View.VISIBLE);
			}
			showMoreView(v);
			break;

		case R.id.btn_refresh:
			// popupWindow exists only after moreBtn has been tapped, since showMoreView creates
			// it. The refresh and share buttons live inside that popup.
			popupWindow.dismiss();
			wv_activity.reload();
			break;

		case R.id.btn_share:
			popupWindow.dismiss();
			showShare();
			break;
		}
	}

	private void goBack() {
		// Goes back one step in the WebView history, and closes the activity when there is none.
		// After the step, the close button is hidden if that was the last history entry.
		if (wv_activity.canGoBack()) {
			wv_activity.goBack();
			if (!wv_activity.canGoBack()) {
				closeBtn.setVisibility(View.INVISIBLE);
			} else {
				backBtn.setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.VISIBLE);
			}
		} else {
			finish();
		}
	}

	private void showMoreView(View v) {

		// 获取自定义布局文件的视图
		LinearLayout lnl = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.community_poupwindow, null);
		// 创建PopupWindow实例,w,h分别是宽度和高度
		int w = (int) getResources().getDimension(
				R.dimen.community_poupwindow_width);
		int h = (int) getResources().getDimension(
				R.dimen.community_poupwindow_height);
		popupWindow = new PopupWindow(lnl, w, h);
		// The background drawable, together with focusable and outside-touchable, lets a tap
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);

		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Centres the popup horizontally, measured from the anchor's left edge. For example, a
		// 1080 px screen and a 400 px popup give 540 - 200 = 340.
		int xPos = wm.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		popupWindow.showAsDropDown(v, xPos, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				lnl_over.setVisibility(View.GONE);
			}
		});

	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setComment("示例商城");
		oks.setImagePath("/sdcard/appfengzhuang.png");
		// The share text is the current title followed directly by urlStr, with no separator.
		oks.setText(titleTxt.getText().toString() + urlStr);
		oks.setUrl(urlStr);
		oks.setSiteUrl(urlStr);
		oks.setTitle(getString(R.string.appppp_name));
		oks.setSite(getString(R.string.appppp_name));
		oks.setTitleUrl(urlStr);
		oks.setDialogMode();
		oks.show(this);
	}
}
