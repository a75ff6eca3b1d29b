/*
 * Shows one of four paged lists fetched from the server and reloads it whenever the tab, the area
 * or the keyword changes. Every reload goes through reDownloadData, which resets pageNo and
 * empties the lists before sendListRequest asks for that page. mHandler then appends the answer to
 * the list matching requestOption, advances pageNo and turns pull-up paging on or off. The
 * two-level area picker is filled by areaHandler from the area request sent in onCreate, and
 * choosing an entry sets areaCode and reloads. signUp is static and works only through the
 * Activity and the reload Runnable it is given.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.ActivityAdapter;
import com.vv.adpater.BrandAdapter;
import com.vv.adpater.MallStoresAdaprer;
import com.vv.adpater.MarketAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.http.ParseResponce;
import com.vv.model.ActivityModel;
import com.vv.model.AppModel;
import com.vv.model.BrandInforModel;
import com.vv.model.FirstClassItem;
import com.vv.model.MarketInfoModel;
import com.vv.model.SecondClassItem;
import com.vv.model.StoreInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 2: the paged lists of stores, malls, brands and activities (options "0" to "3"), filtered by
 * area, by the extras the "beelade" broadcast hands on (Option, leftareaCode, cateCode,
 * activityTypes) and by a search keyword. Opened by HuntActivity (fromPage "HuntActivity", with
 * searchOption and keyWord) it searches at once and goes back with RESULT_OK and the option.
 */
public class StoreActivity extends Activity {

	private AppModel app;
	private String fromPage;
	/**
	 * Stays "0" (stores) when the extras give no option, and any value other than "1" to "3" is
	 * treated as stores too.
	 */
	private String option = "0";
	/**
	 * The option that was in force when the last list request went out. mHandler parses the answer
	 * by this value, not by option.
	 */
	private String requestOption;
	private String keyWord;
	/**
	 * An empty string means no area filter. It starts as the leftareaCode extra, which may be
	 * null.
	 */
	private String areaCode;
	private String cateCode;
	private String activityTypes;

	private TextView title_name_txt, search_txt, area_name_txt;
	private RadioButton btn_one, btn_two, btn_three, btn_four;
	private ListView area_first_listview, area_second_listview;
	/**
	 * Stays null until areaHandler parses an answer, and while it is null a tap on the area bar
	 * sends the request again.
	 */
	private List<FirstClassItem> areaList;
	/**
	 * The district last tapped in the first list; area_second_listview indexes into its second
	 * list, and that list only becomes visible after such a tap.
	 */
	private FirstClassItem selectedArea;
	private PullToRefreshListView listview;

	/**
	 * The four lists are never reassigned, only cleared and appended to, and each change is
	 * followed by notifyDataSetChanged on currentAdapter.
	 */
	private List<StoreInfoModel> storeList = new ArrayList<StoreInfoModel>();
	private List<MarketInfoModel> marketList = new ArrayList<MarketInfoModel>();
	private List<BrandInforModel> brandList = new ArrayList<BrandInforModel>();
	private List<ActivityModel> activityList = new ArrayList<ActivityModel>();
	private BaseAdapter storeAdapter, marketAdapter, brandAdapter, activityAdapter;
	/**
	 * The adapter switchOption put on the list view; only this one is notified after loads.
	 */
	private BaseAdapter currentAdapter;

