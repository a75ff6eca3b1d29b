/*
 * Shows the user's consignee addresses in a pull-to-refresh list, loaded page by page, and lets
 * the user pick, add, edit or delete one, or mark it as default. sendGetDataRequest fetches page
 * pageNo. mHandler appends the rows, advances the page and switches pull modes depending on
 * whether the page was full. Two flags steer the rest: downloadMoreFlag allows a pull-up to load
 * the next page, and refreshFlag chooses between refreshActivity and the first-time setup in
 * initActivity after each response. Delete, set-default and a successful return from
 * AddAddressActivity all call reDownloadData, which goes back to page 1 and reloads.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AddressModel;
import com.vv.model.AppModel;
import com.vv.shopping.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends Activity {
	private AppModel app;

	private PullToRefreshListView address_listview;
	/**
	 * Shared with mAdapter; mHandler appends to it and reDownloadData clears it, and the adapter
	 * is refreshed after each change.
	 */
	private List<AddressModel> addressList;
	private AddressAdapter mAdapter;
	// 每页数据条数
	private int pageSize = 10;
	// 定义整型变量来实现分页功能
	private int pageNo = 1;
	// 定义布尔型变量，用来标志是否下载更多
	private boolean downloadMoreFlag = false;
	// 定义布尔型变量，用来标志是否刷新
	private boolean refreshFlag = false;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Activity对应的xml文件，初始布局
		setContentView(R.layout.activity_address_manager);
		// 获取当前activity所在的application
		app = (AppModel) getApplication();

		TextView title_name = (TextView) findViewById(R.id.title_name_txt);
		title_name.setText(R.string.title_address_manager);
		RelativeLayout title_left = (RelativeLayout) findViewById(R.id.title_leftt);
		title_left.setVisibility(View.VISIBLE);
		TextView btn_address_add = (TextView) findViewById(R.id.txt_leftv);
		btn_address_add.setText(R.string.lab_address_add);
		
		btn_address_add.setTextColor(Color.parseColor("#FFA500"));
		
		address_listview = (PullToRefreshListView) findViewById(R.id.address_listview);	
		
		addressList = new ArrayList<AddressModel>();
		// The adapter is created here but attached to the list only in initActivity, once rows
		// have arrived.
		mAdapter = new AddressAdapter(AddressManagerActivity.this,
				R.layout.item_address, addressList);		
		sendGetDataRequest();
		
		

	}

	private void sendGetDataRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/userCenter/consignee/list";
		app.getRequestBuilder().sendGetAddressListRequest(mHandler, url, pageNo,
				pageSize);
	}

	/**
	 * Called after a response when refreshFlag is false. Attaches the adapter only if the list
	 * holds rows, ends any refresh animation, and installs the refresh listener. Pulling down
	 * reloads from page 1, and pulling up loads the next page only while downloadMoreFlag is true.
	 */
	private void initActivity() {
		ListView actualListView = address_listview.getRefreshableView();
		registerForContextMenu(actualListView);

		if (addressList != null && addressList.size() > 0) {
			actualListView.setAdapter(mAdapter);
		}
		address_listview.onRefreshComplete();

		address_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 判断是否处于头部更新状态
						if (address_listview.isHeaderShown()) {
							// 取得下拉刷新列表数据“上次更新”的时间标识
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							// 更新下拉刷新列表状态显示“上次更新”的时间
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// 重新下载数据
							reDownloadData();
						} else if (address_listview.isFooterShown()) {
							// Setting refreshFlag first makes mHandler call refreshActivity
							// instead of running initActivity again.
							if (downloadMoreFlag) {
								// 如果页脚的状态为刷新，那么继续下载
								refreshFlag = true;
								// 执行下载更多
								sendGetDataRequest();
							}
						}
					}
				});

	}

	/**
	 * Used when the adapter is already attached: redraws the rows, stops the pull animation and
	 * clears refreshFlag so a later non-refresh response goes through initActivity.
	 */
	private void refreshActivity() {
		mAdapter.notifyDataSetChanged();
		address_listview.onRefreshComplete();
		refreshFlag = false;
	}

	/**
	 * Row buttons here expect their AddressModel in the view tag.
	 */
	public void btnClick(View view) {

		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.title_leftt:// 添加收货地址
		{
			Intent addIntent = new Intent(AddressManagerActivity.this,
					AddAddressActivity.class);
			addIntent.putExtra("option", "add");
			startActivityForResult(addIntent, 43);
		}
			break;
		case R.id.lnl_clickable:// 选择该收获地址返回
		{
			// Returns the tapped address to the caller as a serializable "address" extra with
			// RESULT_OK.
			AddressModel address = (AddressModel) view.getTag();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", address);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
			break;
		case R.id.default_btn:
		{
			AddressModel obj = (AddressModel) view.getTag();
			// No wait dialog is shown for this request, and defaultHandler dismisses none.
			sendSetDefaultAddressRequest(obj.getConsigneeId());
		}
			break;
		case R.id.btn_del:// 删除该收货地址
		{
			final AddressModel delObj = (AddressModel) view.getTag();
			showDeleteDialog(delObj.getConsigneeId());
		}
			break;
		case R.id.btn_edit:
		{
			// 编辑该收货地址
			AddressModel eidtObj = (AddressModel) view.getTag();
			Intent intent = new Intent(AddressManagerActivity.this,
					AddAddressActivity.class);
			intent.putExtra("option", "edit");
			Bundle bundle = new Bundle();
			bundle.putSerializable("address", eidtObj);
			intent.putExtras(bundle);
			startActivityForResult(intent, 42);
		}	
			break;
		default:
			break;

		}

	}

	/**
	 * Sends the delete only after the user confirms; the dialog cannot be dismissed with back, and
	 * cancel does nothing.
	 */
	private void showDeleteDialog(final String consigneeId) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("确认删除吗？")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendDelAddressRequest(consigneeId);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setCancelable(false).show();
	}

	private void sendDelAddressRequest(String consigneeId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/userCenter/consignee/delete";
		app.getRequestBuilder().sendDelAddressRequest(delHandler, url,
				consigneeId);
	}
	
	private void sendSetDefaultAddressRequest(String consigneeId) {
		String url = app.getSettingsModel().service_Url
				+ "/userCenter/consignee/isDefault";
		// Uses the builder's delete-request call with the isDefault URL and defaultHandler, so
		// only the URL and handler differ from a delete.
		app.getRequestBuilder().sendDelAddressRequest(defaultHandler, url,
				consigneeId);
	}

	// msg.what: 1 = 请求成功, 2 = 通信失败
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == 1) {
				List<AddressModel> tempList = app
						.getParseResponce()
						.parseGetAddressListResponce(
								msg.getData().getByteArray("resp"));
				// Success needs both a parsed list and HttpMsg.result equal to "T"; an empty page
				// leaves pageNo, the pull mode and downloadMoreFlag unchanged.
				if (tempList != null && HttpMsg.result.equals("T")) {
					// 判断是否已经下载完毕，如果下载下来为空，那么下载完毕。
					if (tempList.size() > 0) {
						// With pageSize 10, a page of 10 rows advances pageNo and keeps pull-up
						// on, while a page of 4 turns pull-up off because no more rows can follow.
						pageNo++;
						// 判断数据是否满页，如果满页，那么可能还有未下载完毕的数据
						if (tempList.size() < pageSize) {
							// 此时下载完毕
							// 不需要下载新数据
							downloadMoreFlag = false;
							// 上拉菜单，相应更新
							address_listview
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							// 因为存在下载更多的情况，所以，更新上拉菜单
							downloadMoreFlag = true;
							address_listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
						addressList.addAll(tempList);
					}
				} else {
					Toast.makeText(AddressManagerActivity.this,
							HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(AddressManagerActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
			// Runs after every message, errors included, and both branches end the pull animation.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};
	
	/**
	 * Handles delete responses and dismisses the wait dialog shown by sendDelAddressRequest.
	 */
	private Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}

			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
				// The server message is shown whether or not the delete succeeded; only "T"
				// triggers a reload.
				Toast.makeText(AddressManagerActivity.this, HttpMsg.result_msg,
						Toast.LENGTH_SHORT).show();
				//重新更新数据
				if(result != null && result.equals("T"))
				{
					reDownloadData();
				}
			} else if (msg.what == 2) {
				Toast.makeText(AddressManagerActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	
	/**
	 * Unlike the other handlers it dismisses no dialog, since sendSetDefaultAddressRequest shows
	 * none.
	 */
	private Handler defaultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			

			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
				Toast.makeText(AddressManagerActivity.this, HttpMsg.result_msg,
						Toast.LENGTH_SHORT).show();		
				if(result != null && result.equals("T"))
				{
					reDownloadData();
				}
			} else if (msg.what == 2) {
				Toast.makeText(AddressManagerActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
			
		}
	};

	/**
	 * Starts over from page 1. refreshFlag is set only when rows were shown, so an empty list goes
	 * through initActivity and gets its adapter attached once data arrives.
	 */
	private void reDownloadData() {
		if (addressList.size() > 0) {
			refreshFlag = true;
		} else {
			refreshFlag = false;
		}
		pageNo = 1;
		addressList.clear();
		mAdapter.notifyDataSetChanged();
		sendGetDataRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 42 (edit) and 43 (add) match those used in btnClick, and a successful
		// return from either reloads the list.
		if (requestCode == 42 && resultCode == RESULT_OK) {
			// 更新地址信息
			reDownloadData();
		} else if (requestCode == 43 && resultCode == RESULT_OK) {
			// 添加地址信息
			reDownloadData();
		}
	}

	/**
	 * Dismisses the old dialog and drops its reference, then shows a new non-cancelable dialog.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-open dialog so it does not outlive the activity window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
