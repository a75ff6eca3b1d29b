/*
 * Shows the user's saved favourites in four tabs (MALL, STORE, BRAND, BBS), loaded ten rows at a
 * time from "/user/loadFavors". Each request shows a wait dialog, and the reply comes back to
 * dataHandler. The handler parses the reply, joins it onto earlier pages, sets the count label,
 * and then draws the list through refreshActivity or initActivity. The fields favType, pageNo,
 * collectionList, downloadMoreFlag and refreshFlag are shared by the tab buttons, the handler and
 * the list listeners. A tab button must reset pageNo to 1 before it sends a request, so that the
 * reply replaces the rows instead of being added to them.
 */
package com.vv.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.MyCollectionsAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.CollectionModel;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionsActivity extends ListActivity {

	private TextView text_num;
	private PullToRefreshListView list_biew;
	private MyCollectionsAdapter myCollectionAdapter;
	private AppModel app;
	/**
	 * Holds every row loaded so far for the current tab. It is replaced by whatever the parser
	 * returns, which may be null.
	 */
	private List<CollectionModel> collectionList;
	private Dialog waitbar;
	/**
	 * The current tab: "MALL", "STORE", "BRAND", "BBS", or the string passed in the "favType"
	 * extra.
	 */
	private String favType;
	/**
	 * The 1-based number of the next page to request. It goes up only after a reply with rows.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * True when the rows held so far fill every page requested, so reaching the end of the list
	 * asks for another page.
	 */
	private boolean downloadMoreFlag = false;

	private boolean refreshFlag = false;//下拉刷新标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollections);
		app = (AppModel) this.getApplication();
		this.infor();
	}

	private void infor() {
		TextView title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.title_my_collections);

		text_num = (TextView) findViewById(R.id.text_num);
		list_biew = (PullToRefreshListView) findViewById(R.id.list_biew);

		collectionList = new ArrayList<CollectionModel>();

		// The tab asked for by the entry that opened the screen (MALL when none).
		favType = getIntent().getStringExtra("favType") == null ? "MALL" : getIntent().getStringExtra("favType");
		getMyCollectionsRequest(favType, pageNo, pageSize);

	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_one:
			favType = "MALL";
			pageNo = 1;
			getMyCollectionsRequest(favType, pageNo, pageSize);

			break;
		case R.id.btn_two:
			favType = "STORE";
			pageNo = 1;
			getMyCollectionsRequest(favType, pageNo, pageSize);

			break;
		case R.id.btn_three:
			favType = "BRAND";
			pageNo = 1;
			getMyCollectionsRequest(favType, pageNo, pageSize);

			break;
		case R.id.btn_four:
			favType = "BBS";
			pageNo = 1;
			getMyCollectionsRequest(favType, pageNo, pageSize);

			break;
		case R.id.title_left_bt:
			// A result code of 0 equals Activity.RESULT_CANCELED.
			setResult(0);
			finish();
			break;
		default:
			break;
		}
	}

	private void getMyCollectionsRequest(String favType, int pageNo, int pageSize) {
		showWaitBar();
		// The page number and page size are sent as strings. Replies arrive on dataHandler with
		// what 1 (bytes under "resp") or what 2.
		String methodURL = app.getSettingsModel().service_Url + "/user/loadFavors";
		app.getRequestBuilder().myFavoriteRequest(0, dataHandler,
				methodURL, favType, pageNo + "", pageSize + "");
	}

	/**
	 * The handler is built while the activity is constructed, so handleMessage runs on that thread
	 * and may touch views.
	 */
	private Handler dataHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();

			if (msg.what == 1) {
				List<CollectionModel> page;
				// BBS favourites use their own parser, and the other three tabs share one.
				if (favType != null && favType.equals("BBS")) {
					page = app.getParseResponce()
							.getMyCollectionsBBSResponce(msg.getData().getByteArray("resp"));
				} else {
					page = app.getParseResponce()
							.getMyCollectionsResponce(msg.getData().getByteArray("resp"));
				}
				// A later page is added below the rows shown; page 1 (a new tab) replaces them.
				if (pageNo > 1 && page != null) {
					page.addAll(0, collectionList);
				}
				collectionList = page;
				if (collectionList != null && collectionList.size() > 0) {

					// 设置collection数量
					String collectionNum = "";
					// Puts the server total from HttpMsg.totalCount in place of "#" in the label
					// for the current tab.
					if (favType.equals("MALL")) {
						collectionNum = getString(R.string.lab_collected_market_count).replace("#", HttpMsg.totalCount);
					} else if (favType.equals("STORE")) {
						collectionNum = getString(R.string.lab_collected_store_count).replace("#", HttpMsg.totalCount);
					} else if (favType.equals("BRAND")) {
						collectionNum = getString(R.string.lab_collected_brand_count).replace("#", HttpMsg.totalCount);
					} else if (favType.equals("BBS")) {
						collectionNum = getString(R.string.lab_collected_bbs_count).replace("#", HttpMsg.totalCount);
					}
					text_num.setText(collectionNum);

					int tag = 0;
					// Because tag starts at 0, this branch always runs, so after a reply with rows
					// refreshFlag is false and initActivity binds the new adapter.
					if (tag == 0) {
						refreshFlag = false;
						tag++;
					}

					// The page counts are checked against all rows held. For example, on pageNo 2
					// with size 10, 10+7=17 rows is under 20, so loading stops; 20 rows would
					// allow page 3.
					if (collectionList.size() < pageNo * pageSize) {
						downloadMoreFlag = false;
					} else {
						downloadMoreFlag = true;
					}
					pageNo += 1;

					// A new adapter is built on each successful response, holding the pages
					// received so far.
					myCollectionAdapter = new MyCollectionsAdapter(MyCollectionsActivity.this, R.id.text_num, collectionList,
							favType);

				} else {

					// 设置collection数量
					String collectionNum = "";
					if (favType.equals("MALL")) {
						collectionNum = getString(R.string.lab_collected_market_count).replace("#", "0");
					} else if (favType.equals("STORE")) {
						collectionNum = getString(R.string.lab_collected_store_count).replace("#", "0");
					} else if (favType.equals("BRAND")) {
						collectionNum = getString(R.string.lab_collected_brand_count).replace("#", "0");
					} else if (favType.equals("BBS")) {
						collectionNum = getString(R.string.lab_collected_bbs_count).replace("#", "0");
					}
					text_num.setText(collectionNum);

					Toast.makeText(MyCollectionsActivity.this, R.string.msg_communication_fail, Toast.LENGTH_SHORT).show();
					// When a load-more request fails, pageNo goes back to 1 so the next request
					// starts over.
					if (refreshFlag) {
						// collectionList may be null here if parsing returned null, in which case
						// there is nothing to clear.
						if (collectionList != null) {
							collectionList.clear();
						}
						pageNo = 1;
					}
				}
			} else if (msg.what == 2) {
				Toast.makeText(MyCollectionsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}

			// A load-more reply that still has refreshFlag set goes to refreshActivity. Every
			// other reply goes to initActivity.
			if(refreshFlag){
				refreshActivity();
			}else{
				initActivity();
			}
		}

	};

	/**
	 * Tells the adapter to redraw and ends the pull animation, or hides the list when it has no
	 * rows. It then clears refreshFlag.
	 */
	private void refreshActivity() {
		if (collectionList != null && collectionList.size() > 0) {

			list_biew.setVisibility(View.VISIBLE);
			myCollectionAdapter.notifyDataSetChanged();
			list_biew.onRefreshComplete();

		} else {
			list_biew.setVisibility(View.GONE);
		}
		refreshFlag = false;
	}

	/**
	 * Binds the newest adapter to the inner ListView, or hides the list when there are no rows. It
	 * sets the listeners again on every call.
	 */
	private void initActivity() {
		if (collectionList != null && collectionList.size() > 0) {

			list_biew.setVisibility(View.VISIBLE);
			ListView listView = list_biew.getRefreshableView();
			registerForContextMenu(listView);

			listView.setAdapter(myCollectionAdapter);

		} else {
			list_biew.setVisibility(View.GONE);
		}

		// 设置监听器PullToRefreshListView
		list_biew.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				try {
					// Blocks the calling thread for 50 ms before it checks whether another page
					// may be loaded.
					Thread.sleep(50);// 暂停50毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Reaching the last item of a full page requests the next page.
				if (downloadMoreFlag) {
					// Marks the request as a load-more, so a failed reply clears the list and
					// resets pageNo.
					refreshFlag = true;
					getMyCollectionsRequest(favType, pageNo, pageSize);
				}
			}
		});

		list_biew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Depends on each row view having its CollectionModel as its tag. The current tab
				// decides which screen opens and which extras it gets.
				final CollectionModel obj = (CollectionModel) view
						.getTag();
				if (favType.equals("STORE")) {
					Intent in = new Intent(MyCollectionsActivity.this,
							StoreInfoActivity.class);
					in.putExtra("code", obj.getRefCode());
					startActivity(in);
				} else if (favType.equals("MALL")) {
					Intent in1 = new Intent(MyCollectionsActivity.this,
							MarketInforActivity.class);
					in1.putExtra("mallId", String.valueOf(obj.getRefId()));
					in1.putExtra("mallCode", obj.getRefCode());
					startActivity(in1);
				} else if (favType.equals("BRAND")) {
					Intent in2 = new Intent(MyCollectionsActivity.this,
							BrandInforActivity.class);
					in2.putExtra("brandId", String.valueOf(obj.getRefId()));
					in2.putExtra("brandCode", obj.getRefCode());
					startActivity(in2);
				} else {
					Intent in3 = new Intent(MyCollectionsActivity.this, HtmlCommunityActivity.class);
					in3.putExtra("topic", obj.getUrl());
					startActivity(in3);
				}
			}
		});

	}

	private void showWaitBar() {
		if (waitbar != null)
			waitbar = null;
		// Shows an indeterminate dialog that can't be cancelled, so it stays until dataHandler or
		// onDestroy dismisses it.
		waitbar = ProgressDialog.show(this, null, getString(R.string.msg_loading),
				true, false, null);

		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so the statistics service records how long the screen was
		// shown.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any wait dialog still showing so it does not outlive the activity's window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
