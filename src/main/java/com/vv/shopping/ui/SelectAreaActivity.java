/*
 * Lets the user pick an area. onCreate shows a wait dialog and asks the server for the areas under
 * code "021". mHandler parses the reply into areaList and, if it holds entries, binds them to the
 * list. Tapping a row returns that row's regionAlismsModel under "area" with RESULT_OK, while the
 * title button or the back key returns RESULT_CANCELED.
 */
package com.vv.shopping.ui;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.regionAlismsModel;
import com.vv.shopping.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends Activity {

	private AppModel app;
	private Dialog waitbar;
	private ListView area_listview;
	private List<regionAlismsModel> areaList;
	private AreaAdapter adater;
	
	/**
	 * Every reply first dismisses the wait dialog; what 1 carries the response bytes under "resp",
	 * and what 2 is a communication failure.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				
				areaList = app.getParseResponce().regionAlismsResponce(msg.getData().getByteArray("resp"));
				
				// A null or empty list counts as a failure and shows the server's message instead
				// of the list.
				if(areaList != null && areaList.size()>0){
					initActivity();
				}else{
					Toast.makeText(SelectAreaActivity.this,
							HttpMsg.result_msg, Toast.LENGTH_LONG).show();
				}
			}else if (msg.what == 2) {//服务器异常
				Toast.makeText(SelectAreaActivity.this,R.string.msg_communication_failed, Toast.LENGTH_LONG).show();
			}
		}
			
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_area);
		
		app = (AppModel) this.getApplication();
		((TextView)findViewById(R.id.title_name_txt)).setText(R.string.lab_address_area_select);
		
		regionAlismRequest("021");
		
		areaList = new ArrayList<regionAlismsModel>();
		
		area_listview = (ListView) findViewById(R.id.area_listview);
	}
	
	private void regionAlismRequest(String code) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url+"/area/findAreaByCode";
		// Sends the request with mHandler so the reply is handled on the UI thread.
		app.getRequestBuilder().regionAlismRequest(0,mHandler,url,code);
	}
	
	private void showWaitBar() {
		if(waitbar!=null){
			waitbar=null;
		}
		waitbar = ProgressDialog.show(SelectAreaActivity.this,null,getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	private void initActivity(){
		adater = new AreaAdapter(SelectAreaActivity.this, R.layout.item_area, areaList);
		
		area_listview.setAdapter(adater);
		area_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The model is read from the tapped row's tag, not areaList.get(position), so each
				// row the adapter builds must carry its regionAlismsModel as tag.
				regionAlismsModel obj = (regionAlismsModel) view.getTag();
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("area", obj);
				intent.putExtras(bundle);
				SelectAreaActivity.this.setResult(RESULT_OK, intent);
				SelectAreaActivity.this.finish();
			}
		});
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (returns true) and cancels the pick like the title button; other keys
		// get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so a pending wait dialog does not outlive the activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
