/*
 * Shows whether QQ, WeChat and Weibo accounts are bound to the user, and lets the user unbind them
 * or bind WeChat. Each load sends the binding-list request behind a wait dialog, and mHandler
 * turns each reply entry into a bound or unbound label with a color. btnClick decides what to do
 * by comparing a label's text with the bound string, so the labels act as the screen's binding
 * state. Confirming an unbind, or an OK result from WeChat binding under request code 48, ends by
 * sending the list request again to refresh the labels.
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
import android.widget.TextView;
import android.widget.Toast;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;

import java.util.List;

public class ThirdPartyLoginPlatformActivity extends Activity {
	private AppModel app;
	private Dialog waitbar;
	/**
	 * Hold the per-platform state on screen. btnClick compares their text with the bound string to
	 * choose between unbinding and binding.
	 */
	private TextView sina_weibo, qq_text, text_weixin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_third_party_login_platform);
		app = (AppModel) getApplication();
		TextView title = (TextView) findViewById(R.id.title_name_txt);
		title.setText(R.string.title_binding_third_party_account);

		sina_weibo = (TextView) findViewById(R.id.sina_weibo);
		qq_text = (TextView) findViewById(R.id.qq_text);
		text_weixin = (TextView) findViewById(R.id.text_weixin);//微信
		sendthirdBindingLsRequest();
	}

	/**
	 * Replies arrive with a what of 1, with bytes under "resp", or 2, for a failed exchange. The
	 * wait dialog is dismissed first either way.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == 1) {
				List<String> result = app.getParseResponce().thirdBindingLsResponce(msg.getData().getByteArray("resp"));
				if (result != null && HttpMsg.result.equals("T")) {
					for (int i = 0; i < result.size(); i++) {
						String temp = result.get(i);
						if (temp != null && !temp.equals("")) {
							// Each entry is split on '#' into a platform key and a flag. For
							// example, "QQ#true" gives ["QQ","true"], so qq_text reads bound in
							// grey, while "WEIXIN#false" leaves text_weixin unbound in blue. Keys
							// other than these three change nothing.
							String[] strs = temp.split("#");
							if (strs[0].equals("QQ")) {
								// Boolean.parseBoolean is true only for "true" in any letter case,
								// so any other flag shows the platform as unbound.
								if (Boolean.parseBoolean(strs[1])) {
									qq_text.setText("已绑定");//qq
									qq_text.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.grey_color));
								} else {
									qq_text.setText("未绑定");
									qq_text.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.blue_color));
								}
							} else if (strs[0].equals("WEIXIN")) {
								if (Boolean.parseBoolean(strs[1])) {
									text_weixin.setText("已绑定");//微信
									text_weixin.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.grey_color));
								} else {
									text_weixin.setText("未绑定");//微信
									text_weixin.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.blue_color));
								}
							} else if (strs[0].equals("WEIBO")) {
								if (Boolean.parseBoolean(strs[1])) {
									sina_weibo.setText("已绑定");//新浪
									sina_weibo.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.grey_color));
								} else {
									sina_weibo.setText("未绑定");//新浪
									sina_weibo.setTextColor(ThirdPartyLoginPlatformActivity.this.getResources().getColor(R.color.blue_color));
								}
							}
						}
					}


				} else {
					if (HttpMsg.result_code.equals("998")) {

					} else {

					}
				}

			} else if (msg.what == 2) {
				Toast.makeText(ThirdPartyLoginPlatformActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}

		}
	};

	private void sendthirdBindingLsRequest() {//查询第三方绑定信息状态
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/user/thirdBindingLs";
		app.getRequestBuilder().sendLoginCodeaRequest(mHandler, url);

	}

	private void showWaitBar() {
		if (waitbar != null)
			waitbar = null;
		waitbar = ProgressDialog.show(ThirdPartyLoginPlatformActivity.this, null, getString(R.string.msg_loading), true, false, null);
		// 在点击Dialog外面时不消失
		waitbar.setCanceledOnTouchOutside(false);

	}

	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.login_wechat:
				// A bound account opens the unbind confirmation. An unbound one opens the verify
				// screen with request code 48, and its OK result refreshes the list.
				if (text_weixin.getText().equals("已绑定")) {
					showAlertDialog("WEIXIN");
				} else {
					Intent it = new Intent(this, LoginThirdPartyPlatformVerifyActivity.class);
					it.putExtra("type", "Wechat");
					it.putExtra("ThirdParty", "ThirdPartyLoginPlatformActivity");
					this.startActivityForResult(it, 48);
				}
				break;
			// Weibo and QQ only offer unbinding here, so a tap while the label does not read bound
			// does nothing.
			case R.id.login_sina:
				if (sina_weibo.getText().equals("已绑定")) {
					showAlertDialog("WEIBO");
				}
				break;
			case R.id.login_qq:
				if (qq_text.getText().equals("已绑定")) {
					showAlertDialog("QQ");
				}
				break;
			case R.id.title_left_bt:
				setResult(Activity.RESULT_CANCELED);
				this.finish();
				break;
		}
	}

	private void showAlertDialog(final String type) {

		// The dialog cannot be cancelled with back. Only confirm sends the unbind request for
		// type; cancel just closes it.
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage("您确定要解除绑定？\n解除绑定将无法与朋友分享体验")
				.setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendunbindingThirdRequest(type);
					}
				}).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();
	}

	private void sendunbindingThirdRequest(String Type) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/user/unbindingThird";
		// Type is one of the keys the list reply uses (WEIXIN, WEIBO or QQ) and is passed on as
		// given.
		app.getRequestBuilder().sendunbindingThirdRequest(unbindingHandler, url, Type);

	}

	private Handler unbindingHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));

				// On success, no label is changed directly; the list is fetched again so the
				// labels follow the server's state.
				if (result != null && HttpMsg.result.equals("T")) {
					sendthirdBindingLsRequest();
				} else {
					if (HttpMsg.result_code.equals("998")) {

					} else {

					}
				}

			} else if (msg.what == 2) {
				Toast.makeText(ThirdPartyLoginPlatformActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the WeChat verify screen started in btnClick leads to a refresh.
		if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
			sendthirdBindingLsRequest();
		}
	}

	@Override
	protected void onDestroy() {
		if (waitbar != null) {
			// Dismisses a dialog that is still showing if the activity ends before a reply
			// arrives.
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
