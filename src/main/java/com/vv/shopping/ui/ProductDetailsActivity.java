/*
 * Shows one product: it reads the product number from the launching intent, asks the server for
 * its details through mHandler and, on success, runs initTitle and then initView. initTitle starts
 * a countdown to the product's end time. A background thread recomputes the remaining time every
 * second with demo and posts it to timeHandler, which writes it on the UI thread until isRun turns
 * false. initView loads the product page into a pull-to-refresh WebView, and btnClick drives
 * share, call, buy and back from the loaded product.
 */
package com.vv.shopping.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.ProductModel;
import com.vv.ui.LoginActivity;
import com.vv.ui.StoreInfoActivity;
import com.vv.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends Activity {

	private String productNo;
	private ProductModel product;
	private AppModel app;
	/**
	 * Base page address; onCreate appends the product number once, and refresh and share reuse the
	 * result.
	 */
	private String proUrl = "https://www.shop.example/wap/modules/bang/detail.html?productNo=";
	private String errorUrl = "file:///android_asset/error/error.html";
	private TextView countdown_txt;
	/**
	 * Loop flag shared by the countdown thread and the UI thread; clearing it ends the loop after
	 * its current one-second sleep.
	 */
	private boolean isRun = true;
	private PullToRefreshWebView mPullRefreshWebView;
	private Dialog waitbar;

	private DateFormat dateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product_details);
		app = (AppModel) this.getApplication();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			productNo = bundle.getString("productNo");
		}

		// A JSON "extraMap" extra overrides the bundle value; a JSON without "code" gives "0", and
		// bad JSON keeps the earlier value.
		String extraMap = intent.getStringExtra("extraMap");
		if (extraMap != null) {
			try {
				productNo = new JSONObject(extraMap).optString("code", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// If neither source set productNo, string concatenation appends the text "null".
		proUrl += productNo;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sendGetDataRequest();

	}

	@Override
	protected void onDestroy() {
		// 停止倒计时线程
		isRun = false;
		super.onDestroy();
	}

	private void sendGetDataRequest() {
		String url = app.getSettingsModel().service_Url + "/product/item";
		app.getRequestBuilder().sendGetProductDetailRequest(mHandler, url,
				productNo);
	}

	private Handler mHandler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null)
				waitbar.dismiss();
			// what 1 carries the response bytes under "resp"; what 2 marks a communication
			// failure.
			if (msg.what == 1) {

				product = app.getParseResponce().parseGetProductDetailResponce(
						msg.getData().getByteArray("resp"));

				// Success needs both a parsed product and HttpMsg.result equal to "T"; otherwise
				// HttpMsg.result_msg is shown.
				if (product != null && HttpMsg.result.equals("T")) {
					initTitle();
					initView();
				} else
					Toast.makeText(ProductDetailsActivity.this,
							HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {// 服务器异常
				Toast.makeText(ProductDetailsActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}

	};
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			long days = bundle.getLong("days");
			long hours = bundle.getLong("hours");
			long minutes = bundle.getLong("minutes");
			long second = bundle.getLong("second");
			// The values are checked before the decrement in computeTime, so expiry is detected on
			// the tick whose parts are all zero or below.
			String time = computeTime(days, hours, minutes, second);
			// Under one second left the deal has ended: the countdown stops and shows so.
			if (days <= 0 && hours <= 0 && minutes <= 0 && second <= 0) {
				isRun = false;
				findViewById(R.id.lnl_unexpired).setVisibility(View.GONE);
				findViewById(R.id.txt_expired).setVisibility(View.VISIBLE);
			} else if (msg.what == 1) {
				countdown_txt.setText(time);
			}
		}
	};

	private void initTitle() {

		countdown_txt = (TextView) findViewById(R.id.countdown_txt);
		LinearLayout lnl_unexpired = (LinearLayout) findViewById(R.id.lnl_unexpired);
		TextView txt_expired = (TextView) findViewById(R.id.txt_expired);
		long diff = 0;
		// With an empty or missing end time neither layout is toggled and no countdown starts.
		if (product.getEndTime() != null && !product.getEndTime().equals("")) {
			// Both times must be numeric strings; Long.parseLong throws otherwise.
			diff = Long.parseLong(product.getEndTime())
					- Long.parseLong(product.getNowTime());

			if (diff <= 0) {
				lnl_unexpired.setVisibility(View.GONE);
				txt_expired.setVisibility(View.VISIBLE);
			} else {
				lnl_unexpired.setVisibility(View.VISIBLE);
				txt_expired.setVisibility(View.GONE);
				// Passes the end time itself, not the difference; each tick measures it against
				// the device clock in demo.
				startRun(Long.parseLong(product.getEndTime()));
			}
		}

	}

	private void startRun(final long left) {
		new Thread(new Runnable() {// 开线程
					@Override
					public void run() {
						while (isRun) {
							try {
								// Sleeping before the first computation leaves the label unset for
								// about a second.
								Thread.sleep(1000);
								String demo = demo(left);
								Message msg = Message.obtain();// 获得消息对象提高效率
								msg.what = 1;// 1表示成功
								Bundle bundle = new Bundle();

								// demo returns "d#h#m#s"; the four fields are split out and parsed
								// in order, and any exception is printed and the loop continues.
								bundle.putLong(
										"days",
										Long.parseLong(Utils.breakStr2Array(
												demo, "#")[0]));
								bundle.putLong(
										"hours",
										Long.parseLong(Utils.breakStr2Array(
												demo, "#")[1]));
								bundle.putLong(
										"minutes",
										Long.parseLong(Utils.breakStr2Array(
												demo, "#")[2]));
								bundle.putLong(
										"second",
										Long.parseLong(Utils.breakStr2Array(
												demo, "#")[3]));

								msg.setData(bundle);
								timeHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();// 开线程

	}

	// =========得到剩余天数
	private String demo(long endTime) {
		long day = 0;
		long hour = 0;
		long minute = 0;
		long second = 0;

		try {
			Date nowTime = dateFormat.parse(Utils.getCurrentDateTime());
			Date endDate = new Date(endTime);
			long l = endDate.getTime() - nowTime.getTime();
			day = l / (24 * 60 * 60 * 1000);
			hour = (l / (60 * 60 * 1000) - day * 24);
			minute = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
			second = ((l / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String result = day + "#" + hour + "#" + minute + "#" + second;
		return result;
	}

	/**
	 * Shows one second less than given, borrowing down the units: (1,0,0,0) becomes 0天23时59分59秒.
	 */
	private String computeTime(long day, long hour, long minute, long second) {

		second--;
		if (second < 0) {
			minute--;
			second = 59;
			if (minute < 0) {
				minute = 59;
				hour--;
				if (hour < 0) {
					hour = 23;
					day--;
				}

			}
		}

		String dao = day + "天" + hour + "时" + minute + "分" + second + "秒";
		return dao;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.wv_pro_details);
		
		final WebView wv_content = mPullRefreshWebView.getRefreshableView();
		// 启用JavaScript并注入injs接口
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The page can call public @JavascriptInterface methods of this activity, such as
		// callAndroid, under the name "injs".
		wv_content.addJavascriptInterface(this, "injs");

		String s = wv_content.getSettings().getUserAgentString();
		// 改webview 内核标识

		wv_content.getSettings().setUserAgentString(s.replace(s, "FZAndroidApp"));
		wv_content.loadUrl(proUrl);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the page from loading when its certificate fails.
				handler.cancel(); // 证书无效时中止加载
			}

			@Override
			public void onPageFinished(WebView view, String strUrl) {
				super.onPageFinished(view, strUrl);
				mPullRefreshWebView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error swaps in the bundled error page, so a later refresh sees a
				// different URL and loads proUrl again.
				view.loadUrl(errorUrl);
			}
		});


		mPullRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
				@Override
				public void onRefresh(final PullToRefreshBase<WebView> refreshView) {
					
					String curUrl = wv_content.getUrl();
					
					// A reload only when the product page is already shown; a null or empty
					// current URL loads nothing.
					if(curUrl != null && !curUrl.equals("")){
						if(curUrl.equals(proUrl)){
							wv_content.reload();
						}else{
							wv_content.loadUrl(proUrl);
						}
					}
					
					// The refresh indicator is cleared after a fixed two seconds whatever the page
					// load does.
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 2000);
			}
		});
	}

	public void btnClick(View v) {
		// Before the product loads, only the back button works; the other cases read product
		// fields.
		if (product == null && v.getId() != R.id.title_back_bt)
			return;
		switch (v.getId()) {
		case R.id.title_back_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.title_share_bt:
			showShare();
			break;
		case R.id.contact_merchant_btn:
			if (product.getStorePhone() == null
					|| product.getStorePhone().equals("")) {
				Toast.makeText(this, "商家电话为空", Toast.LENGTH_SHORT).show();
			} else {
				showTelDialog(product.getStorePhone());
			}
			break;
		case R.id.btn_immediately_buy:
			// Buying needs a logged-in user; otherwise login is started with a hint to continue to
			// EditOrderActivity.
			if (!app.getUserModel().loginStatus) {
				noLogin();
			} else {
				Intent active = new Intent(this, EditOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pro", product);
				active.putExtras(bundle);
				startActivity(active);
			}
			break;
		}
	}

	private void noLogin() {
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtra("goto", "EditOrderActivity");
		startActivityForResult(it, 1);
	}

	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	public void callAndroid(String msg) {
		// 必须在前面加上@JavascriptInterface
		if (msg.contains("store=")) {
			String store = msg.split("=")[1];
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("code", store);
			startActivity(intent);
		}
	}

	private void showTelDialog(final String msg) {
		// Not cancelable, so the user must pick a button; confirming dials the number directly
		// with ACTION_CALL and request code 29.
		Dialog dp = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.btn_contact_merchant))
				.setMessage(msg)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + msg));
								startActivityForResult(intent, 29);
							}
						})
				.setNegativeButton(getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setCancelable(false).create();
		dp.show();
	}

	// 分享
	private void showShare() {

		// The SDK is initialised on each share before the one-key share dialog is set up and
		// shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setComment(product.getProductName());
		oks.setText("我在优选上看到一个不错的商品，快来看看吧！" + proUrl);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(proUrl);
		oks.setSiteUrl(proUrl);
		oks.setTitle(product.getProductName());
		oks.setSite(product.getProductName());
		oks.setTitleUrl(proUrl);
		oks.setImageUrl(product.getProductPic());
		oks.setDialogMode();
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Shows an indeterminate, non-cancelable loading dialog that mHandler dismisses when a reply
	 * arrives.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

}
