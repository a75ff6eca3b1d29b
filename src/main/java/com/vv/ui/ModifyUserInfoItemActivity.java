/*
 * Lets the user edit one item of their profile, chosen by the "from_id" extra, which is read only
 * when "from" names Personal_DetailsActivity or Organizing_DataActivity. refreshView adapts the
 * title, the hint and the visible layout to that id. For ids 2 and 7 it swaps in a layout that
 * holds a radio group, and picking an option returns its text at once. For the other ids the typed
 * text is saved through the title button. Ids 1 and 3 to 6 hand the text back as the "userInfo"
 * result. Any other id posts it to the server as a nickname, and the screen closes only when the
 * server reply is handled as a success.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.view.ClearEditText;

/**
 * 修改用户资料小分类
 */
public class ModifyUserInfoItemActivity extends Activity {

	private TextView title_name_txt;
	private RelativeLayout title_leftt;

	private ClearEditText search_txt1;
	private LinearLayout linearLayout_one;
	private LinearLayout linearLayout_two;
	private LinearLayout linearLayout_three;

	private RadioGroup group;
	private RadioGroup group_one;

	private AppModel app;

	private String from;
	// 页面传递过来的ID，用来判断需要修改用户哪一部分信息
	private String from_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyuserinfoitem);
		app = (AppModel) getApplication();
		initView();
		Bundle b = getIntent().getExtras();
		if (b != null) {
			from = b.getString("from");
			// refreshView runs only for a non-empty from_id; otherwise the default nickname title
			// set in initView stays.
			if (from.equals("Personal_DetailsActivity")
					|| from.equals("Organizing_DataActivity")) {
				from_id = b.getString("from_id");
				// An empty id is treated like a missing one, so the screen keeps its default
				// layout.
				if (from_id != null && !from_id.equals("")) {
					refreshView();
				}
			}
		}
	}

	private void initView() {
		title_leftt = (RelativeLayout) findViewById(R.id.title_leftt);
		title_leftt.setVisibility(View.VISIBLE);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText(R.string.nicheng);
		search_txt1 = (ClearEditText) findViewById(R.id.search_txt1);

		linearLayout_one = (LinearLayout) findViewById(R.id.linearLayout_one);

		linearLayout_two = (LinearLayout) findViewById(R.id.linearLayout_two);
		linearLayout_three = (LinearLayout) findViewById(R.id.linearLayout_three);

		group = (RadioGroup) findViewById(R.id.radioGroup);
		// Each change of selection ends the screen straight away and returns the chosen button's
		// label as "userInfo", with no separate confirm step.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The id is read back from the group rather than from checkedId; both name the
				// newly checked button here.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) ModifyUserInfoItemActivity.this
						.findViewById(radioButtonId);
				Intent intent = new Intent();
				intent.putExtra("userInfo", rb.getText());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		group_one = (RadioGroup) findViewById(R.id.radioGroup_one);
		group_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) ModifyUserInfoItemActivity.this
						.findViewById(radioButtonId);
				Intent intent = new Intent();
				intent.putExtra("userInfo", rb.getText());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void refreshView() {
		// Ids 2 and 7 hide the text-entry layout and the save button, and show the second or third
		// layout with its radio group. Ids 1 and 3 to 6 change only the title and hint. An
		// unlisted id leaves every view as initView set it.
		if (from_id.equals("1")) {
			title_name_txt.setText(R.string.title_name_txt1);
			search_txt1.setHint(R.string.search_txt1);
		} else if (from_id.equals("2")) {
			title_name_txt.setText(R.string.title_name_txt2);
			search_txt1.setHint(R.string.search_txt2);
			linearLayout_one.setVisibility(View.GONE);
			linearLayout_two.setVisibility(View.VISIBLE);
			title_leftt.setVisibility(View.GONE);
		} else if (from_id.equals("3")) {
			title_name_txt.setText(R.string.title_name_txt3);
			search_txt1.setHint(R.string.search_txt3);
		} else if (from_id.equals("4")) {
			title_name_txt.setText(R.string.title_name_txt4);
			search_txt1.setHint(R.string.search_txt4);
		} else if (from_id.equals("5")) {
			title_name_txt.setText(R.string.title_name_txt5);
			search_txt1.setHint(R.string.search_txt5);
		} else if (from_id.equals("6")) {
			title_name_txt.setText(R.string.title_name_txt6);
			search_txt1.setHint(R.string.search_txt6);
		} else if (from_id.equals("7")) {
			title_name_txt.setText(R.string.title_name_txt7);
			search_txt1.setHint(R.string.search_txt7);
			linearLayout_one.setVisibility(View.GONE);
			linearLayout_three.setVisibility(View.VISIBLE);
			title_leftt.setVisibility(View.GONE);
		}
	}

	/*
	 * 对界面中的按钮、文本进行点击、触摸或输入事件监听
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		// Closing this way sets no result, so the caller receives the default cancelled result.
		case R.id.title_left_bt:
			title_leftt.setVisibility(View.GONE);
			finish();
			break;
		case R.id.title_leftt:
			saveUserInfo();
			break;
		default:
			break;
		}

	}

	private void saveUserInfo() {
		// An input that is empty after trimming is ignored silently, so the screen stays open with
		// no message.
		if (from_id != null && !from_id.equals("")) {
			String inputStr = search_txt1.getText().toString().trim();
			if (inputStr != null && !inputStr.equals("")) {
				if (from_id.equals("1") || from_id.equals("3")
						|| from_id.equals("4") || from_id.equals("5")
						|| from_id.equals("6")) {
					Intent intent = new Intent();
					intent.putExtra("userInfo", inputStr);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Every id outside 1 and 3 to 6 reaches the server call here, not only the ids
					// whose save button is visible.
					updateNickName(inputStr);
				}
			}
		}

	}

	public void updateNickName(String nickName) {

		// The 0 passed first and the handler given next are consumed by the request builder, which
		// reports back through updateNickNameHandler.
		String url = app.getSettingsModel().service_Url + "/user/updateNickName";
        app.getRequestBuilder().updateNickNameRequest(0, updateNickNameHandler,
                url, nickName);

	}

	private Handler updateNickNameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 1 carries the raw response bytes under "resp". what 2 signals a failed request
			// and only shows a toast, leaving the input in place for another try.
			if (msg.what == 1) {
				String resultCode = app.getParseResponce()
						.parseLoginResponce(
								msg.getData().getByteArray("resp"));;
				// An "F" result keeps the screen open with the server message, and a null parse
				// keeps it open with a failure notice; any other result counts as success and closes
				// it.
				if (resultCode != null && resultCode.equals("F")) {
					productMsgs(HttpMsg.result_msg);
				} else if (resultCode == null) {
					Toast.makeText(ModifyUserInfoItemActivity.this,
							R.string.msg_communication_failed, Toast.LENGTH_LONG)
							.show();
				} else {
					// Unlike the local cases, success returns RESULT_OK with no "userInfo" extra.
					setResult(RESULT_OK);
					finish();
				}
			} else if (msg.what == 2) {
				Toast.makeText(ModifyUserInfoItemActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();

			}
		}

	};

	private void productMsgs(String msg) {
		// Skips the dialog while the activity is finishing, because showing one on a closing
		// window can fail.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg).setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							// The only button just dismisses the dialog, so the user stays on the
							// screen to correct the input.
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}
}
