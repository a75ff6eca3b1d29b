/*
 * Lets the user find a friend in one of three ways: by typing a phone number, by browsing the
 * device contacts, or by scanning a code. The phone and scan paths both end in UserFriendActivity,
 * started for request 14. btnClick routes each tap by view id. A scanned code comes back through
 * onActivityResult under request 16 and is then forwarded the same way.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.utils.Utils;
import com.vv.view.ClearEditText;

/**
 * my 添加好友 add_friends
 * */
public class AddfriendsActivity extends Activity{

	private AppModel app;
	private ClearEditText phone_number;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addfriends);
		app = (AppModel) this.getApplication();
		// ContactsActivity reloads the address book when this screen returns RESULT_OK (request 35).
		setResult(RESULT_OK);
		// infor must run after setContentView, because it looks up views in that layout.
		infor();
	}

	public void infor() {

		((TextView) (this.findViewById(R.id.title_name_txt)))
		.setText(R.string.title_name_free);

		// btnClick reads phone_number in the ImageButton case, so it must be assigned here first.
		phone_number = (ClearEditText) findViewById(R.id.phone_number);
		ImageButton im = (ImageButton) findViewById(R.id.ImageButton);
		RelativeLayout beelade_weima = (RelativeLayout) findViewById(R.id.beelade_weima);
	}

	public void btnClick(View v) {

		// Ids that are not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.lnl_mobile_contacts:
			/**
			 * 通讯录
			 * */
			Intent contacts_intent = new Intent(AddfriendsActivity.this,
					MobileContactsActivity.class);
			startActivity(contacts_intent);
			break;
		case R.id.ImageButton:
			mobile = phone_number.getText().toString();
			// The input must be non-empty and pass Utils.isValidPhone. For example, an empty field
			// fails the equals check before isValidPhone runs, shows the toast and stays on this
			// screen.
			if(mobile == null || mobile.equals("") || !Utils.isValidPhone(mobile)){
				Toast.makeText(AddfriendsActivity.this, R.string.txt_write_check_number1, Toast.LENGTH_SHORT).show();
				return;
			}else{
				Intent it_friend = new Intent(AddfriendsActivity.this,UserFriendActivity.class);
				it_friend.putExtra("friendMobile", mobile);
				// The "Index" extra names this screen as the caller, the same value used for the
				// scan path.
				it_friend.putExtra("Index", "AddfriendsActivity");
				startActivityForResult(it_friend, 14);
			}
			break;
		case R.id.beelade_weima:
			/**
			 * 蜜崴码 （vivacode 二维码扫描） 
			 * */
			Intent intent_qrcode = new Intent(AddfriendsActivity.this,CaptureActivity.class);
			intent_qrcode.putExtra("type", "CAPTURE_ACTIVVITY");
			startActivityForResult(intent_qrcode,16);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 二维码回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only a scan under request 16 that returns RESULT_OK is handled. The returned intent must
		// then carry a "code" extra.
		if (requestCode == 16&& resultCode==RESULT_OK) {
			String code = intent.getExtras().getString("code");
			Intent it_friend = new Intent(AddfriendsActivity.this,UserFriendActivity.class);
			it_friend.putExtra("friendCode", code);
			it_friend.putExtra("Index", "AddfriendsActivity");
			startActivityForResult(it_friend, 14);
		}
	}
}
