/*
 * Shows a store's consultation questions in a pull-to-refresh list, fetched page by page.
 * initialize sends the request for page 1, and the reply reaches loginHandler. The handler appends
 * the parsed page to consultingListModel, advances pageNo and sets downloadMoreFlag. It then calls
 * one of two methods. initActivity wires the pull-down and last-item listeners. refreshActivity,
 * chosen when one of those listeners set refreshFlag, finishes the refresh indicator and clears
 * the flag. The adapter is built once over the same list object, so later appends and clears only
 * need a notify.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.StoreAdvisoryAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.ConsultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Title: Consulting_listActivity.java
 * 
 * Description: 咨询列表
 * 
 */
public class Consulting_listActivity extends Activity {
	private LinearLayout linear;
	private RelativeLayout back;
	private RelativeLayout sure;
	private TextView title_name;
	private TextView btn_notarize;
	private TextView btn_release;
	private Intent intent1;
	private Button bn_button;
	private String storeId;// 店铺编号
	private List<ConsultModel> consultingListModel;// 咨询信息对象
	private Dialog waitbar;
	private AppModel app;
	private PullToRefreshListView lv__consultations;// 刷新列表
	private StoreAdvisoryAdapter consultinglistModeldapter;
	/**
	 * pageNo is the next page to request and advances only after a non-empty page. pageSize is
	 * never sent with the request; it is only compared with the page length to decide whether more
	 * pages exist.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Set when the user cancels the wait dialog; showWaitBar resets it to false for each new
	 * request.
	 */
	private boolean canceled;
	private ClickListener clickListener;
	/**
	 * refreshFlag sends the next response to refreshActivity instead of initActivity;
	 * downloadMoreFlag lets the last-item listener fetch the next page.
	 */
	private boolean refreshFlag = false;
	private boolean downloadMoreFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_consulting_list);
		this.app = ((AppModel) getApplication());
		initialize();
	}

	/**
	 * 
	 * Title: initialize
	 * 
	 * Description:初始化
	 * 
	 */
	private void initialize() {
		// Taken from the launching intent; it is sent with every list request and passed on to the
		// question screen.
		this.storeId = getIntent().getStringExtra("store_id");
		back = (RelativeLayout) findViewById(R.id.back);
		sure = (RelativeLayout) findViewById(R.id.sure);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_notarize = (TextView) findViewById(R.id.btn_notarize);
		btn_release = (TextView) findViewById(R.id.btn_release);
		bn_button = (Button) findViewById(R.id.bn_button);
		linear = (LinearLayout) findViewById(R.id.linear);
		lv__consultations = (PullToRefreshListView) findViewById(R.id.lv__consultations);
		consultingListModel = new ArrayList<ConsultModel>();
		title_name.setText("咨询回答");
		btn_notarize.setVisibility(View.GONE);
		btn_release.setVisibility(View.GONE);
		clickListener = new ClickListener();
		back.setOnClickListener(clickListener);
		sure.setOnClickListener(clickListener);
		bn_button.setOnClickListener(clickListener);
		this.referConsultinglistRequest(this.storeId, this.pageNo);
	}

	/**
	 * 
	 * Title: noLogin
	 * 
	 * Description:未登陆
	 * 
	 */
	private void noLogin() {
		Intent intent = new Intent(Consulting_listActivity.this, LoginActivity.class);
		intent.putExtra("goto", "");
		// Request code 1 is not handled in onActivityResult, so returning from login does not
		// reload the list.
		startActivityForResult(intent, 1);
	}

	private final Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The wait dialog is closed for every message, whether the request succeeded or
			// failed.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// what 1 carries the response bytes under "resp"; what 2 means the request could not
			// communicate with the server.
			if (msg.what == 1) {
				// Each parsed page is added to the list, so a load-more keeps the earlier pages.
				List<ConsultModel> page = app.getParseResponce().referConsultinglistResponce(msg.getData().getByteArray("resp"));
				if (page != null && HttpMsg.result.equals("T")) {
					consultingListModel.addAll(page);
					if (page.size() > 0) {
						linear.setVisibility(View.GONE);// 隐藏
						lv__consultations.setVisibility(View.VISIBLE);// 显示
						btn_release.setText("提问");
						btn_release.setVisibility(View.VISIBLE);
						pageNo = pageNo + 1;
						System.out.println("这里 完成+++"+pageNo);
						// For example, 10 items (a full page) keep load-more on, while 7 items
						// mean this was the last page. An empty page leaves both pageNo and
						// downloadMoreFlag unchanged.
						if (page.size() < pageSize) {
							downloadMoreFlag = false;
						} else {
							downloadMoreFlag = true;
						}
					} 
					// The adapter is built on the first successful response, including an empty
					// list; later responses notify that same adapter.
					if (consultinglistModeldapter == null) {
						InitAdapter(consultingListModel);
					} else {
						consultinglistModeldapter.notifyDataSetChanged();
					}
				} else {
					// Code 998 shows the server's message in a dialog; any other failure shows
					// nothing.
					if (HttpMsg.result_code.equals("998")) {
						showLoginResult(HttpMsg.result_msg);
					}
				}
			} else if (msg.what == 2) {
				showLoginResult(getResources().getString(R.string.msg_communication_failed));
			}
			// Runs after every message, failures included, so a pull or load-more always gets its
			// indicator completed.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}

	};

	/**
	 * 
	 * Title: referConsultinglistRequest
	 * 
	 * Description:加载咨询列表数据
	 * 
	 * @param storeId
	 *            店铺编号
	 * @param pageNo
	 *            起始页数
	 */
	private void referConsultinglistRequest(String storeId, int pageNo) {
		showWaitBar();
		if (!canceled) {
			// The address is the configured base URL plus /problem/problemList; the reply is
			// delivered to loginHandler.
			String methodUrl = app.getSettingsModel().service_Url + "/problem/problemList";
			this.app.getRequestBuilder().referConsultinglistRequest(0, loginHandler, methodUrl, storeId, pageNo);
		}
	}

	/**
	 * 
	 * Title: initActivity
	 * 
	 * Description:初始化刷新控件
	 * 
	 */
	private void initActivity() {
		// Called after each response that did not come from a pull or load-more, so the listeners
		// below are replaced each time. The list view gets the adapter only once some data exists.
		if (consultingListModel != null && consultingListModel.size() > 0) {
			ListView actualListView = lv__consultations.getRefreshableView();
			registerForContextMenu(actualListView);
			actualListView.setAdapter(consultinglistModeldapter);
		}
		// 设置上拉事件监听
		lv__consultations.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			public void onLastItemVisible() {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// pageNo already points at the next page because the handler advanced it.
				// refreshFlag makes the reply complete the indicator.
				if (downloadMoreFlag) {
					refreshFlag = true;
					referConsultinglistRequest(storeId, pageNo);
				}
			}
		});
		// 设置下拉刷更新事件监听
		lv__consultations.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts from page 1. The list is cleared after the request is sent,
				// before its reply is added.
				pageNo = 1;
				referConsultinglistRequest(storeId, pageNo);
				refreshFlag = true;// 刷新标识
				consultingListModel.clear();
			}
		});
	}

	/**
	 * 
	 * Title: refreshActivity
	 * 
	 * Description:刷新咨询列表
	 * 
	 */
	private void refreshActivity() {
		// The adapter is notified only when data arrived; the indicator is always completed.
		if (consultingListModel != null && consultingListModel.size() > 0) {
			consultinglistModeldapter.notifyDataSetChanged();
		}
		lv__consultations.onRefreshComplete();
		// Cleared so that a later response without a pull goes back through initActivity.
		refreshFlag = false;
	}

	/**
	 * 
	 * Title: InitAdapter
	 * 
	 * Description:咨询列表适配器
	 * 
	 * @param list
	 */
	public void InitAdapter(List<ConsultModel> list) {
		// The adapter keeps the activity's list object, so addAll and clear on consultingListModel
		// appear after notifyDataSetChanged.
		consultinglistModeldapter = new StoreAdvisoryAdapter(this, R.layout.item_store_advisory, list);
		lv__consultations.setAdapter(consultinglistModeldapter);
	}

	/** 显示登录提示信息 */
	private void showLoginResult(String msg) {
		// Skips the dialog when the activity is already closing.
		if (isFinishing()) {
			return;
		}
		// A modal message whose OK button only closes it.
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		// Back cancels this dialog and sets canceled; a touch outside it does not.
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg), true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:// 返回
				finish();
				break;
			// The title-bar button and the in-page button behave the same. A user who is not
			// logged in is sent to login. Otherwise the question screen opens for this store under
			// request code 31.
			case R.id.sure:// 提问
				if (!app.getUserModel().loginStatus) {
					noLogin();
				} else {
					intent1 = new Intent(Consulting_listActivity.this, MyconsultActivity.class);
					intent1.putExtra("store_id", storeId);
					startActivityForResult(intent1, 31);
				}
				break;
			case R.id.bn_button:// 我要提问
				if (!app.getUserModel().loginStatus) {
					noLogin();
				} else {
					intent1 = new Intent(Consulting_listActivity.this, MyconsultActivity.class);
					intent1.putExtra("store_id", storeId);
					startActivityForResult(intent1, 31);
				}
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 31 is the request code used to open the question screen. After a successful return, the
		// list is loaded again from page 1.
		if (requestCode == 31) {
			if (resultCode == RESULT_OK) {
				pageNo = 1;
				consultingListModel.clear();
				referConsultinglistRequest(storeId, pageNo);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
