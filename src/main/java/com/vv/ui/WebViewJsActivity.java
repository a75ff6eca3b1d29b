/*
 * Shows an embedded list page for the "code" extra in a full-screen WebView and lets page scripts
 * drive navigation. The page address is built from the scheme and authority of the app's
 * configured service URL, plus a fixed path and the code. Through the "injs" bridge, callAndroid
 * closes the screen for "goback" and otherwise opens StoreInfoActivity with the received string as
 * its code. The hardware back key steps back through web history before it closes the screen.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vv.beelade.R;
import com.vv.model.AppModel;

public class WebViewJsActivity extends Activity{
	private WebView webView ;
	private ProgressBar pb_load;
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		RelativeLayout titleLnl = (RelativeLayout) findViewById(R.id.titleLnl);
		// This screen reuses the browser layout but hides its whole title bar, so only the page
		// and the progress bar remain.
		titleLnl.setVisibility(View.GONE);
		pb_load = (ProgressBar) findViewById(R.id.pb_load);
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		webView = (WebView) findViewById(R.id.wv_activity);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(this, "injs");
		webView.getSettings().setJavaScriptEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		// The default user agent is replaced entirely by the literal token, as in WebViewActivity.
		webView.getSettings().setUserAgentString(ua.replace(ua, "FZAndroidApp"));
		webView.setWebViewClient(new WebViewClient() {
			boolean isSuccess = true;
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb_load.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				isSuccess = false;
				pb_load.setVisibility(View.GONE);
			}
		});
		Uri server = Uri.parse(((AppModel) getApplication()).getSettingsModel().service_Url);
		webView.loadUrl(server.getScheme() + "://" + server.getEncodedAuthority() + "/wap/modules/embed/embed-list.html?code="+code);
	}
	@JavascriptInterface
	public void callAndroid(String string) {
    	// Any value other than "goback", null included, is passed on as the code for
    	// StoreInfoActivity.
    	if(string!=null && string.equals("goback")){
    		finish();
    	}else{
    		Intent intent = new Intent(WebViewJsActivity.this, StoreInfoActivity.class);
    		intent.putExtra("code", string);
    		startActivity(intent);
    	}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not also run after a
		// history step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
