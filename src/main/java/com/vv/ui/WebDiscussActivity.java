/*
 * Hosts the web comment page for one item in a WebView and bridges it to native screens. The code,
 * refId and refType extras read in iniActivity decide what the page shows. Two radio tabs switch
 * between the plain comment page and the comments-with-pictures page. The page calls callAndroid
 * through the "injs" bridge: a logged-out user is sent to LoginActivity, while a logged-in user's
 * "btn-comment" opens Post_CommentActivity with request code 33. When that request returns,
 * onActivityResult reloads the plain comment page. The login state comes from the shared AppModel.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.AppModel;

public class WebDiscussActivity extends Activity {
	private WebView wv_disuss;
	private String refId, code, refType;
	private AppModel app;
	private RadioButton title_one, title_two;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_discuss_activity);
		app = (AppModel) getApplication();
		iniActivity();
	}

	private void iniActivity() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		refId = intent.getStringExtra("refId");
		refType = intent.getStringExtra("refType");

		TextView loginout = (TextView) findViewById(R.id.btn_notarize);
		// The confirm button in the shared header is hidden and the tab row is shown, because this
		// screen uses tabs instead.
		loginout.setVisibility(View.GONE);
		LinearLayout title_lyt = (LinearLayout) findViewById(R.id.title_lyt);
		title_lyt.setVisibility(View.VISIBLE);
		title_one = (RadioButton) findViewById(R.id.title_one);
		title_two = (RadioButton) findViewById(R.id.title_two);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		title_one.setOnClickListener(clickListener);
		title_two.setOnClickListener(clickListener);
		// The first tab starts checked to match the first page loaded below, which is the plain
		// comment page.
		title_one.setChecked(true);
		wv_disuss = (WebView) findViewById(R.id.wv_disuss);
		WebSettings ws = wv_disuss.getSettings();
		ws.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches every load from the network, so a reload after posting shows the
		// new comment rather than a cached list.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes this activity to page scripts as window.injs. Only methods marked
		// @JavascriptInterface, here callAndroid, can be called from the page.
		wv_disuss.addJavascriptInterface(this, "injs");
		wv_disuss
				.loadUrl("https://www.shop.example/wap/modules/comment/comment-embedded.html?code="
						+ code + "&refType=" + refType);
		// Both overrides only call super. Setting a client keeps link navigation inside this
		// WebView instead of handing it to another app.
		wv_disuss.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	@JavascriptInterface
	public void callAndroid(String string) {
		// Login is checked before the action string is looked at, so any call from a logged-out
		// user opens the login screen. For a logged-in user, actions other than "btn-comment" do
		// nothing.
		if (!app.getUserModel().loginStatus) {
			noLogin();
		} else {
			Intent intent = new Intent();
			if (string.equals("btn-comment")) {
				intent.setClass(WebDiscussActivity.this,
						Post_CommentActivity.class);
				intent.putExtra("refId", refId);
				intent.putExtra("code", code);
				intent.putExtra("refType", refType);
				// Request code 33 is the one onActivityResult watches to refresh the comment list.
				startActivityForResult(intent, 33);
			} 
		}
	}

	private void noLogin(){
		Intent intent = new Intent(WebDiscussActivity.this, LoginActivity.class);
		intent.putExtra("goto", "");
		// Request code 1 is not handled in onActivityResult, so returning from login does not
		// reload the page.
		startActivityForResult(intent, 1);
	}
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.bt_discuss:
				Intent intent = new Intent(WebDiscussActivity.this, Post_CommentActivity.class);
				intent.putExtra("refId", refId);
				intent.putExtra("refType", refType);
				intent.putExtra("code", code);
				break;
			case R.id.title_one:
				// Both buttons are set explicitly so that exactly one tab shows as checked,
				// whichever one was tapped.
				title_one.setChecked(true);
				title_two.setChecked(false);
				wv_disuss
						.loadUrl("https://www.shop.example/wap/modules/comment/comment-embedded.html?code="
								+ code + "&refType=" + refType);
				break;

			case R.id.title_two:
				title_one.setChecked(false);
                title_two.setChecked(true);
				wv_disuss
						.loadUrl("https://www.shop.example/wap/modules/comment/commentWithPic-embedded.html?code="
								+ code + "&refType=" + refType);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload depends only on the request code, not on resultCode, so leaving
		// Post_CommentActivity with the back key also reloads. It always loads the plain comment
		// page, even if the picture tab was showing.
		if(requestCode ==33 ){
			wv_disuss
			.loadUrl("https://www.shop.example/wap/modules/comment/comment-embedded.html?code="
					+ code + "&refType=" + refType);
		}
	}
}
