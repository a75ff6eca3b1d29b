/*
 * onCreate finds the single edit box. btnClick cancels on back, and on title_leftt returns the
 * entered text only when it is not blank.
 */
package com.vv.shopping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.vv.beelade.R;

/**
 * Edits the detailed address (street, building, room) of a consignee and gives it back to
 * AddAddressActivity as the "address" extra with RESULT_OK.
 */
public class EditDetailAddressActivity extends Activity {

	private EditText edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_detail_address);
		edittext = (EditText) findViewById(R.id.edittext);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.title_leftt:
			// The input is trimmed first, so text of only spaces such as "   " becomes "" and is
			// refused below.
			String address = edittext.getText().toString().trim();
			// An empty address leaves the screen open with a hint and sets no result.
			if (address.length() == 0) {
				Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				// The intent carries the trimmed text, not the raw input.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
