/*
 * Shows a paged pollen log in a pull-to-refresh list, plus a web-view rules panel that can replace
 * the list. Each page is requested through the app's request builder with aHandler as the
 * callback. The handler parses the returned bytes, appends the rows, and advances the page number.
 * It then either sets up the list on the first response or redraws it when refreshFlag is set. The
 * fields pageNo, downloadMoreFlag and refreshFlag are shared by the scroll listener, the refresh
 * listener and the handler.
 */
package com.vv.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.PollenLogAdpater;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.PollenLogModel;

import java.util.ArrayList;
import java.util.List;

public class PollenActivity extends Activity {
	private AppModel app;
	private TextView title_name_txt;
	private WebView web_view;
	private RelativeLayout beelade_name;
	private LinearLayout kian;
	private PullToRefreshListView list_one;
	private List<PollenLogModel> pollenModel;
	private PollenLogAdpater pollenAdpater;
	/**
	 * This is the next page to request. It starts at 1, goes up only when a response brings at
	 * least one row, and goes back to 1 on pull-to-refresh.
	 */
	private int pageNo = 1;// 页码
	private int pageSize = 10;// 每页数据数
	private boolean downloadMoreFlag = false;// 是否还有更多数据可加载
	private boolean refreshFlag = false;// 数据刷新状态
	/**
	 * Tracks which view is showing: 0 shows the list and its header, and 1 shows the rules panel;
	 * btnClick raises and lowers it.
	 */
	public int set=0;
	// ------------异步线程开始---------------
	private Handler aHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 1 carries the response bytes under the "resp" key, and a what of 2 reports
			// a failed request.
			if (msg.what == 1) {
				List<PollenLogModel> list = app.getParseResponce().pollenResponce(msg.getData().getByteArray("resp"));
				// A null or empty page leaves pageNo, downloadMoreFlag and the rows unchanged.
				if (list != null && list.size() > 0) {

					pageNo = pageNo + 1;
					// A short page marks the end: with pageSize 10, a page of 7 rows stops further
					// loads, while a full page of 10 allows the next request.
					if (list.size() < pageSize) {
						downloadMoreFlag = false;
					} else {
						downloadMoreFlag = true;
					}
					pollenModel.addAll(list);
				}
			} else if (msg.what == 2) {
				Toast.makeText(PollenActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}

			// This also runs after a failure, so the list still gets set up or its refresh
			// indicator released when no data arrived.
			if (refreshFlag) {// 刷新
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because window features cannot be
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pollen);
		app = (AppModel) getApplication();
		infor();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void infor() {
		title_name_txt=(TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("花粉收支明细");
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		web_view = (WebView) this.findViewById(R.id.web_view);
		web_view.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The progress bar is hidden once loading completes and shown again for any later
				// load.
				if (progress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
		WebSettings webSettings = web_view.getSettings();
		// 设置与Js交互的权限
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// 设置是否支持变焦
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true); 
		webSettings.setDefaultZoom(ZoomDensity.FAR);
		web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		web_view.loadUrl("https://www.app-host.example/wap/modules/users/pollen-rules-embedded.html");
		beelade_name=(RelativeLayout) findViewById(R.id.beelade_name);
		kian=(LinearLayout) findViewById(R.id.kian);

		list_one=(PullToRefreshListView) findViewById(R.id.list_one);
		pollenModel = new ArrayList<PollenLogModel>();
		// The adapter is built here, but it is attached to the list only in initActivity, once the
		// first response is handled.
		pollenAdpater = new PollenLogAdpater(this, R.id.text_log, pollenModel);
		sendSearchOffLineRequest(pageNo, pageSize);
	}
 
	// 点击触发响应函数分支选择
		public void btnClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_bt: // 标题栏左按钮
				// The back button first closes an open rules panel and returns to the list; it
				// finishes the activity only when the list is already showing.
				if(set==1){
					set--;
					list_one.setVisibility(View.VISIBLE);
					beelade_name.setVisibility(View.VISIBLE);
					kian.setVisibility(View.GONE);
					title_name_txt.setText("花粉收支明细");
				}else{
				this.finish();
				}
				break;
			case R.id.beelade_name:
				set++;
				list_one.setVisibility(View.GONE);
				beelade_name.setVisibility(View.GONE);
				kian.setVisibility(View.VISIBLE);
				title_name_txt.setText("规则说明");
				break;

			}

		}
	// ---------------异步线程------------
	public void sendSearchOffLineRequest(int pageNo, int pageSize) {

		// The endpoint is the configured service base URL plus the pollen log path; the response
		// comes back to aHandler as a message.
		String url = app.getSettingsModel().service_Url + "/user/pollenLog";

		app.getRequestBuilder().sendSearchOffLineRequest(0, aHandler, url, pageNo, pageSize);

	}
	// ---------------异步线程------------
	// --------------------初始化数据----------------------
		private void initActivity() {
			// The adapter is attached on the first response, even when that load is empty.
			if (null != pollenModel) {
				// The adapter and context menu go on the inner ListView that the pull-to-refresh
				// wrapper holds.
				ListView actualListView = list_one.getRefreshableView();
				registerForContextMenu(actualListView);
				actualListView.setAdapter(pollenAdpater);
			}
			// Load the next page when the last item becomes visible.
			list_one.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// More pages are fetched only after the last response was a full page;
					// refreshFlag makes the handler redraw instead of set up again.
					if (downloadMoreFlag) {
						refreshFlag = true;
						sendSearchOffLineRequest(pageNo, pageSize);
					}

				}
			});
			// Set a listener to be invoked when the list should be refreshed.
			list_one.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// aHandler runs on the main thread, which is busy running this callback, so
					// the clear and refreshFlag take effect before the page 1 response is handled.
					pageNo = 1;// 页码
					sendSearchOffLineRequest(pageNo, pageSize);
					refreshFlag = true;
					pollenModel.clear();
				}
			});
		}

		// --------------------刷新数据----------------------
		private void refreshActivity() {
			if (null != pollenModel) {
				// Redraws the appended or cleared rows, then hides the pull-to-refresh indicator.
				pollenAdpater.notifyDataSetChanged();
				list_one.onRefreshComplete();
			}
			refreshFlag = false;
		}
		// 提示对话框
		private void productMsgs(String msgs) {
			new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msgs)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		}

}
