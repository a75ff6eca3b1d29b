/*
 * Settings screen that shows the external cache size, opens the password, about, recommend and
 * feedback screens, links to the app's store page, clears cached data and logs out. Logout is
 * local: it clears the cookie and user fields, saves both models and finishes. needRefresh tells
 * the caller whether to refresh. Logout or a RESULT_OK from feedback sets it, and back(), used by
 * the title button, logout and the back key, turns it into RESULT_OK or RESULT_CANCELED.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.utils.DataCleanManager;

public class InstallActivity extends Activity {
	private AppModel app;
	private Dialog waitbar;
	/**
	 * Becomes true after logout or a successful return from feedback, and only back() reads it.
	 */
	private boolean needRefresh = false;
	private DataCleanManager dataclean;
	private TextView tv_case_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_install);
		app = (AppModel) getApplication();
		TextView titlename_txt = (TextView) findViewById(R.id.title_name_txt);
		titlename_txt.setText(R.string.disabled);
		dataclean = new DataCleanManager();

		tv_case_number = (TextView) findViewById(R.id.tv_case_number);
		// If the size can't be read, the trace is printed and the label keeps its layout text.
		try {
			String case_number = DataCleanManager
					.getCacheSize(getExternalCacheDir());
			tv_case_number.setText(case_number);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			back();
			break;
		case R.id.beelade_update_password:
			Intent intent = new Intent(InstallActivity.this,
					ActivityForgetPassword.class);
			intent.putExtra("from", "ActivityForgetPassword");
			intent.putExtra("Install", "111");
			startActivity(intent);
			break;
		case R.id.beelade_about_my:
			Intent inten1 = new Intent(InstallActivity.this, MyActivity.class);
			startActivity(inten1);
			break;
		case R.id.beelade_evaluate:

			// Opens the store page for this package; when no app handles market URIs, a short
			// toast is shown instead.
			Uri uri = Uri.parse("market://details?id="
					+ AppModel.getInstance().getPackageName());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Couldn't launch the market !",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.beelade_recommend:
			Intent inten2 = new Intent(InstallActivity.this, WebJSActivity.class);
			startActivity(inten2);
			break;
		case R.id.beelade_feedback:
			Intent inten3 = new Intent(InstallActivity.this,
					FeedbackActivity.class);
			startActivityForResult(inten3, 40);
			break;
		case R.id.beelade_empty_cache:
			DataCleanManager.cleanApplicationData(this);
			// The label is set to "0M" directly instead of being measured again.
			tv_case_number.setText("0M");
			break;

		case R.id.exit_btn:
			// Logout clears the session cookie and the user's ids, resets integral and level, and
			// saves both models before returning RESULT_OK.
			app.getSettingsModel().setCookie("");
			app.getUserModel().loginStatus = false;
			app.getUserModel().integral = 0;
			app.getUserModel().memberLevel = "";
			app.getUserModel().id = "";
			app.getUserModel().userId = "";
			app.getUserService().saveUser();
			app.getSettingsService().saveSettings();
			needRefresh = true;
			back();
			break;
		}
	}

	/**
	 * Sends the server logout request, and exitHandler receives the reply.
	 */
	private void exitlogoutRequest() {
		String methodUrl = app.getSettingsModel().service_Url
				+ "/user/logout";
		app.getRequestBuilder().sendLoginCodeaRequest(exitHandler, methodUrl);
	}

	private Handler exitHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The wait dialog is dismissed for any reply when one exists. On what == 1 the reply
			// is parsed and the static HttpMsg fields decide the outcome: result "T" shows a
			// success toast, and result_code "998" also shows result_msg in a dialog. On what == 2
			// the communication failure text is shown.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
				if (result != null && HttpMsg.result.equals("T")) {
					Toast.makeText(InstallActivity.this, "账户退出成功",
							Toast.LENGTH_LONG).show();
					if (HttpMsg.result_code.equals("998")) {
						showLoginResult(HttpMsg.result_msg);
					}
				}
			} else if (msg.what == 2) {
				showLoginResult(getResources().getString(
						R.string.msg_communication_failed));
			}
		}
	};

	private void showLoginResult(String msg) {
		// No dialog is shown once the activity is finishing; the dialog can't be cancelled, and
		// its button only closes it.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	private void back() {
		if (needRefresh) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that it also reports needRefresh through back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是不是back键被按下了
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 40 is the request code used when the feedback screen is opened.
		if (requestCode == 40 && resultCode == RESULT_OK) {
			needRefresh = true;
		}
	}
}
