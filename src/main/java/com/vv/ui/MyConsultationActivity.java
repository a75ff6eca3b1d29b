/*
 * Shows the user's consultations in a pull-to-refresh list, loaded ten rows per page from the
 * service's userProblemList address. Each request shows a cancellable wait dialog and hands
 * myHandler to the request builder. The handler parses the reply, appends it to the shared list
 * and advances pageNo. The first reply wires the list and its refresh listener through
 * initActivity, while later replies, marked by refreshFlag, only redraw the rows and end the pull
 * animation. Pulling down restarts at page one, and pulling up fetches the next page only while
 * the last page came back full.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.MyConsultationAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.ConsultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询
 */
public class MyConsultationActivity extends Activity {
	private PullToRefreshListView lvMyConsultations;
	/**
	 * Backing list shared with the adapter; replies append to it and pull-down refreshes clear it
	 * in place, so the adapter keeps the same instance.
	 */
	private List<ConsultModel> userconsultingList;
	private MyConsultationAdapter userconsultingAdapter;
	private AppModel app;
	private Dialog waitbar;
	/**
	 * Set true when the user cancels the wait dialog, and checked before a request is sent.
	 */
	private boolean canceled;
	/**
	 * Next page to request, starting at 1; it grows by one after each good, non-empty reply.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	// 下拉刷新（标示）
	private boolean refreshFlag = false;
	// 下载更多（标示）
	private boolean downloadMoreFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_consultation);
		app = (AppModel) this.getApplication();
		iniWidget();
	}

	private void iniWidget() {
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getText(R.string.my_consultations));
		lvMyConsultations = (PullToRefreshListView) findViewById(R.id.lv_my_consultations);
		userconsultingList =new ArrayList<ConsultModel>();
		// The adapter is built before the first request, so the handler always has a list and an
		// adapter to fill.
		InitAdapter(userconsultingList);
		findViewById(R.id.sure).setVisibility(View.GONE);
		// 查询我的咨询
		userConsultinglistRequest(pageNo);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/**
	 * 查询我的咨询请求
	 */
	private void userConsultinglistRequest(int page) {
		// The dialog is shown first; myHandler dismisses it when a reply or a failure arrives.
		showWaitBar();
		if (!canceled) {
			String methodUrl = app.getSettingsModel().service_Url
					+ "/problem/userProblemList";
			app.getRequestBuilder().userConsultinglistRequest(0, myHandler, methodUrl, page, pageSize);
		}
	}

	/**
	 * 初始化主页面
	 */
	private void initActivity() {
		// Runs after the first reply: the adapter goes onto the inner ListView and the pull
		// listener is set only now.
		ListView actualListView = lvMyConsultations.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(userconsultingAdapter);
		lvMyConsultations
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						if (lvMyConsultations.isHeaderShown()) {
							// Update the LastUpdatedLabel
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Pull-down restarts at page one and empties the list before the
							// request, so the reply replaces the rows instead of extending them.
							pageNo = 1;
							// 下拉刷新
							refreshFlag = true;
							userconsultingList.clear();
							userconsultingAdapter.notifyDataSetChanged();
							// 发送查询检索列表请求
							userConsultinglistRequest(pageNo);
						} else if (lvMyConsultations.isFooterShown()) {
							try {
								// 上拉加载
								Thread.sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A new page is requested only if the previous reply held a full page.
							if (downloadMoreFlag) {
								refreshFlag = true;
								userConsultinglistRequest(pageNo);
							}
						}
					}
				});
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or failure, closes the wait dialog first.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// what 1 carries the raw reply bytes under resp; what 2 means the connection failed.
			if (msg.what == 1) {
				// 连接成功
				List<ConsultModel> tempList = app
						.getParseResponce().userConsultinglistResponce(
								msg.getData().getByteArray("resp"));
				// A reply counts as good only if it parses and HttpMsg.result reads T; a good but
				// empty reply adds nothing and leaves pageNo and the pull mode as they were.
				if (tempList != null && HttpMsg.result.equals("T")) {
					if (tempList != null && tempList.size() > 0) {
						// 页号累加
						pageNo++;
						// 列表是否存在更多数据标识
						if (tempList.size() < pageSize) {
							// A short page marks the end: with pageSize 10, a reply of 7 rows
							// leaves only pull-from-start, while a reply of 10 rows keeps both
							// directions.
							downloadMoreFlag = false;
							lvMyConsultations.setMode(Mode.PULL_FROM_START);
						} else {
							downloadMoreFlag = true;
							lvMyConsultations.setMode(Mode.BOTH);
						}
					}
					userconsultingList.addAll(tempList);
				} else {
					if (refreshFlag && pageNo == 1) {// 当第一次刷新时，将list置为空
						userconsultingList.clear();
					}
					// Result code 998 shows the server's message to the user; other failed results
					// stay silent.
					if (HttpMsg.result_code.equals("998")) {
						showLoginResult(HttpMsg.result_msg);
					}
				}
			} else if (msg.what == 2) {
				// 连接失败
				showLoginResult(getResources().getString(
						R.string.msg_communication_failed));
				if (refreshFlag && pageNo == 1) {// 当第一次刷新时，将list置为空
					userconsultingList.clear();
				}
			}
			// refreshFlag marks replies to a pull; a first load goes through initActivity instead,
			// which attaches the adapter and the listener.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};
	/**
	 * Redraws the rows, stops the pull animation and clears refreshFlag, so the flag only
	 * describes the request in flight.
	 */
	private void refreshActivity() {
		userconsultingAdapter.notifyDataSetChanged();
		lvMyConsultations.onRefreshComplete();
		refreshFlag = false;

	}
	public void InitAdapter(List<ConsultModel> list){
		userconsultingAdapter=new MyConsultationAdapter(this, R.layout.item_my_advisory, list);
		lvMyConsultations.setAdapter(userconsultingAdapter);
		lvMyConsultations.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent storemarket=new Intent(MyConsultationActivity.this,MarketInforActivity.class);
				// The click position is reduced by one before it indexes the adapter, and the
				// store id is passed as a string under mallCode.
				storemarket.putExtra("mallCode", ((ConsultModel)userconsultingAdapter.getItem(position-1)).getStoreId()+"");
				startActivity(storemarket);
			}
		});
	}
	/**
	 * 错误提示框
	 */
	private void showLoginResult(String msg) {
		// A reply that arrives after the user has left has no screen to show it on.
		if (isFinishing()) {
			return;
		}
		// The dialog only informs; its confirm button does nothing beyond closing it.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}

						}).show();
	}

	/**
	 * 加载框
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		// The dialog is indeterminate and can be cancelled with back, which only sets canceled.
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.loading_msg), true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						canceled = true;
					}
				});
		// Touching outside does not close it; only back or myHandler does.
		waitbar.setCanceledOnTouchOutside(false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page timing is reported to Baidu Mobile Statistics on pause and resume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// The wait dialog is dismissed here so it does not outlive the activity's window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
