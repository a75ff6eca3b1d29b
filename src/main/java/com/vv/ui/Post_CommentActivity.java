/*
 * Sends a comment with a whole-number score for a store or mall, then leads to a result dialog.
 * onCreate keeps the three extras and the two input views. btnClick checks the text, shows a
 * non-cancelable wait bar and passes mHandler to the request builder. mHandler closes the wait bar
 * and then either opens the result dialog or shows a toast. The waitbar field is shared by
 * showWaitBar, mHandler and onDestroy, and each of them dismisses any dialog it holds.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;

/**
 * Writes a comment with a score on a store or a mall (extras refId, code, refType); a posted
 * comment ends in a dialog whose OK closes the screen with RESULT_OK.
 */
public class Post_CommentActivity extends Activity {

	private AppModel app;
	/**
	 * These are passed to the comment request exactly as received; an extra that is missing stays
	 * null.
	 */
	private String refId, code, refType;
	private EditText edittext;
	private RatingBar estimate_ratingbar;
	/**
	 * Null until the first submit; afterwards it holds the dialog shown while a request is out.
	 */
	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_post__comment);
		app = (AppModel) getApplication();

		Intent intent = getIntent();
		refId = intent.getStringExtra("refId");
		code = intent.getStringExtra("code");
		refType = intent.getStringExtra("refType");
		edittext = (EditText) findViewById(R.id.edittext);
		estimate_ratingbar = (RatingBar) findViewById(R.id.estimate_ratingbar);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.sure:
			// The text is trimmed, so text made only of spaces counts as empty and nothing is
			// sent.
			String content = edittext.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
			} else {
				showWaitBar();
				String url = app.getSettingsModel().service_Url + "/storeComment/addComment";
				// The score is the rating cast to int, which drops any half star: 3.5 stars is
				// sent as "3".
				app.getRequestBuilder().sendPostStoreCommentRequest(mHandler, url, refId, refType, code,
						String.valueOf((int) estimate_ratingbar.getRating()), content);
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the message code is checked, so any reply closes the wait bar,
			// including codes other than 1 and 2.
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
				// Only the reply string T counts as success; both branches show whatever text
				// HttpMsg.result_msg holds.
				if (result != null && result.equals("T")) {
					showResult(HttpMsg.result_msg);
				} else {
					Toast.makeText(Post_CommentActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(Post_CommentActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void showResult(String result) {
		// A reply that arrives after the screen has started finishing shows no dialog.
		if (isFinishing()) {
			return;
		}
		// The dialog cannot be cancelled, so OK is the only way out, and OK is what sets RESULT_OK
		// for the caller.
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title))
				.setMessage(result).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_OK);
						finish();
					}
				}).show();
	}

	private void showWaitBar() {
		// Any earlier wait bar is dismissed before the field is replaced, so a second submit does
		// not leave the first dialog on screen.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_submit), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a screen destroyed while a request is out from holding its wait
		// bar on a dead window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
