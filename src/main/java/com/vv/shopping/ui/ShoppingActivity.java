/*
 * Shows a paged product list filtered by a row of category radio buttons, with a popup grid of
 * second-level categories under the chosen button. onCreate starts a category request and a first
 * product request; classfyHandler builds the button row, while mHandler appends each page to
 * proList and then either wires up the list or finishes a refresh. The fields pageNo, cateCode,
 * refreshFlag and downloadMoreFlag are shared by the pull callbacks, button clicks and both
 * handlers, and every filter change goes through reDownloadData to restart at page 1. Both
 * handlers read msg.what 1 as a response whose bytes are under "resp", and 2 as a communication
 * failure.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.ProductModel;
import com.vv.model.SortFirstClassItem;
import com.vv.model.SortSecondClassItem;
import com.vv.shopping.adapter.ProductAdapter;
import com.vv.shopping.adapter.ShoppingSecongClassfyAdapter;
import com.vv.ui.LoginActivity;
import com.vv.view.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends Activity {

	private AppModel app;
	
	private Dialog waitbar;
	
	/**
	 * Items asked for per page; a page shorter than this is taken as the last one.
	 */
	private int pageSize = 10;
	/**
	 * Next page to request; it starts at 1 and advances only when a non-empty page arrives.
	 */
	private int pageNo = 1;
	
	/**
	 * True only after a full page, so a footer pull may fetch another page.
	 */
	private boolean downloadMoreFlag = false;
	/**
	 * Set before a pull or filter reload so mHandler calls refreshActivity instead of
	 * initActivity.
	 */
	private boolean refreshFlag = false;
	
	/**
	 * Category filter sent with every product request; it starts as the same empty code the "全部"
	 * button carries.
	 */
	private String cateCode = "";
	
	private List<ProductModel> proList;
	
	private ProductAdapter adapter;
	
	/**
	 * The first-class buttons in display order, scanned by switchBtnStatus.
	 */
	private List<RadioButton> btnList;
	/**
	 * Button whose popup was opened last; a chosen second class writes its name on it.
	 */
	private RadioButton selectedBtn;
	private PopupWindow popupWindow;
	/**
	 * Handed to the popup adapter with each new popup.
	 */
	private SortSecondClassItem selectedSecondClassfy;
	
	/**
	 * After initClassfyView, holds "全部" first, then the server's classes, each with a "不限" entry
	 * heading its second classes.
	 */
	private List<SortFirstClassItem> sortFirstList;
	
	private PullToRefreshListView pro_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopping);
		
		app = (AppModel) getApplication(); 
		((TextView) findViewById(R.id.title_name_txt)).setText(R.string.title_shopping);
		
		// The category and product requests run independently, so their handlers may run in either
		// order.
		SendGetClassifiCationRequest();
		
		pro_listview = (PullToRefreshListView) findViewById(R.id.pro_listview);
		
		proList = new ArrayList<ProductModel>();
		
		// The adapter shares proList, so rows added in mHandler appear after setAdapter or
		// notifyDataSetChanged.
		adapter = new ProductAdapter(ShoppingActivity.this, R.layout.item_shopping_product, proList);
		
		sendGetDataRequest();
	}

	private void sendGetDataRequest(){
		showWaitBar();
		
		// The wait bar is shown before the request and dismissed in mHandler.
		String url = app.getSettingsModel().service_Url + "/product/list";
		
		app.getRequestBuilder().sendGetProductListRequest(mHandler, url, pageNo, pageSize, cateCode);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving the activity window.
		if(waitbar != null){
			waitbar.dismiss();
			waitbar = null;
		}
		super.onDestroy();
	}
	
	// msg.what：1 请求成功，2 通信失败
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// Dismissed whether the request succeeded or failed.
			if(waitbar != null)
				waitbar.dismiss();
			
			if(msg.what == 1){
				
				List<ProductModel> tempList = app.getParseResponce().parseGetProductListResponce(msg.getData().getByteArray("resp"));

				// A null list or any result other than "T" shows the server message instead of
				// adding rows.
				if(tempList != null && HttpMsg.result.equals("T")){
					
					// A full page of 10 moves pageNo to 2 and enables footer pulls (BOTH); a page
					// of 7 moves it to 2 but allows only header pulls; an empty page changes
					// neither pageNo nor the mode.
					if(tempList.size() > 0){
						pageNo ++;
						
						if(tempList.size() < pageSize){
							downloadMoreFlag = false;
							pro_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}else{
							downloadMoreFlag = true;
							pro_listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
					
					proList.addAll(tempList);
					
				
				}else{
					Toast.makeText(ShoppingActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			
			}else if(msg.what == 2){
				Toast.makeText(ShoppingActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}

			// Runs on failures too, so a failed first load still gets the adapter and listeners
			// and can be retried by pulling.
			if(refreshFlag)
				refreshActivity();
			else
				initActivity();
		}
	};

	/**
	 * Runs after every response that is not a refresh, re-registering the same adapter and
	 * listeners each time.
	 */
	private void initActivity(){
		// pull list事件
		ListView actualListView = pro_listview.getRefreshableView();
		registerForContextMenu(actualListView);
		
		// The adapter is set even on an empty first page, so rows of later pages show.
		actualListView.setAdapter(adapter);
		
		pro_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A header pull restarts from page 1, and a footer pull loads the next page only
				// while downloadMoreFlag is set.
				if (pro_listview.isHeaderShown()) {

					// Update the LastUpdatedLabel
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					reDownloadData();
				} else if (pro_listview.isFooterShown() && downloadMoreFlag) {
					// Load the next page.
					refreshFlag = true;
					sendGetDataRequest();
				}
			}
		});
		
		pro_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each row view's tag must hold its ProductModel, or obj is null here.
				ProductModel obj = (ProductModel) view.getTag();
				
				Intent intent = new Intent(ShoppingActivity.this, ProductDetailsActivity.class);
				intent.putExtra("productNo", obj.getProductNo());
				
				startActivity(intent);
			}
			
		});
	}
	
	private void reDownloadData(){
		
		// Retries the category load if it never succeeded, since a pull is the only other chance
		// to get the buttons.
		if(sortFirstList == null || sortFirstList.size() == 0)
			SendGetClassifiCationRequest();
		
		refreshFlag = true;
		pageNo = 1;
		// Clearing and notifying before the request removes stale rows while the new page loads.
		proList.clear();
		adapter.notifyDataSetChanged();
		sendGetDataRequest();
	}
	
	private void refreshActivity(){
		adapter.notifyDataSetChanged();

		// Call onRefreshComplete when the list has been refreshed.
		pro_listview.onRefreshComplete();
		// Cleared so the next plain response goes back to initActivity.
		refreshFlag = false;
	}
	
	public void btnClick(View view){
		switch (view.getId()) {
		
		case R.id.btn_immediately_buy:
			// Buying needs a login; otherwise LoginActivity opens with request code 1 and a "goto"
			// extra naming the order screen.
			if(!app.getUserModel().loginStatus){
				noLogin();
				break;
			}
			
			ProductModel obj = (ProductModel) view.getTag();
			
			Intent intent = new Intent(ShoppingActivity.this, EditOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("pro", obj);
			intent.putExtras(bundle);
			
			startActivity(intent);
			break;
		
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;

		// For a class with code X: buttons are rechecked, cateCode becomes X, page 1 reloads, and
		// the popup opens if the class has second classes; "全部" has none, while each server class
		// has at least "不限".
		case R.id.btn_pro_class:
			selectedBtn = (RadioButton) view;
			SortFirstClassItem item = (SortFirstClassItem) view.getTag();
			switchBtnStatus(item.getCode());
			cateCode = item.getCode();
			reDownloadData();
			// A first class with second classes offers them in the popup under its button.
			if(item.getSortsecondList().size() > 0)
				initClassfyPopupWindow(item.getSortsecondList(), view);
			break;
			
		// Assumes the popup was opened by a first-class button, since popupWindow and selectedBtn
		// are set there.
		case R.id.second_classfy:
			
			popupWindow.dismiss();

			SortSecondClassItem model = (SortSecondClassItem) view.getTag();
			
			selectedSecondClassfy = model;
			
			if(model.getCode() != null){
			
				// "-999" marks the "不限" entry, which filters by its parent first class; a null
				// code clears the filter to "".
				if(model.getCode().equals("-999")){
					cateCode = model.getParentCode();
					
				}else{
					cateCode = model.getCode();
				}
				
				// The first-class button now shows the chosen second class, e.g. "不限".
				selectedBtn.setText(model.getName());
				
			}else{
				
				cateCode = "";
			}
			
			reDownloadData();
			break;
			
		default:
			break;
		}
	}
	
	private void noLogin(){
		Intent intent = new Intent(ShoppingActivity.this, LoginActivity.class);
		intent.putExtra("goto", "EditOrderActivity");
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Checks the button whose code matches and unchecks the rest, restoring their own names to
	 * undo any second-class label.
	 */
	private void switchBtnStatus(String code){
		if(btnList != null && btnList.size() > 0){
			
			for(int i=0;i<btnList.size();i++){

				SortFirstClassItem item = (SortFirstClassItem) btnList.get(i).getTag();
				
				if(item.getCode() != null && item.getCode().equals(code))
					btnList.get(i).setChecked(true);
				else{
					btnList.get(i).setChecked(false);
					btnList.get(i).setText(item.getName());
				}
			}
		}
	}
	
	/**
	 * The dialog cannot be cancelled by the user; only mHandler or onDestroy dismisses it.
	 */
	private void showWaitBar(){
		if(waitbar != null)
			waitbar = null;
		
		waitbar = ProgressDialog.show(ShoppingActivity.this, null, getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * The category list comes back through classfyHandler, not mHandler.
	 */
	private void SendGetClassifiCationRequest(){
		String url = app.getSettingsModel().service_Url + "/category/findCategoryList";
		
		app.getRequestBuilder().sendLoginCodeaRequest(classfyHandler, url);
	}
	
	private Handler classfyHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			if(msg.what == 1){
				sortFirstList = app.getParseResponce().pareseCategoryQuResponse(msg.getData().getByteArray("resp"));
				
				// A non-"T" result or a null list shows the server message and leaves the button
				// row unbuilt.
				if(HttpMsg.result.equals("T")){
					if(sortFirstList != null){
						initClassfyView();
						
					}else
						Toast.makeText(ShoppingActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				
				}else
					Toast.makeText(ShoppingActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				
			}else if(msg.what == 2){
				Toast.makeText(ShoppingActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * Rewrites sortFirstList in place: each class's second-class list gets a "不限" entry first,
	 * carrying code "-999" and the class code as parentCode, and then "全部" with an empty code is
	 * put at the front.
	 */
	private void initClassfyView(){
		LinearLayout lnl_classfy = (LinearLayout) findViewById(R.id.lnl_classfy);
		if(sortFirstList != null && sortFirstList.size() > 0){
			
			if(btnList == null)
				btnList = new ArrayList<RadioButton>();
			else
				btnList.clear();
			
			lnl_classfy.removeAllViews();
			
			for(int i=0;i<sortFirstList.size();i++){
				// 针对二级分类添加“不限”情况
				List<SortSecondClassItem> tempList = new ArrayList<SortSecondClassItem>();
				
				SortSecondClassItem tempObj = new SortSecondClassItem();
				tempObj.setCode("-999");
				tempObj.setName("不限");
				tempObj.setParentCode(sortFirstList.get(i).getCode());
				
				tempList.add(tempObj);
				tempList.addAll(sortFirstList.get(i).getSortsecondList());
				
				// The item's own list is refilled, so the popup later reads the version that
				// includes "不限".
				sortFirstList.get(i).getSortsecondList().clear();
				sortFirstList.get(i).getSortsecondList().addAll(tempList);
			}
			
			SortFirstClassItem allObj = new SortFirstClassItem("全部", "", new ArrayList<SortSecondClassItem>());
			List<SortFirstClassItem> tempList = new ArrayList<SortFirstClassItem>();
			tempList.addAll(sortFirstList);
			sortFirstList.clear();
			
			sortFirstList.add(allObj);
			sortFirstList.addAll(tempList);
			
			for(int i=0;i<sortFirstList.size();i++){
				SortFirstClassItem item = sortFirstList.get(i);
				
				LinearLayout classfy_info = (LinearLayout) LayoutInflater.from(ShoppingActivity.this).inflate(R.layout.item_shopping_first_classfy, null);
				// Width 0 with weight 1 splits the row evenly among the buttons.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				classfy_info.setLayoutParams(lp);
				
				RadioButton btn_pro_class = (RadioButton) classfy_info.findViewById(R.id.btn_pro_class);
				btn_pro_class.setText(item.getName());
				
				// "全部" starts checked, matching the empty starting cateCode.
				if(i == 0)
					btn_pro_class.setChecked(true);
				else
					btn_pro_class.setChecked(false);
				
				btn_pro_class.setTag(item);
				btnList.add(btn_pro_class);
				
				View split_line = (View) classfy_info.findViewById(R.id.split_line);
				// The last button has no divider after it.
				if(i == sortFirstList.size() - 1)
					split_line.setVisibility(View.GONE);
				else
					split_line.setVisibility(View.VISIBLE);
				
				lnl_classfy.addView(classfy_info);
			}
		}
	}
	
	// 一级分类对应的二级分类
	private void initClassfyPopupWindow(List<SortSecondClassItem> secondList, View parent){
		popupWindow = new PopupWindow(ShoppingActivity.this);
		View view = LayoutInflater.from(ShoppingActivity.this).inflate(R.layout.popup_shopping_classfy, null);
		
		GridView gv_classfy = (GridView) view.findViewById(R.id.gv_classfy);
		// The grid is screen-wide and half a screen width tall, matching the popup size set below.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenW(ShoppingActivity.this), ScreenUtils.getScreenW(ShoppingActivity.this) / 2);
		gv_classfy.setLayoutParams(lp);
		
		// A new popup and adapter are built on each tap, with the last chosen second class passed
		// to the adapter.
		ShoppingSecongClassfyAdapter adapter = new ShoppingSecongClassfyAdapter(ShoppingActivity.this, R.layout.item_shopping_second_classfy, secondList, selectedSecondClassfy);
		gv_classfy.setAdapter(adapter);
		
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		
		popupWindow.setHeight(ScreenUtils.getScreenW(ShoppingActivity.this) / 2);
		popupWindow.setWidth(ScreenUtils.getScreenW(ShoppingActivity.this));
		// Shown below the tapped button, shifted 50 pixels to the right.
		popupWindow.showAsDropDown(parent, 50, 0);
	}
}