	private int pageSize = 10;
	/**
	 * The next page to request. It starts at 1 and advances only after an answer with at least one
	 * row.
	 */
	private int pageNo = 1;
	/**
	 * True when the last page came back full, which means a pull from the bottom may find more
	 * rows.
	 */
	private boolean downloadMoreFlag = false;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store);
		app = (AppModel) getApplication();

		// A search from HuntActivity brings only an option and a keyword; any other caller may
		// bring the option together with an area, category and activity-type filter.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromPage = bundle.getString("fromPage");
			if (fromPage != null && fromPage.equals("HuntActivity")) {
				option = bundle.getString("searchOption");
				keyWord = bundle.getString("keyWord");
			} else {
				option = bundle.getString("Option");
				areaCode = bundle.getString("leftareaCode");
				cateCode = bundle.getString("cateCode");
				activityTypes = bundle.getString("activityTypes");
			}
		}
		if (option == null) {
			option = "0";
		}
		// initView must come first because switchOption uses the title, the radio buttons and the
		// list view it looks up. The area request and the first list request both go out before
		// any answer arrives.
		initView();
		sendAreaRequest();
		switchOption(option);
	}

	private void initView() {
		View title_left_bt = findViewById(R.id.title_left_bt);
		// Only the search opened from HuntActivity has a way back; the tab has none.
		if (fromPage == null || !fromPage.equals("HuntActivity")) {
			title_left_bt.setVisibility(View.INVISIBLE);
		}
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		search_txt = (TextView) findViewById(R.id.search_txt);
		search_txt.setText(keyWord);
		area_name_txt = (TextView) findViewById(R.id.area_name_txt);
		btn_one = (RadioButton) findViewById(R.id.btn_one);
		btn_two = (RadioButton) findViewById(R.id.btn_two);
		btn_three = (RadioButton) findViewById(R.id.btn_three);
		btn_four = (RadioButton) findViewById(R.id.btn_four);

		area_first_listview = (ListView) findViewById(R.id.area_first_listview);
		area_second_listview = (ListView) findViewById(R.id.area_second_listview);
		area_first_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first list only gets an adapter once areaList has been parsed, so every tap
				// here indexes a list that is already loaded.
				selectedArea = areaList.get(position);
				List<SecondClassItem> second = selectedArea.getSecondList();
				// A district with no subareas is chosen at once; otherwise its subareas are listed
				// next to it and the first list stays open.
				if (second == null || second.size() == 0) {
					// "-999999" is the "不限" entry the parser puts first: no area filter.
					selectArea(selectedArea.getCode().equals("-999999") ? "" : selectedArea.getCode(),
							selectedArea.getName());
				} else {
					List<String> names = new ArrayList<String>();
					for (SecondClassItem item : second) {
						names.add(item.getName());
					}
					area_second_listview.setAdapter(new ArrayAdapter<String>(StoreActivity.this,
							android.R.layout.simple_list_item_1, names));
					area_second_listview.setVisibility(View.VISIBLE);
				}
			}
		});
		area_second_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SecondClassItem item = selectedArea.getSecondList().get(position);
				// "-999" is the "不限" entry of a district: the whole district.
				if (item.getCode().equals("-999")) {
					selectArea(selectedArea.getCode(), selectedArea.getName());
				} else {
					selectArea(item.getCode(), item.getName());
				}
			}
		});

		storeAdapter = new MallStoresAdaprer(this, storeList);
		marketAdapter = new MarketAdapter(this, R.layout.item_market_listview, marketList);
		brandAdapter = new BrandAdapter(this, R.layout.item_brand_listview, brandList);
		activityAdapter = new ActivityAdapter(this, R.layout.item_activity, activityList);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top reloads from page 1. A pull from the bottom loads pageNo
				// only when downloadMoreFlag is set; otherwise it just ends the refresh animation
				// so the footer does not keep spinning.
				if (listview.isHeaderShown()) {
					reDownloadData();
				} else if (listview.isFooterShown()) {
					if (downloadMoreFlag) {
						sendListRequest();
					} else {
						listview.onRefreshComplete();
					}
				}
			}
		});
	}

	/**
	 * Shows the list of the given option ("0" stores, "1" malls, "2" brands, "3" activities) and
	 * loads its first page.
	 */
	private void switchOption(String newOption) {
		option = newOption;
		// Exactly one button is checked for "0" to "3"; any other value leaves none checked and
		// shows the stores list.
		btn_one.setChecked(option.equals("0"));
		btn_two.setChecked(option.equals("1"));
		btn_three.setChecked(option.equals("2"));
		btn_four.setChecked(option.equals("3"));
		if (option.equals("1")) {
			title_name_txt.setText("商场");
			currentAdapter = marketAdapter;
		} else if (option.equals("2")) {
			title_name_txt.setText("品牌");
			currentAdapter = brandAdapter;
		} else if (option.equals("3")) {
			title_name_txt.setText("活动");
			currentAdapter = activityAdapter;
		} else {
			title_name_txt.setText("门店");
			currentAdapter = storeAdapter;
		}
		// The adapter is set before reDownloadData, because reDownloadData notifies
		// currentAdapter.
		listview.getRefreshableView().setAdapter(currentAdapter);
		reDownloadData();
	}

	private void selectArea(String code, String name) {
		// An empty code clears the area filter for the following requests.
		areaCode = code;
		area_name_txt.setText(name);
		area_first_listview.setVisibility(View.GONE);
		area_second_listview.setVisibility(View.GONE);
		reDownloadData();
	}

	private void reDownloadData() {
		// All four lists are emptied, not just the one shown, so any list starts again from page
		// 1.
		pageNo = 1;
		storeList.clear();
		marketList.clear();
		brandList.clear();
		activityList.clear();
		currentAdapter.notifyDataSetChanged();
		sendListRequest();
	}

	private void sendListRequest() {
		// showWaitBar drops any dialog still showing, so overlapping requests leave only one on
		// screen.
		showWaitBar();
		// The option is saved here so the handler parses the answer by the tab that asked for it.
		requestOption = option;
		String path;
		if (option.equals("1")) {
			path = "/mall/malls";
		} else if (option.equals("2")) {
			path = "/brand/brands";
		} else if (option.equals("3")) {
			path = "/activity/favorableActivity";
		} else {
			path = "/store/stores";
		}
		// The area, category, activity-type and keyword filters may be null, and the position goes
		// as text from HttpMsg.lon and HttpMsg.lat.
		app.getRequestBuilder().sendSearchListRequest(mHandler,
				app.getSettingsModel().service_Url + path, pageNo, pageSize, areaCode, cateCode,
				activityTypes, keyWord, HttpMsg.lon + "", HttpMsg.lat + "");
	}

	private void sendAreaRequest() {
		String url = app.getSettingsModel().service_Url + "/area/storeArea";
		app.getRequestBuilder().sendRequest(areaHandler, url);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The wait dialog is dismissed for every outcome, including failures.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			// what 1 carries the answer bytes under "resp" and what 2 means the request failed;
			// any other value only refreshes the list.
			if (msg.what == 1) {
				byte[] resp = msg.getData().getByteArray("resp");
				// Stays 0 when the parser returns null, and that is then treated like an empty
				// page.
				int count = 0;
				if (requestOption.equals("1")) {
					List<MarketInfoModel> result = app.getParseResponce().parseGetMarketList(resp);
					if (result != null) {
						marketList.addAll(result);
						count = result.size();
					}
				} else if (requestOption.equals("2")) {
					List<BrandInforModel> result = app.getParseResponce().parseGetBrandList(resp);
					if (result != null) {
						brandList.addAll(result);
						count = result.size();
					}
				} else if (requestOption.equals("3")) {
					List<ActivityModel> result = app.getParseResponce()
							.parseGetFavorableActivitiesList(resp);
					if (result != null) {
						activityList.addAll(result);
						count = result.size();
					}
				} else {
					// analysisData answers null for an empty page.
					List<StoreInfoModel> result = app.getParseResponce().analysisData(resp);
					if (result != null) {
						storeList.addAll(result);
						count = result.size();
					}
				}
				// Example with pageSize 10: on page 1, 10 rows move pageNo to 2, set
				// downloadMoreFlag and switch the mode to BOTH. A later answer of 4 rows moves
				// pageNo to 3 and falls back to PULL_FROM_START. An empty first page shows the
				// no-data toast and keeps pageNo at 1.
				if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
					if (count > 0) {
						pageNo++;
					} else if (pageNo == 1) {
						Toast.makeText(StoreActivity.this, R.string.msg_no_data, Toast.LENGTH_SHORT).show();
					}
					// A full page means there may be more: pulling up loads the next one.
					downloadMoreFlag = count >= pageSize;
					listview.setMode(downloadMoreFlag ? PullToRefreshBase.Mode.BOTH
							: PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					Toast.makeText(StoreActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(StoreActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
			// Runs after every outcome, so the list always redraws and the pull indicator always
			// stops.
			currentAdapter.notifyDataSetChanged();
			listview.onRefreshComplete();
		}
	};

	private Handler areaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed or unparsable answer leaves areaList null, and a tap on the area bar then
			// retries.
			if (msg.what == 1) {
				areaList = app.getParseResponce().pareseStoreQuResponse(msg.getData().getByteArray("resp"));
				if (areaList != null) {
					// Only top-level codes are compared, so a subarea code passed in leaves the
					// area label as it was.
					List<String> names = new ArrayList<String>();
					for (FirstClassItem item : areaList) {
						names.add(item.getName());
						// The district given as leftareaCode is shown as the chosen area.
						if (item.getCode().equals(areaCode)) {
							area_name_txt.setText(item.getName());
						}
					}
					area_first_listview.setAdapter(new ArrayAdapter<String>(StoreActivity.this,
							android.R.layout.simple_list_item_1, names));
				}
			}
		}
	};

	/**
	 * Click handler for this screen's views and for the rows of the activities list; those rows
	 * carry their ActivityModel in the view tag.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			backToHunt();
			break;
		case R.id.search_txt: {
			Intent intent = new Intent(this, HuntActivity.class);
			intent.putExtra("fromPage", "StoreActivity");
			intent.putExtra("OPTION", option);
			intent.putExtra("keyWord", keyWord);
			// Request code 36 is the one onActivityResult waits for.
			startActivityForResult(intent, 36);
			break;
		}
		case R.id.btn_one:
			switchOption("0");
			break;
		case R.id.btn_two:
			switchOption("1");
			break;
		case R.id.btn_three:
			switchOption("2");
			break;
		case R.id.btn_four:
			switchOption("3");
			break;
		case R.id.lnl_select_area:
			// With no areas loaded, the tap retries the area request. Otherwise it toggles the
			// first list, and hiding it hides the second list as well.
			if (areaList == null) {
				sendAreaRequest();
			} else if (area_first_listview.getVisibility() == View.VISIBLE) {
				area_first_listview.setVisibility(View.GONE);
				area_second_listview.setVisibility(View.GONE);
			} else {
				area_first_listview.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lnl_clickable: {
			ActivityModel activityModel = (ActivityModel) v.getTag();
			Intent intent = new Intent(this, ActivityInfoActivity.class);
			intent.putExtra("activityCode", activityModel.getActivityCode());
			startActivity(intent);
			break;
		}
		case R.id.sign_up_btn:
			// After a successful sign-up the list reloads from page 1.
			signUp(this, (ActivityModel) v.getTag(), new Runnable() {
				@Override
				public void run() {
					reDownloadData();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Signs the user up for the activity of a list row (stores tab, home page) that asks for it and
	 * that the user has not joined yet, then runs reload; logged out, the user goes to LoginActivity.
	 */
	static void signUp(final Activity activity, ActivityModel aModel, final Runnable reload) {
		AppModel app = (AppModel) activity.getApplication();
		// The checks run in this order: the activity must ask for enrollment ("1"), the user must
		// not have applied yet ("0"), and only then does login matter. A null flag counts as
		// enrollment not needed, or as already signed up.
		if (aModel.getIfEnrollment() == null || !aModel.getIfEnrollment().equals("1")) {
			Toast.makeText(activity, R.string.msg_not_need_signup, Toast.LENGTH_SHORT).show();
		} else if (aModel.getIfApplyName() == null || !aModel.getIfApplyName().equals("0")) {
			Toast.makeText(activity, R.string.msg_signed_up, Toast.LENGTH_SHORT).show();
		} else if (!app.getUserModel().loginStatus) {
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			// The dialog cannot be cancelled, so it stays up until the handler below answers.
			final Dialog waitbar = ProgressDialog.show(activity, null, activity.getString(R.string.msg_loading), true,
					false, null);
			final ParseResponce parser = app.getParseResponce();
			String url = app.getSettingsModel().service_Url + "/activity/applyName";
			app.getRequestBuilder().sendActivitySignUpRequest(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					waitbar.dismiss();
					// what 1 holds the answer and "T" means success; what 2 is a failed request.
					// Any other value only closes the dialog.
					if (msg.what == 1) {
						String result = parser.parseActivitySignUpResponce(msg.getData().getByteArray("resp"));
						if (result != null && result.equals("T")) {
							Toast.makeText(activity, R.string.msg_signup_successed, Toast.LENGTH_SHORT).show();
							reload.run();
						} else {
							Toast.makeText(activity, R.string.msg_signup_failed, Toast.LENGTH_SHORT).show();
						}
					} else if (msg.what == 2) {
						Toast.makeText(activity, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}, url, aModel.getActivityId());
		}
	}

	/**
	 * Back to HuntActivity with the option shown last, which HuntActivity reads as "OPTION".
	 */
	private void backToHunt() {
		Intent intent = new Intent();
		intent.putExtra("OPTION", option);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The keyword may come back null, which clears the search. A missing searchOption keeps
		// the current tab, and switchOption reloads with the new keyword.
		if (requestCode == 36 && resultCode == RESULT_OK && data != null) {
			keyWord = data.getStringExtra("keyWord");
			search_txt.setText(keyWord);
			String searchOption = data.getStringExtra("searchOption");
			switchOption(searchOption != null ? searchOption : option);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is only caught for a search opened from HuntActivity, so that screen gets the
		// option; otherwise back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromPage != null && fromPage.equals("HuntActivity")) {
			backToHunt();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		// Not cancellable, even by touch, so the user waits for mHandler to dismiss it.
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
		// The dialog is dismissed before the window goes away, because a dialog still showing
		// would outlive it.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
