/*
 * Lets the user pick one area from a grid and returns it to the caller. onCreate asks the server
 * for the areas under code "021". registeHandler parses the reply into numberList and, when that
 * list is non-empty, in() binds the grid. Tapping a cell sends that item's string back as
 * "isPay_six" together with from_id, then finishes.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.SeriesFragmentDataAdapter;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.regionAlismsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolTip_boxActivity extends Activity{
	private  GridView grid_view;
	private ArrayList<HashMap<String, Object>> menu_data;
	private SeriesFragmentDataAdapter seriesAdapter;
	private AppModel app;
	private List<regionAlismsModel> numberList;
	private TextView text_view;

	/**
	 * Area code sent with the request made in infor.
	 */
	private String code = "021";
	private String ciy,from,from_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.activity_tool_tip_box);
		app = (AppModel) getApplication();
		infor();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getString("from");
			// from_id is read only when the caller is UsernameActivity. Otherwise it stays null
			// and goes back as a null extra.
			if (from.equals("UsernameActivity")) {
				from_id = bundle.getString("from_id");
			}
		}
	}

	private void infor(){
		grid_view = (GridView)findViewById(R.id.gridview_build);
		text_view = (TextView)findViewById(R.id.text_view);
		// Starts empty and is replaced by the parsed reply.
		numberList = new ArrayList<regionAlismsModel>();
		regionAlismRequest(code);
	}
	private void regionAlismRequest(String code) {

		String url = app.getSettingsModel().service_Url + "/area/findAreaByCode";
		app.getRequestBuilder().regionAlismRequest(0, registeHandler, url, code);
	}

	private Handler registeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				numberList = app.getParseResponce().regionAlismsResponce(msg.getData().getByteArray("resp"));
				// A null or empty reply leaves the grid without an adapter and shows nothing,
				// unlike what 2, which shows the failure toast.
				if (numberList != null && numberList.size() > 0) {
					in();
				}

			} else if (msg.what == 2)
				Toast.makeText(ToolTip_boxActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();

		}
	};
	private void productMsgs(String msg) {

		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg)
				.setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}
	void in(){
		seriesAdapter = new SeriesFragmentDataAdapter(this,numberList);
		grid_view.setAdapter(seriesAdapter);
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				seriesAdapter.clearSelection(position);
				// The returned string is the toString of the adapter's item at the tapped
				// position.
				ciy = seriesAdapter.getItem(position).toString();
				seriesAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("isPay_six", ciy);
				intent.putExtra("from_id", from_id);
				// The result is set before finish so the caller's onActivityResult receives
				// RESULT_OK with both extras.
				setResult(Activity.RESULT_OK, intent);
				System.out.println("sssssssssssssssssssxxxxxxxxxsssss" + ciy);
				finish();
			}
		});
	}
}
