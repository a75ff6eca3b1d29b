/*
 * Shows the "about us" web page in a WebView, with a progress bar that follows loading and hides
 * once it reaches 100. Only the title bar's back button is handled, and it closes the screen.
 */
package com.vv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vv.beelade.R;

public class MyActivity extends Activity {

	private TextView title_name_txt;
	private WebView web1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		infor();
	}

	private void infor() {
		web1 = (WebView) findViewById(R.id.web1);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("关于我们");
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		// 设置WebChromeClient类
		web1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100. It is shown again for any later load that reports
				// lower progress.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		WebSettings webSettings = web1.getSettings();
		// JavaScript is turned on, along with wide viewport, zoom controls and far zoom density,
		// so that the page lays out as a mobile web page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		// Loads an empty page first, which clears any earlier content before the real URL starts
		// loading.
		web1.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		web1.loadUrl("http://www.app-host.example/H5/fengzhuang/modules/users/about-embedded.html");
	}

	/*
	 * 对界面中的按钮、文本进行点击、触摸或输入事件监听
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		default:
			break;
		}

	}
}
