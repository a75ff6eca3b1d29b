/*
 * Shows a paged list of activities in a pull-to-refresh list, in one of two modes fixed at
 * creation by "fromPage". "MyInformationActivity" loads the user's own enrollments; any other
 * caller loads "more activities" filtered by the passed code and activityClass. Each request
 * records requestOption, and the shared mHandler uses it to pick the matching parser. The handler
 * then appends the page, advances pageNo and allows or blocks pulling up for more. refreshFlag
 * tells the handler whether this is the first load, which wires up the list, or a later reload,
 * which only ends the refresh animation. A successful sign-up from a row resets to page 1 and
 * reloads.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.ActivityAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyActivitiesActivity extends Activity {
	private PullToRefreshListView lv_activity;

	/**
	 * Backs mAdapter directly, so it is cleared and appended in place rather than replaced.
	 */
	private List<ActivityModel> activityList;
	private ActivityAdapter mAdapter;

	private AppModel app;

	private String fromPage;

	private String code;
	private String activityClass;

	/**
	 * Both the request size and the test for the last page: a page with fewer than pageSize items
	 * ends pull-up loading.
	 */
	private int pageSize = 10;
	/**
	 * The page to request next; it advances only when a page returns at least one item.
	 */
	private int pageNo = 1;
	/**
	 * False until a pull or a sign-up starts a reload, which tells mHandler that initActivity has
	 * already run.
	 */
	private boolean refreshFlag = false;
	/**
	 * True only after a full page, gating the footer pull so that it fetches another page.
	 */
	private boolean downloadMoreFlag = false;

	private Dialog waitbar;

	/**
	 * Read by mHandler to choose between the two list parsers, so it must be set before each
	 * request is sent.
	 */
	private String requestOption = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myactivities);
		app = (AppModel) getApplication();

		TextView title_name = (TextView) findViewById(R.id.title_name);
		View sure = findViewById(R.id.sure);
		sure.setVisibility(View.INVISIBLE);
		lv_activity = (PullToRefreshListView) findViewById(R.id.lv_activity);
		activityList = new ArrayList<ActivityModel>();
		mAdapter = new ActivityAdapter(this, R.layout.item_activity,
				activityList);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromPage = bundle.getString("fromPage");
			// Only the "more activities" mode needs code and activityClass; in the
			// "MyInformationActivity" mode they stay null.
			if (fromPage != null && !fromPage.equals("MyInformationActivity")) {
				code = bundle.getString("code");
				activityClass = bundle.getString("activityClass");
			}
		}

		if (fromPage != null && fromPage.equals("MyInformationActivity")) {
			title_name.setText(R.string.my_activity_title);
			sendGetActivitiesDataRequest();
		} else {
			title_name.setText(R.string.title_more_activity_title);
			sendGetMoreActivitiesDataRequest(code, activityClass);
		}
	}

	private void sendGetActivitiesDataRequest() {
		showWaitBar();
		requestOption = "MY_ACTIVITY";
		String url = app.getSettingsModel().service_Url
				+ "/ctivityEnrollment/ctivityEnrollmentList";
		app.getRequestBuilder().sendGetMyActivitiesListRequest(mHandler, url,
				pageNo, pageSize, HttpMsg.lon + "", HttpMsg.lat + "");
	}

	private void sendGetMoreActivitiesDataRequest(String code,
			String activityClass) {
		showWaitBar();
		requestOption = "MORE_ACTIVITY";
		String url = app.getSettingsModel().service_Url
				+ "/activity/moreActivity";
		app.getRequestBuilder().sendGetMoreActivitiesListRequest(mHandler, url,
				pageNo, pageSize, HttpMsg.lon + "", HttpMsg.lat + "", code,
				activityClass);
	}

	/**
	 * Runs when the first response is handled, whether it succeeded or failed. It attaches the
	 * adapter and the refresh listener once, and later loads go through refreshActivity.
	 */
	private void initActivity() {
		ListView actualListView = lv_activity.getRefreshableView();
		registerForContextMenu(actualListView);
		// The adapter is attached on the first load, even when that load returned no items.
		if (activityList != null) {
			actualListView.setAdapter(mAdapter);
		}

		// Set a listener to be invoked when the list should be refreshed.
		lv_activity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label;
						// A header pull restarts from page 1 with an emptied list. A footer pull
						// sends the same request with the already advanced pageNo, appending the
						// next page. A footer pull is ignored unless downloadMoreFlag is set.
						if (lv_activity.isHeaderShown()) {
							label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							refreshFlag = true;
							pageNo = 1;
							activityList.clear();
							mAdapter.notifyDataSetChanged();
							if (fromPage != null
									&& fromPage
											.equals("MyInformationActivity")) {
								sendGetActivitiesDataRequest();
							} else {
								sendGetMoreActivitiesDataRequest(code,
										activityClass);
							}

						} else if (lv_activity.isFooterShown()
								&& downloadMoreFlag) {
							refreshFlag = true;
							if (fromPage != null
									&& fromPage
											.equals("MyInformationActivity")) {
								sendGetActivitiesDataRequest();
							} else {
								sendGetMoreActivitiesDataRequest(code,
										activityClass);
							}
						}

					}
				});
	}

	private void refreshActivity() {
		mAdapter.notifyDataSetChanged();
		lv_activity.onRefreshComplete();
		refreshFlag = false;
	}

	public void btnClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.lnl_clickable:
			ActivityModel activityModel = (ActivityModel) v.getTag();
			intent = new Intent(MyActivitiesActivity.this,
					ActivityInfoActivity.class);
			intent.putExtra("activityCode",
					activityModel.getActivityCode());
			startActivity(intent);
			break;
		case R.id.sign_up_btn:
			ActivityModel aModel = (ActivityModel) v.getTag();
			// Sign-up proceeds only when ifEnrollment is "1" and ifApplyName is "0"; otherwise one
			// of these toasts explains why not.
			if (aModel.getIfEnrollment() == null
					|| !aModel.getIfEnrollment().equals("1")) {
				Toast.makeText(MyActivitiesActivity.this,
						R.string.msg_not_need_signup, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (aModel.getIfApplyName() == null
					|| !aModel.getIfApplyName().equals("0")) {
				Toast.makeText(MyActivitiesActivity.this,
						R.string.msg_signed_up, Toast.LENGTH_SHORT).show();
				break;
			}
			if (!Utils.isNetworkAvailable(MyActivitiesActivity.this)) {
				Toast.makeText(MyActivitiesActivity.this,
						R.string.msg_network_error, Toast.LENGTH_SHORT).show();
				break;
			}
			// A user who is not logged in is sent to LoginActivity with request code 1 and the
			// "goto" extra, and no sign-up request is sent.
			if (!app.getUserModel().loginStatus) {
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("goto", "MyActivitiesActivity");
				startActivityForResult(intent, 1);
				break;
			}
			if (aModel != null) {
				sendSignUpRequest(aModel.getActivityId());
			}
			break;
		default:
			break;
		}
	}

	private void sendSignUpRequest(String activityId) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url
				+ "/activity/applyName";
		app.getRequestBuilder().sendActivitySignUpRequest(signupHandler, url,
				activityId);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				List<ActivityModel> tempList;
				if (requestOption.equals("MY_ACTIVITY")) {
					tempList = app.getParseResponce()
							.parseGetMyActivitiesList(
									msg.getData().getByteArray("resp"));
				} else {
					tempList = app.getParseResponce()
							.parseGetMoreActivitiesList(
									msg.getData().getByteArray("resp"));
				}
				// Example with pageSize 10: a first page of 10 items moves pageNo from 1 to 2 and
				// enables both pull directions. A next page of 4 moves it to 3 and leaves only
				// pull-down. An empty page changes neither pageNo nor the mode.
				if (tempList != null && HttpMsg.result.equals("T")) {
					if (tempList.size() > 0) {
						pageNo++;
						if (tempList.size() < pageSize) {
							downloadMoreFlag = false;
							lv_activity
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							downloadMoreFlag = true;
							lv_activity
									.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}
					activityList.addAll(tempList);
				} else {
					Toast.makeText(MyActivitiesActivity.this,
							HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(MyActivitiesActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
			// Done for failures as well, so the refresh indicator always stops and the first load
			// still attaches the list.
			if (refreshFlag) {
				refreshActivity();
			} else {
				initActivity();
			}
		}
	};

	private Handler signupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce()
						.parseActivitySignUpResponce(
								msg.getData().getByteArray("resp"));
				if (result != null && result.equals("T")) {
					Toast.makeText(MyActivitiesActivity.this,
							R.string.msg_signup_successed, Toast.LENGTH_SHORT)
							.show();
					// After a successful sign-up the list is rebuilt from page 1 so that the rows
					// show their new state.
					refreshFlag = true;
					pageNo = 1;
					activityList.clear();
					mAdapter.notifyDataSetChanged();
					if (fromPage != null
							&& fromPage.equals("MyInformationActivity")) {
						sendGetActivitiesDataRequest();
					} else {
						sendGetMoreActivitiesDataRequest(code, activityClass);
					}
				} else {
					Toast.makeText(MyActivitiesActivity.this,
							R.string.msg_signup_failed, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(MyActivitiesActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// Indeterminate and not cancellable, so the user waits until a handler dismisses it.
		waitbar = ProgressDialog.show(MyActivitiesActivity.this, null,
				getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page pause and resume to Baidu's StatService for usage statistics.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here stops it from outliving the activity's window when the screen
		// closes during a request.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
