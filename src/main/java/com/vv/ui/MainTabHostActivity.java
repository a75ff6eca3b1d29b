/*
 * Hosts five tab activities in a TabHost and uses five RadioButtons as the visible tab bar, which
 * setCurrentTab keeps in step with the selected tab. Other screens switch tabs by sending an
 * app-internal "beelade" broadcast. The receiver copies the broadcast's extras onto the store or
 * community tab intent and then selects that tab. Clicking those tab buttons directly first strips
 * the same extras. Tab three also sets and saves a settings flag that depends on whether it was
 * already selected.
 */
package com.vv.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.vv.beelade.R;
import com.vv.model.AppModel;

/**
 * 主页
 */
public class MainTabHostActivity extends TabActivity {

	private AppModel app;

	private TabHost tabHost;
	//标示符
	private static final String TAG_TAB01 = "first";
	private static final String TAG_TAB02 = "second";
	private static final String TAG_TAB03 = "third";
	private static final String TAG_TAB04 = "four";
	private static final String TAG_TAB05 = "five";

	private RadioButton main_tab_one, main_tab_two, main_tab_three, main_tab_four, main_tab_five;
	/**
	 * Kept as fields so the receiver and click listeners can add or remove extras on the same
	 * instances given to the tab specs.
	 */
	private Intent oneIntent, twoIntent, threeIntent, fourIntent, fiveIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_tab_host);
		app = (AppModel) getApplication();
		initView();

		// Listens for action "beelade". On API 33 and above the receiver is registered as not
		// exported, so outside apps cannot reach it.
		IntentFilter filter = new IntentFilter("beelade");
		TestRevice revice = new TestRevice();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(revice, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(revice, filter);
		}
	}

	private void initView() {
		
		main_tab_one = (RadioButton) findViewById(R.id.main_tab_one);
		main_tab_two = (RadioButton) findViewById(R.id.main_tab_two);
		main_tab_three = (RadioButton) findViewById(R.id.main_tab_three);
		main_tab_four = (RadioButton) findViewById(R.id.main_tab_four);
		main_tab_five = (RadioButton) findViewById(R.id.main_tab_five);
		// initTab must run first because it assigns tabHost, which setCurrentTab uses.
		initTab();
		setCurrentTab(TAG_TAB01);

		main_tab_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(TAG_TAB01);
			}
		});
		main_tab_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes filters left by an earlier broadcast, so a plain tab click opens the
				// store unfiltered.
				twoIntent.removeExtra("fromPage");
				twoIntent.removeExtra("Option");
				twoIntent.removeExtra("leftareaCode");
				twoIntent.removeExtra("cateCode");
				twoIntent.removeExtra("activityTypes");
				setCurrentTab(TAG_TAB02);
			}
		});
		main_tab_three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same clearing for the community tab's page and topic before clickThirdBtn.
				threeIntent.removeExtra("fromPage");
				threeIntent.removeExtra("topic");
				clickThirdBtn();
			}
		});
		main_tab_four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(TAG_TAB04);
			}
		});
		main_tab_five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(TAG_TAB05);
			}
		});
	}

	/**
	 * 初始化tab
	 */
	private void initTab() {
		oneIntent = new Intent(this, HomePageActivity.class);

		twoIntent = new Intent(this, StoreActivity.class);
		// CLEAR_TOP is set only on the store intent.
		twoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		threeIntent = new Intent(this, HtmlCommunityActivity.class);

		fourIntent = new Intent(this, DiscoverActivity.class);

		fiveIntent = new Intent(this, MyInformationActivity.class);

		tabHost = this.getTabHost();
		// An exception while adding tabs is only logged; any tabs already added stay.
		try {
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB01).setIndicator(TAG_TAB01).setContent(oneIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB02).setIndicator(TAG_TAB02).setContent(twoIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB03).setIndicator(TAG_TAB03).setContent(threeIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB04).setIndicator(TAG_TAB04).setContent(fourIntent));
			tabHost.addTab(tabHost.newTabSpec(TAG_TAB05).setIndicator(TAG_TAB05).setContent(fiveIntent));
		} catch (Exception e) {
			Log.e("ERROR", "[MainTabHostActivity]initTab failed.e:\n" + e);
		}
	}

	/**
	 * Selects the tab, then checks only the button whose tag matches.
	 */
	private void setCurrentTab(String tag) {
		tabHost.setCurrentTabByTag(tag);
		main_tab_one.setChecked(tag.equals(TAG_TAB01));
		main_tab_two.setChecked(tag.equals(TAG_TAB02));
		main_tab_three.setChecked(tag.equals(TAG_TAB03));
		main_tab_four.setChecked(tag.equals(TAG_TAB04));
		main_tab_five.setChecked(tag.equals(TAG_TAB05));
	}

	/**
	 * 点击第三个按钮的操作.
	 */
	private void clickThirdBtn() {
		 if (tabHost.getCurrentTabTag().equals(TAG_TAB03)) {
			 AppModel.settingsModel.addNoteFlag = true;
			 tabHost.setCurrentTabByTag(TAG_TAB04);
		 } else {
			 AppModel.settingsModel.addNoteFlag = false;
			 main_tab_one.setChecked(false);
			 main_tab_two.setChecked(false);
			 main_tab_three.setChecked(true);
			 main_tab_four.setChecked(false);
			 main_tab_five.setChecked(false);
		 }
		app.getSettingsService().saveSettings();
		tabHost.setCurrentTabByTag(TAG_TAB03);
	}

	/**
	 * 各个页面之间的跳转.
	 */
	class TestRevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "goto" extra picks the target: "StoreActivity" or "HtmlCommunityActivity". A
			// missing, empty or other value is ignored.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String pageStr = bundle.getString("goto");
				if (pageStr != null && !pageStr.equals("")) {
					if (pageStr.equals("StoreActivity")) {
						// Each extra is copied as given; a key absent from the broadcast is stored
						// as a null string.
						twoIntent.putExtra("fromPage", bundle.getString("fromPage"));
						twoIntent.putExtra("Option", bundle.getString("Option"));
						twoIntent.putExtra("leftareaCode", bundle.getString("leftareaCode"));
						twoIntent.putExtra("cateCode", bundle.getString("cateCode"));
						twoIntent.putExtra("activityTypes", bundle.getString("activityTypes"));
						setCurrentTab(TAG_TAB02);
					} else if (pageStr.equals("HtmlCommunityActivity")) {
						threeIntent.putExtra("fromPage", bundle.getString("fromPage"));
						threeIntent.putExtra("topic", bundle.getString("topic"));
						clickThirdBtn();
					}
				}
			}
		}
	}
}
