/*
 * Shows the user's orders as a paged pull-to-refresh list, filtered by five status tabs, and
 * handles the buttons on each order. onCreate reads an optional "status" extra, checks the
 * matching tab and requests the first page. mHandler takes each list reply, appends its rows and
 * advances pageNo, then either sets up the list (first load) or ends a pull (refreshFlag set). A
 * pull from the top, a tab change, a deletion or a successful payment result all go through
 * reDownloadData, which restarts from page 1 with an empty list. The click paths and both handlers
 * share pageNo, statusFlag, orderList and the two flags.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.OrderModel;
import com.vv.shopping.adapter.MyOrderAdapter;
import com.vv.ui.WebDiscussActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends Activity{

	private Dialog waitbar;
	private AppModel app;
	private PullToRefreshListView order_listview;
	private MyOrderAdapter adapter;
	private List<OrderModel> orderList;
	/**
	 * Rows asked for per page; a reply shorter than this is taken as the last page.
	 */
	private int pageSize=10;
	/**
	 * Next page to request, starting at 1; it advances only after a non-empty reply.
	 */
	private int pageNo=1;
	private RadioButton btn_order_status1,btn_order_status2,btn_order_status3,btn_order_status4,btn_order_status5;
	
	/**
	 * True when the last page came back full, so a pull from the footer may ask for the next page.
	 */
	private boolean downloadMoreFlag =false;
	/**
	 * Set before a pull or reload request so that its reply ends the refresh instead of running
	 * initActivity again; refreshActivity clears it.
	 */
	private boolean refreshFlag =false;
	/**
	 * Status filter sent with each list request; empty means all orders, and "1", "2", "3" and
	 * "99" match the second to fifth tabs.
	 */
	private String statusFlag ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 处理界面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_orders);	
		app = ((AppModel) this.getApplication());
		((TextView)findViewById(R.id.title_name_txt)).setText(R.string.title_my_orders);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A status passed in by the caller picks the starting tab; an absent or empty value keeps
		// the all-orders filter.
		if (bundle != null) {
			String status=bundle.getString("status");
			if(status!=null&&!status.equals("")){
				this.statusFlag=status;
			}
		} 
		
		btn_order_status1 =(RadioButton) findViewById(R.id.btn_order_status1);
		btn_order_status2 =(RadioButton) findViewById(R.id.btn_order_status2);
		btn_order_status3 =(RadioButton) findViewById(R.id.btn_order_status3);
		btn_order_status4 =(RadioButton) findViewById(R.id.btn_order_status4);
		btn_order_status5 =(RadioButton) findViewById(R.id.btn_order_status5);
		// Any other status value leaves every tab unchecked here, though the value is still sent
		// as the filter.
		if(statusFlag.equals("")){
			switchRadioBtn(R.id.btn_order_status1);
		}else if(statusFlag.equals("1")){
			switchRadioBtn(R.id.btn_order_status2);
		}else if(statusFlag.equals("2")){
			switchRadioBtn(R.id.btn_order_status3);
		}else if(statusFlag.equals("3")){
			switchRadioBtn(R.id.btn_order_status4);
		}else if(statusFlag.equals("99")){
			switchRadioBtn(R.id.btn_order_status5);
		}
		// The tabs have their widths only after layout, so the checked tab is underlined again then.
		btn_order_status1.post(new Runnable() {
			public void run() {
				switchRadioBtn(((RadioGroup) btn_order_status1.getParent()).getCheckedRadioButtonId());
			}
		});
		
		
		order_listview = (PullToRefreshListView)findViewById(R.id.order_listview); 
		// The adapter is built on this same list, so the handlers change orderList and then notify
		// the adapter.
		orderList = new ArrayList<OrderModel>();
		adapter = new MyOrderAdapter(this,R.layout.item_my_order, orderList);		
		sendGetDataRequest();
	}
	
	private void sendGetDataRequest(){ 
		showWaitBar();
		String str_url =app.getSettingsModel().service_Url+"/userCenter/order/myOrderList"; 
		app.getRequestBuilder().sendGetMyOrderListRequest(mHandler, str_url, pageNo, pageSize,statusFlag); 
	}
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			// The wait bar is dismissed on success and on failure alike.
			if(waitbar!=null){
				waitbar.dismiss();
			}
			// what is 1 for a reply with a body and 2 for a communication failure.
			if (msg.what==1) {   
				
				List<OrderModel> tempList =app.getParseResponce().parseGetMyOrderListResponce(msg.getData().getByteArray("resp"));
				// The parsed list is used only when the server's result flag is "T"; otherwise the
				// server message is shown and nothing is appended.
				if (tempList != null&&HttpMsg.result.equals("T")) {  
					// Example with pageSize 10: a reply of 10 rows moves pageNo from 1 to 2 and
					// enables footer pulls; a reply of 4 rows also advances pageNo but allows only
					// pulls from the top. An empty reply changes neither pageNo nor the mode.
					if(tempList.size()>0){
						pageNo=pageNo+1; 
						if(tempList.size()<pageSize){
							downloadMoreFlag=false;
							order_listview.setMode(Mode.PULL_FROM_START);
						}else{
							downloadMoreFlag=true;
							order_listview.setMode(Mode.BOTH);
						}
					} 
					orderList.addAll(tempList); 
				} else {
					Toast.makeText(MyOrdersActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			}else if(msg.what==2){
				Toast.makeText(MyOrdersActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
			// Runs even after a failure, so the first load still sets up the list and a pending
			// pull is still ended.
			if(refreshFlag){
				refreshActivity();
			}else{
				initActivity();
			}
		}
	};
	
	private void initActivity(){
		ListView actualListView = order_listview.getRefreshableView();
		registerForContextMenu(actualListView);
		// The adapter is set even on an empty first reply, so rows of later replies show.
		actualListView.setAdapter(adapter);
		order_listview.setOnRefreshListener(new OnRefreshListener<ListView>() { 
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) { 
				// A header pull stamps the label with the current date and time and reloads from
				// page 1; a footer pull fetches the next page only while downloadMoreFlag is set.
				if (order_listview.isHeaderShown()) { 
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					reDownloadData();
				} else if (order_listview.isFooterShown()) {
					if(downloadMoreFlag){
						refreshFlag=true;
						sendGetDataRequest();}
					}
			}
		});
	}
	
	/**
	 * Clearing and notifying before the request removes the old rows at once, so the reply for a
	 * new filter is not added to them.
	 */
	private void reDownloadData(){ 
		refreshFlag=true;
		pageNo=1;
		orderList.clear();
		adapter.notifyDataSetChanged();
		sendGetDataRequest();
	}
	
	private void refreshActivity() { 
		adapter.notifyDataSetChanged();
		// Also runs after tab changes and deletions, when no pull is showing.
		order_listview.onRefreshComplete();
		refreshFlag=false;
	}
	
	/**
	 * Checks and underlines only the tab with the given id; every other tab is unchecked and loses
	 * its underline.
	 */
	private void switchRadioBtn(int viewID){
		btn_order_status1.setChecked(btn_order_status1.getId()==viewID);
		showBtnLine(btn_order_status1,(btn_order_status1.getId()==viewID));
		btn_order_status2.setChecked(btn_order_status2.getId()==viewID);
		showBtnLine(btn_order_status2,(btn_order_status2.getId()==viewID));
		btn_order_status3.setChecked(btn_order_status3.getId()==viewID);
		showBtnLine(btn_order_status3,(btn_order_status3.getId()==viewID)); 
		btn_order_status4.setChecked(btn_order_status4.getId()==viewID);
		showBtnLine(btn_order_status4,(btn_order_status4.getId()==viewID)); 
		btn_order_status5.setChecked(btn_order_status5.getId()==viewID);
		showBtnLine(btn_order_status5,(btn_order_status5.getId()==viewID)); 
	}
	
	/**
	 * Handles clicks for the five tabs, the title back button and the order row buttons; each row
	 * button must carry its row's OrderModel as the view tag.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.btn_order_status1: 
				switchRadioBtn(R.id.btn_order_status1);
				statusFlag="";
				reDownloadData();
				break;
			case R.id.btn_order_status2: 
				switchRadioBtn(R.id.btn_order_status2);
				statusFlag="1";
				reDownloadData();
				break;
			case R.id.btn_order_status3:
				switchRadioBtn(R.id.btn_order_status3);
				statusFlag="2";
				reDownloadData();
				break;
			case R.id.btn_order_status4:
				switchRadioBtn(R.id.btn_order_status4);
				statusFlag="3";
				reDownloadData();
				break;
			case R.id.btn_order_status5: 
				switchRadioBtn(R.id.btn_order_status5);
				statusFlag="99";
				reDownloadData();
				break;
			case R.id.title_left_bt:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_delete_order: 
				OrderModel delOrder =(OrderModel)v.getTag(); 
				showDeleteDialog(delOrder.getOrderNo());
				break; 
			case R.id.btn_contact_merchant:
				OrderModel merchantOrder =(OrderModel)v.getTag(); 
				// No dialog opens when the store has no phone number.
				String telStr = merchantOrder.getProduct().getStorePhone();
				if(telStr!=null&&!telStr.equals("")){ 
					showTelDialog(telStr);
				}
				break; 
			case R.id.btn_payment:
				OrderModel paymentOrder =(OrderModel)v.getTag();  
				Intent paymentIntent=new Intent(this, CheckstandActivity.class);
				Bundle bundle = new Bundle();   
				bundle.putSerializable("order", paymentOrder);
				paymentIntent.putExtras(bundle);
				// Request code 47 makes onActivityResult reload the list when the payment screen
				// returns RESULT_OK.
				startActivityForResult(paymentIntent, 47);
				break;  
			case R.id.btn_comment:
				OrderModel commentOrder =(OrderModel)v.getTag();  
				Intent intent = new Intent(this, WebDiscussActivity.class);
				// The product number serves as both code and reference id, with the reference type
				// STORE.
				intent.putExtra("code",commentOrder.getProduct().getProductNo());
				intent.putExtra("refId",commentOrder.getProduct().getProductNo());
				intent.putExtra("refType", "STORE"); 
				startActivity(intent);
				break; 
			}	
		}
	
	private void showBtnLine(RadioButton btn,boolean flag){
		Drawable selectedDrawable =getResources().getDrawable(R.drawable.shape_nav_indicator);
		// The underline is 30px narrower than the button and 2px tall. Before layout, getWidth()
		// is 0, so onCreate draws it again once the tabs are laid out.
		selectedDrawable.setBounds(0, 0,(btn.getWidth()-30), 2); 
		if(flag)
			btn.setCompoundDrawables(null,null,null,selectedDrawable);
		else
			btn.setCompoundDrawables(null,null,null,null);
	}
	
	/**
	 * The dialog closes only through its buttons; confirming starts the delete request.
	 */
	private void showDeleteDialog(final String orderNo) {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确认删除吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								sendDeleteOrderRequest(orderNo);
								return;
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								return;
							}
						}).setCancelable(false).show();
	} 
	private void sendDeleteOrderRequest(final String orderNo){
		showWaitBar();
		String str_url = app.getSettingsModel().service_Url+"/userCenter/order/deleteMyOrder"; 
		app.getRequestBuilder().sendDeleteOrderRequest(delHandler, str_url,orderNo);
	}
	private Handler delHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		if(waitbar!=null){
			waitbar.dismiss();
		} 
		
		if (msg.what==1) { 
			
			// The delete reply is read with the same parser as login to get the result flag; on
			// "T" the list reloads from page 1 with the current filter.
			String result =app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
			if (result != null&&result.equals("T")) { 
				Toast.makeText(MyOrdersActivity.this, R.string.msg_order_delete_successed, Toast.LENGTH_SHORT).show();
				reDownloadData();
			} else { 
				Toast.makeText(MyOrdersActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show(); 
			}
		}else if(msg.what==2){
			Toast.makeText(MyOrdersActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
		} 
	}
	};
	
	private void showTelDialog(final String msg){
		new AlertDialog.Builder(this).setTitle(getString(R.string.btn_contact_merchant))
				.setMessage(msg)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer;
						// onActivityResult does not handle request code 29.
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"+msg));
						startActivityForResult(intent, 29);
					}
				}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				})
				.setCancelable(false)
				.show();
	}  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 47&&resultCode == RESULT_OK) { 
			reDownloadData();
		}  
	}
	
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// The dialog is indeterminate and not cancelable, so the user waits until a handler
		// dismisses it.
		waitbar = ProgressDialog.show(this, null, getString(R.string.msg_loading), true,false, null);
		waitbar.setCanceledOnTouchOutside(false);
	} 

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the window it belongs to.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
