/*
 * Loads the first page of favourable activities for the current position into a list, and reloads
 * it after a sign-up. The shortcut entries do not start screens themselves. Instead they broadcast
 * to the tab host, which switches to the stores tab with an option number.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.adpater.ActivityAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 1: the search box (HuntActivity), the entries that switch to the stores tab with an option
 * through the "beelade" broadcast, and the current favourable activities.
 */
public class HomePageActivity extends Activity {

	private AppModel app;
	/**
	 * The backing list of mAdapter; each successful answer replaces its whole content.
	 */
	private List<ActivityModel> activityList;
	private ActivityAdapter mAdapter;
	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage);
		app = (AppModel) getApplication();

		activityList = new ArrayList<ActivityModel>();
		mAdapter = new ActivityAdapter(this, R.layout.item_activity, activityList);
		ListView lv_activity = (ListView) findViewById(R.id.lv_activity);
		lv_activity.setAdapter(mAdapter);
		sendGetActivitiesRequest();
	}

	private void sendGetActivitiesRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/activity/favorableActivity";
		// Always page 1 with 10 items. Longitude, then latitude, are passed as text, so 121.5
		// becomes "121.5".
		app.getRequestBuilder().sendSearchListRequest(mHandler, url, 1, 10, null, null, null, null,
				HttpMsg.lon + "", HttpMsg.lat + "");
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// what 1 carries the response bytes under "resp"; what 2 means a failed request.
			if (msg.what == 1) {
				List<ActivityModel> tempList = app.getParseResponce()
						.parseGetFavorableActivitiesList(msg.getData().getByteArray("resp"));
				// The list is replaced only on success; on failure the old rows stay and the
				// server's message is shown.
				if (tempList != null && HttpMsg.result.equals("T")) {
					activityList.clear();
					activityList.addAll(tempList);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(HomePageActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(HomePageActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.search_txt: {
			Intent intent = new Intent(this, HuntActivity.class);
			intent.putExtra("fromPage", "Home_Page");
			startActivity(intent);
			break;
		}
		case R.id.ll_store:
			// The option string follows the entry: "0" store, "1" mall, "2" brand, "3" activity.
			gotoStoreTab("0");
			break;
		case R.id.ll_mall:
			gotoStoreTab("1");
			break;
		case R.id.ll_brand:
			gotoStoreTab("2");
			break;
		case R.id.ll_activity:
			gotoStoreTab("3");
			break;
		case R.id.lnl_clickable: {
			// The tag is the ActivityModel of the clicked row, and only its code is passed to the
			// detail screen.
			ActivityModel activityModel = (ActivityModel) v.getTag();
			Intent intent = new Intent(this, ActivityInfoActivity.class);
			intent.putExtra("activityCode", activityModel.getActivityCode());
			startActivity(intent);
			break;
		}
		case R.id.sign_up_btn:
			// The Runnable fetches the list again; when it runs is decided by
			// StoreActivity.signUp.
			StoreActivity.signUp(this, (ActivityModel) v.getTag(), new Runnable() {
				@Override
				public void run() {
					sendGetActivitiesRequest();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * MainTabHostActivity's receiver switches to the stores tab with the option.
	 */
	private void gotoStoreTab(String option) {
		Intent intent = new Intent("beelade");
		// Setting the package keeps the broadcast inside this app, so only its own receivers get
		// it.
		intent.setPackage(getPackageName());
		intent.putExtra("goto", "StoreActivity");
		intent.putExtra("fromPage", "HomePageActivity");
		intent.putExtra("Option", option);
		sendBroadcast(intent);
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		// Dismissing first keeps a single dialog. It is not cancelable, so it stays until the
		// answer arrives.
		waitbar = ProgressDialog.show(this, null, getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Closes a dialog left open when the activity ends.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
