/*
 * Opens a web view with JavaScript on, keeps links inside it through a plain WebViewClient, and
 * copies each page title into the title bar. A page loads only when the flag extra is "adv";
 * otherwise the view stays empty. The back button and the system back key both step back through
 * the page history first and close the screen only when no history is left.
 */
package com.vv.community.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.vv.beelade.R;

/**
 * Shows the web page of a community advert (extras "flag" = "adv" and "advURL").
 */
public class WebviewActivity extends Activity implements View.OnClickListener {

	private WebView web_view;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_t);
		tv_title = (TextView) findViewById(R.id.tv_title);
		web_view = (WebView) findViewById(R.id.web_view);
		findViewById(R.id.back).setOnClickListener(this);

		web_view.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, a clicked link would go to an outside browser instead of
		// loading here.
		web_view.setWebViewClient(new WebViewClient());
		web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_title.setText(title);
			}
		});
		// Calling equals on the literal keeps a missing flag extra from throwing.
		if ("adv".equals(getIntent().getStringExtra("flag"))) {
			web_view.loadUrl(getIntent().getStringExtra("advURL"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Goes through onBackPressed so both back paths follow the same history rule.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (web_view.canGoBack()) {
			web_view.goBack();
		} else {
			finish();
		}
	}
}
