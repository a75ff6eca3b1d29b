/*
 * Lets the user type a consultation question for the store whose id arrives in the launching
 * intent, and submits it to the server. Tapping the confirm bar checks the text length, shows a
 * cancellable progress dialog and hands the request to the app's request builder along with
 * loginHandler. The handler later dismisses that dialog, turns the reply into a message, and shows
 * it in an alert whose button closes the screen. The waitbar and canceled fields are shared
 * between submission, the dialog's cancel listener and the handler.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;

public class MyconsultActivity extends Activity {
	private RelativeLayout back, sure;
	private TextView btn_notarize, btn_release, title_name, text_views;
	private EditText edittext;
	private int CNT = 200;
	private AppModel app;
	private String problem, storeId, storeID;
	private ClickListener clickListener;
	private boolean canceled;
	private Dialog waitbar;
	/**
	 * what 1 carries the raw reply bytes under "resp"; what 2 means the request failed. A reply
	 * that is neither "T" nor code "998" shows nothing, so the user is left on the form.
	 */
	private Handler loginHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = null;
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				result = app
						.getParseResponce()
						.parseLoginResponce(
								msg.getData().getByteArray("resp"));

				// The parser's return value is checked, but the static HttpMsg fields decide which
				// message is shown.
				if (result != null && HttpMsg.result.equals("T")) {
					showLoginResult(HttpMsg.result_msg);
				} else if (HttpMsg.result_code.equals("998")) {
					showLoginResult(HttpMsg.result_msg);
				}
			} else if (msg.what == 2) {
				result = getResources().getString(R.string.msg_communication_failed);
				showLoginResult(result);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myconsult);
		app = (AppModel) getApplication();
		initialize();
	}

	private void initialize() {
		// May be null if the caller did not supply the extra; it is passed on unchanged.
		storeId = getIntent().getStringExtra("store_id");
		back = (RelativeLayout) findViewById(R.id.back);
		sure = (RelativeLayout) findViewById(R.id.sure);
		title_name = (TextView) findViewById(R.id.title_name);

		btn_notarize = (TextView) findViewById(R.id.btn_notarize);
		btn_release = (TextView) findViewById(R.id.btn_release);
		btn_release.setText("发布");
		text_views = (TextView) findViewById(R.id.text_views);
		edittext = (EditText) findViewById(R.id.edittext);
		title_name.setText("我的咨询");

		btn_notarize.setVisibility(View.GONE);
		btn_release.setVisibility(View.VISIBLE);
		clickListener = new ClickListener();
		back.setOnClickListener(clickListener);
		sure.setOnClickListener(clickListener);
	}

	private void referMyCounselorRequest(String problem, String storeId) {
		showWaitBar();
		if (canceled) {
			return;
		}
		String methodUrl = app.getSettingsModel().service_Url
				+ "/problem/addAdvisoryProblem";
		app.getRequestBuilder().referMyCounselorRequest(0, loginHandler,
				methodUrl, problem, storeId);

	}

	/**
	 * Skips the dialog when the activity is already closing, since showing one then would fail.
	 */
	private void showLoginResult(String result) {
		if (isFinishing()) {
			return;
		}
		// Not cancellable, so the confirm button is the only way out, and it always finishes with
		// RESULT_OK, even for failure messages.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(result).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(RESULT_OK);
								finish();
							}
						}).show();
	}

	private void showWaitBar() {

		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		// Cancellable by the back key, which sets canceled but does not stop a request already
		// sent.
		waitbar = ProgressDialog.show(MyconsultActivity.this, null,
				getString(R.string.loading_submit), true, true,
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						canceled = true;
					}
				});
		// Prevents an outside tap from dismissing the dialog.
		waitbar.setCanceledOnTouchOutside(false);

	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:

				finish();
				break;
			case R.id.sure:
				// Appending "" turns the Editable into a String.
				problem = edittext.getText() + "";
				// For example, 14 characters show the toast, while 15 send the request.
				if (problem.length() < 15) {
					// Here 0 equals Toast.LENGTH_SHORT.
					Toast.makeText(MyconsultActivity.this, "咨询数字少于15字", 0)
							.show();
				} else {
					referMyCounselorRequest(problem, storeId);
				}

				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the StatService.onResume call below so Baidu statistics can time each visit.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing so it does not outlive its window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
