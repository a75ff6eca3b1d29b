package com.vv.ui;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.StoreAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.StoreInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged store list for a mall, a brand or an activity. Every request goes to the same
 * /store/stores path and is answered on mHandler.
 */
public class MallStoresList extends Activity {

	private final static String RESULT_CODE = "998";
	private final static String RESULT_DATA = "T";

	private AppModel app;
	private String brandCode, mallCode, sortBy, activityCodes;

	private List<StoreInfoModel> storeList;
	private StoreAdapter msAdaprer;
	private PullToRefreshListView store_list;
	private int pageSize = 10;
	private int pageNo = 1;

	private boolean refreshFlag = false;
	private boolean downloadMoreFlag = false;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mall_stores_list);

		Intent intent = getIntent();
		mallCode = intent.getStringExtra("mallCode");
		brandCode = intent.getStringExtra("brandCode");
		sortBy = intent.getStringExtra("sortBy");  
		activityCodes = intent.getStringExtra("activityCode");
		
		initialize();
		// Exactly one query kind is used, in this order: mall code first, then brand code, and
		// activity codes only when both are empty. The pull listener repeats the same order.
		if (mallCode != null && mallCode.length() > 0) {
			mallStoresRequest(pageSize, pageNo, mallCode);
		}else if (brandCode != null && !brandCode.equals("")) {
			brandStoresRequest(brandCode, sortBy, pageSize, pageNo);
		} else {
			activityStoresRequest(activityCodes, pageSize, pageNo);
		}

	}

	public void initialize() {
		app = (AppModel) getApplication();
		storeList = new ArrayList<StoreInfoModel>();
		msAdaprer = new StoreAdapter(this, R.layout.item_store_listview,
				storeList);

		store_list = (PullToRefreshListView) findViewById(R.id.mallstore_list);

		RelativeLayout title_left_bt = (RelativeLayout) findViewById(R.id.title_left_bt);
		TextView titleName = (TextView) findViewById(R.id.title_name_txt);
		titleName.setText(R.string.mall_name);

		title_left_bt.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_bt:
				finish();
				break;
			}
		}
	};

	/***
	 * 获商城商铺列表
	 * 
	 * @param pageSize
	 * @param pageNo
	 */
	private void mallStoresRequest(int pageSize, int pageNo, String mallCode) {
		showWaitBar();
		String Url = app.getSettingsModel().service_Url + "/store/stores";
		app.getRequestBuilder().mallStoresRequest(mHandler, Url, pageSize,
				pageNo, mallCode);
	}

	/***
	 * 获取品牌商铺列表
	 * 
	 * @param pageSize
	 * @param pageNo
	 */
	private void brandStoresRequest(String brandCode, String sortBy,
			int pageSize, int pageNo) {
		showWaitBar();
		String Url = app.getSettingsModel().service_Url + "/store/stores";
		app.getRequestBuilder().brandStoresRequest(mHandler, Url, brandCode,
				sortBy, pageSize, pageNo, HttpMsg.lon, HttpMsg.lat);
	}

	/***
	 * 获取活动商铺列表
	 * 
	 * @param pageSize
	 * @param pageNo
	 */
	private void activityStoresRequest(String activityId, int pageSize,
			int pageNo) {
		showWaitBar();
		String Url = app.getSettingsModel().service_Url + "/store/stores";
		app.getRequestBuilder().activityStoresRequest(mHandler, Url,
				activityId, pageSize, pageNo, HttpMsg.lon, HttpMsg.lat);
	}

	/**
	 * Every reply ends with one of two calls: refreshActivity when a pull was in progress, or
	 * initActivity for the first load.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == 1) {
				List<StoreInfoModel> pollenModel = app.getParseResponce()
						.analysisData(msg.getData().getByteArray("resp"));
				if (pollenModel != null && HttpMsg.result.equals(RESULT_DATA)) {
					if (pollenModel != null && pollenModel.size() > 0) {
						if (pollenModel.size() < pageSize) {
							downloadMoreFlag = false;
							// Fewer items than a full page means the server has no more rows, so
							// pull-up loading is turned off and only pull-down refresh stays
							// available.
							store_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							downloadMoreFlag = true;
							store_list.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
					// pageNo advances only after a successful page, so the next pull-up asks for
					// the page after the last one received. After an empty successful result it
					// still advances.
					pageNo++;
					storeList.addAll(pollenModel);
				} else {
					// A failed or empty reply during a pull-down refresh (pageNo is 1) leaves the
					// list empty rather than showing the rows from before the refresh.
					if (refreshFlag) {
						if (pageNo == 1) {
							storeList.clear();
						}
					}
					// Only a reply with result "F" and code "998" shows the server's own message;
					// every other failure shows the generic no-data text.
					if (HttpMsg.result.equals("F")
							&& HttpMsg.result_code.equals(RESULT_CODE)) {
						Toast(HttpMsg.result_msg, 0);
					} else {
						Toast(getString(R.string.msg_no_data), 0);
					}

				}

			} else if (msg.what == 2) {
				Toast(getResources()
						.getString(R.string.msg_communication_failed), 0);
			}
			// refreshFlag is set only by the pull listener, so the first reply after onCreate goes
			// to initActivity, which attaches the adapter and listener. Later replies just redraw
			// and end the pull animation.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}

		}
	};

	private void initActivity() {
		ListView actualListView = store_list.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(msAdaprer);
		store_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (store_list.isHeaderShown()) {
					String label = DateUtils.formatDateTime(
							MallStoresList.this.getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					// The list is cleared before the request goes out, so it stays empty until the
					// reply arrives.
					refreshFlag = true;
					pageNo = 1;
					storeList.clear();
					msAdaprer.notifyDataSetChanged();
					if (mallCode != null && mallCode.length() > 0) {
						mallStoresRequest(pageSize, pageNo, mallCode);
					}else if (brandCode != null && !brandCode.equals("")) {
						brandStoresRequest(brandCode, sortBy, pageSize, pageNo);
					} else {
						activityStoresRequest(activityCodes, pageSize, pageNo);
					}

				} else if (store_list.isFooterShown()) {
					// When downloadMoreFlag is false no request is sent, but refreshFlag is still
					// set, so the footer spinner is not ended here.
					if (downloadMoreFlag) {
						if (mallCode != null && mallCode.length() > 0) {
							mallStoresRequest(pageSize, pageNo, mallCode);
						}else if (brandCode != null && !brandCode.equals("")) {
							brandStoresRequest(brandCode, sortBy, pageSize,
									pageNo);
						} else {
							activityStoresRequest(activityCodes, pageSize,
									pageNo);
						}
					}
					refreshFlag = true;
				}
			}
		});
	}

	private void refreshActivity() {
		msAdaprer.notifyDataSetChanged();
		store_list.onRefreshComplete();
		refreshFlag = false;
	}

	/**
	 * The earlier dialog is only dropped, not dismissed. The new one can be cancelled with back
	 * but not by touching outside it.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg),
				true, true, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * A duration of 0 gives LENGTH_SHORT; any other value gives LENGTH_LONG.
	 */
	public void Toast(String text, int duration) {
		if (duration == 0) {
			// 显示时间较短
			android.widget.Toast.makeText(this, text,
					android.widget.Toast.LENGTH_SHORT).show();
		} else {
			// 显示时间较长
			android.widget.Toast.makeText(this, text,
					android.widget.Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 百度移动分析
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); // 百度移动分析
	}

	@Override
	protected void onDestroy() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
