/*
 * Lets the user edit a friend-request message, prefilled with "我是" followed by the nickName extra,
 * and returns it to the caller. Send returns RESULT_OK with the text under "msg", while cancel and
 * the back key both return RESULT_CANCELED.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.vv.beelade.R;

public class FriendVerificationActivity extends Activity {
	private EditText edit_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend_verification_msg);
		Intent intent = getIntent();
		String msg = intent.getStringExtra("nickName");
		edit_msg = (EditText) this.findViewById(R.id.edit_msg);
		edit_msg.setText("我是" + msg);
	}

	public void btnClick(View view) {
		if (view.getId() == R.id.btn_cancel) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else if (view.getId() == R.id.btn_send) {
			String msg = edit_msg.getText().toString();
			// An empty message is returned as "", so the caller always finds a "msg" extra on
			// RESULT_OK.
			if (msg == null || TextUtils.isEmpty(msg)) {
				msg = "";
			}
			Intent intent = new Intent();
			intent.putExtra("msg", msg);
			this.setResult(RESULT_OK, intent);

			this.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back sets RESULT_CANCELED before closing; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED);
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
