/*
 * Shows the signed-in user's QR code. On creation it fills in the name and title, then asks the
 * server for the code image. The reply comes back through qrcodeHandler, which either loads the
 * returned image address into the ImageView with Glide, shows a dialog with the server message, or
 * shows a failure toast. The pause and resume hooks report page visits to Baidu statistics.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;

public class MyQuickmarkActivity extends Activity {
	private AppModel app;
	private ImageView img_quickmark;
	private static final int IMAGE_HALFWIDTH = 40;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_quickark);
		app = (AppModel) this.getApplication();
		initActivity();
	}

	private void initActivity() {
		String username = getIntent().getStringExtra("username");
		TextView text_name = (TextView) findViewById(R.id.text_name);
		text_name.setText(username);
		((TextView) findViewById(R.id.title_name)).setText("我的二维码");
		((RelativeLayout)findViewById(R.id.sure)).setVisibility(View.INVISIBLE);
		img_quickmark = (ImageView) findViewById(R.id.img_quickmark);
		sendonCodeRequest();
	}

	private void sendonCodeRequest() {
		// The endpoint is the configured service base URL with "/user/QRCode" appended.
		String url = app.getSettingsModel().service_Url + "/user/QRCode";
		app.getRequestBuilder().sendLoginCodeaRequest(qrcodeHandler, url);
	}

	private Handler qrcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message code 1 carries the raw response bytes under "resp", and code 2 means the
			// request failed.
			if (msg.what == 1) {
				String data = app.getParseResponce().erweiResponce(
						msg.getData().getByteArray("resp"));// 在这边进行拦截http请求返回的状态码信息

				// A success reply has the form "T#<image address>". For example, "T#abc" splits
				// into ["T","abc"], and "abc" is then loaded.
				if ((data.split("#")[0]).equals("T")) {
					String map = data.split("#")[1];
					Glide.with(MyQuickmarkActivity.this).load(map).into(img_quickmark);
					// 二维码 生成
				}else if (data != null && data.equals("F") && "998".equals(HttpMsg.result_code)) {
                    productMsgs(HttpMsg.result_msg);
                }
			}else if(msg.what == 2){
				Toast.makeText(MyQuickmarkActivity.this,
						R.string.msg_communication_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	private void productMsgs(String msg) {
		// This avoids building a dialog for a window that is already closing.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.simpledialog_title)).setMessage(msg).setCancelable(false).setPositiveButton(getString(R.string.btn_confirm), new DialogInterface.OnClickListener() {
			// The listener does nothing, because pressing the button already dismisses the dialog.
			// Since setCancelable(false) is set, pressing back does not close it.
			public void onClick(DialogInterface dialogInterface,
					int i) {
			}
		}).show();
	}
	public void btnClick(View view) {
		// Only the back control is handled, and it closes this screen.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This is paired with StatService.onResume so the visit time on this page is recorded.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
