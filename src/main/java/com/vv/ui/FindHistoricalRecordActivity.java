/*
 * Shows saved history records grouped into six categories. onCreate binds the title bar, the
 * scroll view and six containers, then initData reads a map from HistoricalRecordUtil keyed 1 to
 * 6. For each non-empty category it inflates one item_historical_record block, fills that block's
 * list through HistorialRecordAdapter and adds the block to the matching container. Tapping a row
 * opens HistoricalRecordDetailActivity with that record's type and data, and the back button
 * closes the screen.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vv.adpater.HistorialRecordAdapter;
import com.vv.beelade.R;
import com.vv.model.HistoricalRecord;
import com.vv.utils.HistoricalRecordUtil;
import com.vv.view.RepairListView;

import java.util.List;
import java.util.Map;

public class FindHistoricalRecordActivity extends Activity {
	TextView title_name_txt;
	RelativeLayout title_left_bt;
	ScrollView sv_content;
	/**
	 * One container per category key: ll_1 holds key 1 (floor tiles) through ll_6 for key 6
	 * (curtains). initData makes a container visible only when it receives a block.
	 */
	LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_6;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set. It removes the system title, so the layout's own title bar is the only one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_historical_record);
		
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		// Asks the scroll view to start at the top, so the page opens at the first category.
		sv_content.smoothScrollTo(0, 0);
		
		title_left_bt = (RelativeLayout)findViewById(R.id.title_left_bt);
	   	// The left title button acts as back: it finishes this activity and returns to the caller.
	   	title_left_bt.setOnClickListener(new View.OnClickListener() {
	   		@Override
	   		public void onClick(View v) {
	   			FindHistoricalRecordActivity.this.finish();
	   		}
	   	});
	   	
	   	title_name_txt = (TextView) findViewById(R.id.title_name_txt);
	   	// The title text means "history record".
	   	title_name_txt.setText("历史记录");		   	
		
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		ll_5 = (LinearLayout) findViewById(R.id.ll_5);
		ll_6 = (LinearLayout) findViewById(R.id.ll_6);		
		
		// Runs last because it writes into ll_1 through ll_6, which must already be bound.
		initData();
	}
	
	private void initData() {
		// The helper is constructed with the argument 2 before the static read() call, and the
		// instance is not kept. read() returns an untyped map that the raw cast treats as category
		// key to record list.
		new HistoricalRecordUtil(2);
		Map<Integer, List<HistoricalRecord>> readHRMap = (Map) HistoricalRecordUtil.read();
		
		// Keys run from 1 through 6, matching the six containers and switch cases. A category with
		// an empty list adds nothing, so its container keeps whatever visibility the layout gives
		// it. For example, if only keys 2 and 5 have records, only ll_2 and ll_5 are filled and
		// made visible.
		for (int i = 1; i < 7; i++) {
			List<HistoricalRecord> list = readHRMap.get(i);
			if (list.size() != 0) {
				// Each non-empty category gets its own fresh block, inflated with no parent. It is
				// attached only by the addView in the switch below.
				LinearLayout llItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
				ImageView iv_icon = (ImageView) llItem.findViewById(R.id.iv_icon);
				TextView tv_name = (TextView) llItem.findViewById(R.id.tv_name);
				RepairListView lv_record = (RepairListView) llItem.findViewById(R.id.lv_record);
				
				
				// The listener takes the tapped record from the list's adapter by position, so
				// each category's list opens its own records and the loop variable is not needed.
				lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						HistoricalRecord hr = (HistoricalRecord) parent.getItemAtPosition(position);
						Intent intent = new Intent(FindHistoricalRecordActivity.this, HistoricalRecordDetailActivity.class);
						// The detail screen receives the record type under "flag" and its stored
						// data under "result".
						intent.putExtra("flag", hr.getType());
						intent.putExtra("result", hr.getData());
						startActivity(intent);
					}
				});
				
				// Rows come from this category's list in the order read() returned them.
				HistorialRecordAdapter historialRecordAdapter = new HistorialRecordAdapter(this, list);
				lv_record.setAdapter(historialRecordAdapter);
				
				// The key picks the icon, the label and the target container, and after addView
				// the container is switched to VISIBLE. Key 3, for instance, gets the lishi_diban
				// icon and the label meaning "floor", and goes into ll_3.
				switch (i) {
					case 1:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_dizhuan));
						tv_name.setText("地砖");
						ll_1.addView(llItem);
						ll_1.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_qiangzhuan));
						tv_name.setText("墙砖");
						ll_2.addView(llItem);
						ll_2.setVisibility(View.VISIBLE);
						break;
					case 3:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_diban));
						tv_name.setText("地板");
						ll_3.addView(llItem);
						ll_3.setVisibility(View.VISIBLE);
						break;
					case 4:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_bizhi));
						tv_name.setText("壁纸");
						ll_4.addView(llItem);
						ll_4.setVisibility(View.VISIBLE);
						break;
					case 5:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_tuliao));
						tv_name.setText("涂料");
						ll_5.addView(llItem);
						ll_5.setVisibility(View.VISIBLE);
						break;
					case 6:
						iv_icon.setBackground(getResources().getDrawable(R.drawable.lishi_chuanglian));
						tv_name.setText("窗帘");
						ll_6.addView(llItem);
						ll_6.setVisibility(View.VISIBLE);
						break;
					// Never reached, because the loop only produces keys 1 to 6.
					default:
						break;
				}
			}
		}		
	}
	
	private void initView() {
		new HistoricalRecordUtil(2);
		Map<Integer, List<HistoricalRecord>> readHRMap = (Map) HistoricalRecordUtil.read();
		
		//地砖
		if (readHRMap.get(1).size() != 0) {
			List<HistoricalRecord> list1 = readHRMap.get(1);
			LinearLayout llItem1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon1 = (ImageView) llItem1.findViewById(R.id.iv_icon);
			TextView tv_name1 = (TextView) llItem1.findViewById(R.id.tv_name);
			RepairListView lv_record1 = (RepairListView) llItem1.findViewById(R.id.lv_record);
			iv_icon1.setBackground(getResources().getDrawable(R.drawable.lishi_dizhuan));
			tv_name1.setText("地砖");
			
			HistorialRecordAdapter historialRecordAdapter1 = new HistorialRecordAdapter(this, list1);
			lv_record1.setAdapter(historialRecordAdapter1);
			ll_1.addView(llItem1);
		} else {
			ll_1.setVisibility(View.GONE);
		}
		
		//墙砖
		if (readHRMap.get(2).size() != 0) {
			List<HistoricalRecord> list2 = readHRMap.get(2);
			LinearLayout llItem2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon2 = (ImageView) llItem2.findViewById(R.id.iv_icon);
			TextView tv_name2 = (TextView) llItem2.findViewById(R.id.tv_name);
			RepairListView lv_record2 = (RepairListView) llItem2.findViewById(R.id.lv_record);
			iv_icon2.setBackground(getResources().getDrawable(R.drawable.lishi_qiangzhuan));
			tv_name2.setText("墙砖");
			
			HistorialRecordAdapter historialRecordAdapter2 = new HistorialRecordAdapter(this, list2);
			lv_record2.setAdapter(historialRecordAdapter2);
			ll_2.addView(llItem2);
		} else {
			ll_2.setVisibility(View.GONE);
		}
		
		//地板
		if (readHRMap.get(3).size() != 0) {
			List<HistoricalRecord> list3 = readHRMap.get(3);
			LinearLayout llItem3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon3 = (ImageView) llItem3.findViewById(R.id.iv_icon);
			TextView tv_name3 = (TextView) llItem3.findViewById(R.id.tv_name);
			RepairListView lv_record3 = (RepairListView) llItem3.findViewById(R.id.lv_record);
			iv_icon3.setBackground(getResources().getDrawable(R.drawable.lishi_diban));
			tv_name3.setText("地板");
			
			HistorialRecordAdapter historialRecordAdapter3 = new HistorialRecordAdapter(this, list3);
			lv_record3.setAdapter(historialRecordAdapter3);
			ll_3.addView(llItem3);
		} else {
			ll_3.setVisibility(View.GONE);
		}
		
		//壁纸
		if (readHRMap.get(4).size() != 0) {
			List<HistoricalRecord> list4 = readHRMap.get(4);
			LinearLayout llItem4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon4 = (ImageView) llItem4.findViewById(R.id.iv_icon);
			TextView tv_name4 = (TextView) llItem4.findViewById(R.id.tv_name);
			RepairListView lv_record4 = (RepairListView) llItem4.findViewById(R.id.lv_record);
			iv_icon4.setBackground(getResources().getDrawable(R.drawable.lishi_bizhi));
			tv_name4.setText("壁纸");
			
			HistorialRecordAdapter historialRecordAdapter4 = new HistorialRecordAdapter(this, list4);
			lv_record4.setAdapter(historialRecordAdapter4);
			ll_4.addView(llItem4);
		} else {
			ll_4.setVisibility(View.GONE);
		}
		
		//涂料
		if (readHRMap.get(5).size() != 0) {
			List<HistoricalRecord> list5 = readHRMap.get(5);
			LinearLayout llItem5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon5 = (ImageView) llItem5.findViewById(R.id.iv_icon);
			TextView tv_name5 = (TextView) llItem5.findViewById(R.id.tv_name);
			RepairListView lv_record5 = (RepairListView) llItem5.findViewById(R.id.lv_record);
			iv_icon5.setBackground(getResources().getDrawable(R.drawable.lishi_tuliao));
			tv_name5.setText("涂料");
			
			HistorialRecordAdapter historialRecordAdapter5 = new HistorialRecordAdapter(this, list5);
			lv_record5.setAdapter(historialRecordAdapter5);
			ll_5.addView(llItem5);
		} else {
			ll_5.setVisibility(View.GONE);
		}
		
		//窗帘
		if (readHRMap.get(6).size() != 0) {
			List<HistoricalRecord> list6 = readHRMap.get(6);
			LinearLayout llItem6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_historical_record, null);
			ImageView iv_icon6 = (ImageView) llItem6.findViewById(R.id.iv_icon);
			TextView tv_name6 = (TextView) llItem6.findViewById(R.id.tv_name);
			RepairListView lv_record6 = (RepairListView) llItem6.findViewById(R.id.lv_record);
			iv_icon6.setBackground(getResources().getDrawable(R.drawable.lishi_chuanglian));
			tv_name6.setText("窗帘");
			
			HistorialRecordAdapter historialRecordAdapter6 = new HistorialRecordAdapter(this, list6);
			lv_record6.setAdapter(historialRecordAdapter6);
			ll_6.addView(llItem6);
		} else {
			ll_6.setVisibility(View.GONE);
		}
	
	}
}
