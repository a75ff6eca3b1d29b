/*
 * Lets the user fill in a consignee address and submit it as a new entry or as an edit of an
 * existing one, chosen by the "option" extra. onCreate reads the extras and sets the title, and
 * initView binds the fields and, in edit mode, prefills them from the passed address. The save
 * button runs getAddressInfo to validate the fields into an AddressModel, then posts it to the add
 * or edit URL while a progress dialog shows. mHandler dismisses the dialog, and on a "T" result it
 * returns RESULT_OK and finishes. The area and detailed-address fields are filled from two child
 * activities through onActivityResult.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AddressModel;
import com.vv.model.AppModel;
import com.vv.model.regionAlismsModel;

public class AddAddressActivity extends Activity {
	private AppModel app;
	
	/**
	 * Holds the "option" extra, where "add" means create; it stays null when the intent has no
	 * extras.
	 */
	private String option; 
	/**
	 * Loaded only when option is not "add"; in that case getAddressInfo writes the form values
	 * straight into this same object before sending it.
	 */
	private AddressModel address;
	
	private EditText recever_name_txt;
	private EditText recever_mobile_txt;
	private TextView address_area_txt;
	private TextView detailed_address_txt;
	private CheckBox cb_default;
	
	
	/**
	 * Progress dialog shown while a request is pending, dismissed by mHandler or onDestroy.
	 */
	private Dialog waitbar;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) { 
	  super.onCreate(savedInstanceState); 
	 // 去除title Bar
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	//Activity对应的xml文件，初始布局
	  setContentView(R.layout.activity_add_address); 
	  
	  app = (AppModel)getApplication();
	  
	  TextView title_name = (TextView)findViewById(R.id.title_name_txt);
	  // The title bar's right-hand area acts as the save button, and btnClick matches its id
	  // title_leftt.
	  RelativeLayout title_right = (RelativeLayout)findViewById(R.id.title_leftt);
	  title_right.setVisibility(View.VISIBLE);
	  TextView txt_get_sms = (TextView)findViewById(R.id.txt_leftv);
	  txt_get_sms.setText(R.string.lab_address_save);

	  Intent intent = getIntent();
	  Bundle bundle = intent.getExtras();
	  if(bundle != null)
	  {
		  option = bundle.getString("option");
		  // Any option other than "add", including a missing one, takes the edit title and reads
		  // the "address" extra.
		  if(option != null && option.equals("add"))
		  {
			  title_name.setText(R.string.title_add_address);
		  }
		  else
		  {
			  title_name.setText(R.string.title_edit_address);
			  address = (AddressModel)intent.getSerializableExtra("address");
		  }
	  }
	  
	  initView();
	  
	}
	
	private void initView()
	{
		recever_name_txt = (EditText)findViewById(R.id.recever_name_txt);
		recever_mobile_txt = (EditText)findViewById(R.id.recever_mobile_txt);
		address_area_txt = (TextView)findViewById(R.id.address_area_txt);
		detailed_address_txt = (TextView)findViewById(R.id.detailed_address_txt);
		cb_default = (CheckBox)findViewById(R.id.cb_default);
		// Prefills only for exactly "edit"; the area is joined as province-city-district so
		// getAddressInfo can split it back on '-'.
		if(option != null && option.equals("edit"))
		{
			recever_name_txt.setText(address.getName());
			recever_mobile_txt.setText(address.getMobile());
			address_area_txt.setText(address.getProvince()+"-"+address.getCity()+"-"+address.getDistrict());
			detailed_address_txt.setText(address.getAddress());
			// Only the string "1" counts as default; null or any other value leaves the box
			// unchecked.
			if(address.getIsDefault() != null && address.getIsDefault().equals("1"))
			{
				cb_default.setChecked(true);
			}
			else
			{
				cb_default.setChecked(false);
			}
		}
	}
	
	private void sendAddAddressRequest(AddressModel obj)
	{
		showWaitBar();
		// The request builder reports back through mHandler, which dismisses the dialog shown
		// here.
		String url = app.getSettingsModel().service_Url + "/userCenter/consignee/add";
		app.getRequestBuilder().sendAddAddressRequest(mHandler, url, obj);
	}
	
	private void sendEditAddressRequest(AddressModel obj)
	{
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/userCenter/consignee/edit";
		app.getRequestBuilder().sendEditAddressRequest(mHandler, url, obj);
	}
	 public void btnClick(View view) {

	  
	  switch (view.getId()) {
	  case R.id.title_left_bt:
	  {
		  setResult(RESULT_CANCELED);
		  finish();
	  }
		  break;
	  case R.id.title_leftt:
	  {
		  AddressModel obj = getAddressInfo();
		  if(obj != null)
		  {
			  // Mirrors onCreate: anything other than "add" is sent as an edit.
			  if(option != null && option.equals("add"))
			  {
				  sendAddAddressRequest(obj);
			  }
			  else
			  {
				  sendEditAddressRequest(obj);
			  }
		  }
		  
	  }
		  break;
	  case R.id.lnl_select_area:
	  {
		  Intent intent = new Intent(AddAddressActivity.this, SelectAreaActivity.class);
		  // Request codes 45 and 46 are matched in onActivityResult to tell the area picker from
		  // the detail editor.
		  startActivityForResult(intent, 45);
	  }
		  break;
	  case R.id.lnl_detailed_address:
	  {
		  Intent intent = new Intent(AddAddressActivity.this, EditDetailAddressActivity.class);
		  startActivityForResult(intent, 46);
	  }
		  break;	  
	  default:
	  
	  

	   break;
	  
	  
	  }
	  
	 
	 }
	
	/**
	 * Checks the four text fields in order and stops at the first empty one, showing a toast and
	 * returning null so btnClick sends nothing. In add mode it fills a fresh model with empty zip
	 * code and telephone; otherwise it updates the loaded address. The checkbox maps to "1" or
	 * "0".
	 */
	private AddressModel getAddressInfo()
	{
		AddressModel obj = null;
		if(option != null && option.equals("add"))
		{
			obj = new AddressModel();
			obj.setZipCode("");
			obj.setTelphone("");
		}
		else
		{
			obj = address;
		}
		
		String name = recever_name_txt.getText().toString();
		if(name != null && !name.equals(""))
		{
			obj.setName(name);
		}
		else
		{
			Toast.makeText(AddAddressActivity.this, "收货人不能为空", Toast.LENGTH_SHORT).show();
			obj = null;
			return obj;
		}
		
		String mobile = recever_mobile_txt.getText().toString();
		if(mobile != null && !mobile.equals(""))
		{
			obj.setMobile(mobile);
		}
		else
		{
			Toast.makeText(AddAddressActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			obj = null;
			return obj;
		}
		
		String str_address_area = address_area_txt.getText().toString();
		if(str_address_area != null && !str_address_area.equals(""))
		{
			// Expects the three-part form written by initView or onActivityResult, so "P-C-D"
			// gives province P, city C and district D.
			String[] area = str_address_area.split("-");
			obj.setProvince(area[0]);
			obj.setCity(area[1]);
			obj.setDistrict(area[2]);
		}
		else
		{
			Toast.makeText(AddAddressActivity.this, "地区不能为空", Toast.LENGTH_SHORT).show();
			obj = null;
			return obj;
		}
		
		String str_detailed_address = detailed_address_txt.getText().toString();
		if(str_detailed_address != null && !str_detailed_address.equals(""))
		{
			obj.setAddress(str_detailed_address);
		}
		else
		{
			Toast.makeText(AddAddressActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
			obj = null;
			return obj;
		}
		
		if(cb_default.isChecked())
		{
			obj.setIsDefault("1");
		}
		else
		{
			obj.setIsDefault("0");
		}
		
		return obj;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 45 && resultCode == RESULT_OK) {
			 regionAlismsModel area = (regionAlismsModel)data.getSerializableExtra("area");
			 // Prefixes a fixed province and city so the text has the three '-'-separated parts
			 // that getAddressInfo splits.
			 address_area_txt.setText("上海-上海市-" + area.getName());
		  }
		else if (requestCode == 46 && resultCode == RESULT_OK) {
			 String address = data.getExtras().getString("address");
			 detailed_address_txt.setText(address);
		  }
	}
	
	/**
	 * Runs on the main thread: what 1 carries the response bytes under "resp", and what 2 means
	 * the request failed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}

			// 1 = 请求成功, 2 = 通信失败
			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
				// Only "T" counts as success; otherwise the text in HttpMsg.result_msg is shown
				// and the screen stays open for another try.
				if (result != null && result.equals("T")) {
					Toast.makeText(AddAddressActivity.this,
							R.string.msg_address_save_successed, Toast.LENGTH_SHORT)
							.show();
					setResult(RESULT_OK);
					finish();

				} else {
					Toast.makeText(AddAddressActivity.this, HttpMsg.result_msg,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(AddAddressActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	
	/**
	 * Builds an indeterminate, non-cancelable dialog; any earlier one is dereferenced here but not
	 * dismissed.
	 */
	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null,
				getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-open dialog so it does not outlive the activity window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
