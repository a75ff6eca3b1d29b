/*
 * Lists the sales consultants of one store in a grid. The store code from the "code" extra is sent
 * to service_Url plus "/store/loadSales" in onCreate. The reply goes to mHandler, which parses it
 * into records and, on success, calls in() to attach the adapter and the item-click handling.
 * Tapping a consultant highlights that cell and shows the nickname. The word button opens
 * MyconsultActivity with the same store code as "store_id".
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.StoresConsultantAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.records;

import java.util.List;

public class Consultant_referActivity extends Activity {
	private GridView grid_views;
	private StoresConsultantAdapter storesAdapter;
	private ImageButton word_button;
	private AppModel app;
	private TextView gwname;
	private View inset_gws;
	private String storeCode;
	private records re;
	private String name;
	private List<records> records;
	private static final String RESULT_DATA = "T";
	private static final String RESULT_CODE = "998";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_consultant_refer);
		app = (AppModel) getApplication();
		storeCode = this.getIntent().getStringExtra("code");
		// Sent before grid_views is looked up; in() uses grid_views, so it has to be assigned
		// before the reply is handled.
		consultantRequest(storeCode);
		grid_views = (GridView) findViewById(R.id.gwidview_build);
		word_button = (ImageButton) findViewById(R.id.word_button);
		// 设置GridView的列表默认选择背影
		grid_views.setSelector(new ColorDrawable(0));
		grid_views.setSelector(new ColorDrawable(0)); 
		gwname = (TextView) findViewById(R.id.gwname);
	}
	/**
	 * Parses the reply first and then checks the shared HttpMsg.result. The grid is filled only
	 * when records is non-null and result equals "T". Otherwise result_msg is shown only when
	 * result_code equals RESULT_CODE, and what 2 shows the communication-failed text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				records = app.getParseResponce().consultantResponse(msg.getData().getByteArray("resp"));
				Log.i("result", ""+records);
				if (records != null && HttpMsg.result.equals(RESULT_DATA)) {
					Log.i("store2", "通信成功" + records);
					in();
				} else {
					if (HttpMsg.result_code.equals(RESULT_CODE)) {
						Toast(HttpMsg.result_msg, 0);
					}
				}
			} else {
				if (msg.what == 2) { // 失败
					Toast(getResources().getString(R.string.msg_communication_failed), 0);
				}
			}
		};
	};

	/**
	 * Replaces the adapter each time a successful reply arrives, so the grid always shows the
	 * latest records list.
	 */
	void in() {
		storesAdapter = new StoresConsultantAdapter(this,
				records);
		grid_views.setAdapter(storesAdapter);
		grid_views.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// The adapter first clears the previous selection and the tapped cell. The tapped
				// cell's inset_gws view then goes through clearView and is made visible.
				// notifyDataSetChanged redraws the grid, and the nickname is written to gwname.
				storesAdapter.clearSelection(position);
				storesAdapter.clearView(view);
				records re = (records) storesAdapter.getItem(position);
				name = re.getNickName();
				inset_gws = view.findViewById(R.id.inset_gws);
				inset_gws=storesAdapter.clearView(inset_gws);
				inset_gws.setVisibility(View.VISIBLE);
				storesAdapter.notifyDataSetChanged();
				gwname.setText(name);
			}
		});
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.word_button:
			Intent intent = new Intent(Consultant_referActivity.this,
					MyconsultActivity.class);
			// Passes the code received in the "code" extra on under the key "store_id".
			intent.putExtra("store_id", storeCode);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void consultantRequest(String storeCode) {
		String call_s = (app.getSettingsModel().service_Url + "/store/loadSales");
		app.getRequestBuilder().consultantRequest(0, mHandler, call_s, storeCode);
	}
	/**
	 * A duration of 0 shows a short toast; any other value shows a long one.
	 */
	public void Toast(String text, int duration) {
		if (duration == 0) {
			Toast.makeText(Consultant_referActivity.this, text, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(Consultant_referActivity.this, text, Toast.LENGTH_LONG).show();
		}
	}
}
