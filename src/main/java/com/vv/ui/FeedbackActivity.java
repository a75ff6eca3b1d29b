/*
 * Shows a feedback form whose title-bar submit button sends the typed suggestion and phone number
 * to the server's suggestFeedback endpoint, with the reply handled in mHandler. If the text is
 * exactly "change server", a dialog built from a fixed JSON string lets the user pick a community,
 * guide-book or app base URL, which is saved into the application's settings model. Changing the
 * app base URL clears the cookie and, if the user is logged in, logs in again against the new
 * address. A successful re-login logs out of the IM kit and logs back in, stores the user ids and
 * finishes with RESULT_OK. Both network requests share one progress dialog and cancel flag.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.vv.adpater.SelecteUrlAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 反馈
 */
public class FeedbackActivity extends Activity {
	/**
	 * Application-wide model that gives access to settings, user data, the request builder and the
	 * response parser; set in onCreate before any click can use it.
	 */
	private AppModel app;
	private ClearEditText photoname_txt_two;
	private EditText edittext;
	/**
	 * IM kit whose login service is logged out and logged in again after a re-login succeeds.
	 */
	private YWIMKit mIMKit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		app = (AppModel) this.getApplication();
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
		infor();
		// The thread policy only logs violations, but the VM policy's penaltyDeath ends the
		// process on a leaked SQLite or closable object.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().penaltyDeath().build());
	}

	/**
	 * Makes the title bar's left area visible and labels it as the submit action, then caches the
	 * two inputs that btnClick reads.
	 */
	private void infor() {
		((RelativeLayout) findViewById(R.id.title_leftt)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txt_leftv)).setText("提交");
		((TextView) findViewById(R.id.title_name_txt)).setText("建议与反馈");
		photoname_txt_two = (ClearEditText) findViewById(R.id.photoname_txt_two);
		edittext = (EditText) findViewById(R.id.edittext);
	}

	/**
	 * Click handler shared by the title-bar views: title_leftt submits or opens the server
	 * chooser, title_left_bt cancels and closes.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftt:
			String suggest = edittext.getText().toString();
			// Exact, case-sensitive match on the whole text; any other text, including one with
			// extra spaces, is sent as normal feedback.
			if (suggest != null && suggest.equals("change server")) {
				processBody((sendGetServiceUrlRequest()));
			} else {
				// The phone number is sent exactly as typed, even when empty.
				String telephone = photoname_txt_two.getText().toString();
				sendSubmitFeedBackLoginRequest(suggest, telephone);
			}
			break;
		case R.id.title_left_bt:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		default:
			break;
		}
	}

	// 提交反馈
	private void sendSubmitFeedBackLoginRequest(String suggest, String telephone) {
		// The wait bar shown here is dismissed by mHandler when any reply message arrives.
		showWaitBar(getString(R.string.loading_submit));
		if (!canceled) {
			StringBuilder methodUrl = new StringBuilder();
			// The endpoint is appended to the current service base, so a base of B/api yields
			// B/api/user/suggestFeedback.
			methodUrl.append(app.getSettingsModel().service_Url);
			methodUrl.append("/user/suggestFeedback");
			app.getRequestBuilder().feedbackRequest(mHandler,
					methodUrl.toString(), suggest, telephone);
		}
	}

	/**
	 * what 1 carries the reply bytes under "resp" and what 2 means a communication failure; any
	 * other value only dismisses the wait bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == 1) {
				Bundle data = msg.getData();
				byte[] result = data.getByteArray("resp");
				// Parsing fills the static HttpMsg fields that the checks below read, so it must
				// run first.
				String response = app.getParseResponce().parseLoginResponce(
						result);
				// Success needs a non-null parse result and result "T"; code "998" shows the
				// server's message, and any other failure shows nothing.
				if (response != null && HttpMsg.result.equals("T")) {
					Toast.makeText(FeedbackActivity.this, " 反馈成功", 1)
							.show();

				} else if (HttpMsg.result_code.equals("998")) {
					showLoginResult(HttpMsg.result_msg);
				}
			} else if (msg.what == 2) {
				showLoginResult(getResources().getString(
						R.string.msg_communication_failed));
			}
		};
	};

	private String sendGetServiceUrlRequest() {

		// Fixed chooser data: three groups (discuz, decorate, app), each with a display "name" and
		// two URL entries, discuzUrl and testUrl.
		String url = "{'discuz':{'name':'shequ',"
				+ "'discuzUrl':'http://club.decor-app.example','testUrl':'http://172.16.150.73'},"
				+ "'decorate':{'name':'baodian',"
				+ "'discuzUrl':'http://www.decor-guide.example','testUrl':'http://www.decor-guide.example'},"
				+ "'app':{'name':'App','discuzUrl':'https://www.decor-app.example',"
				+ "'testUrl':'http://172.16.150.68:8080/appprod'}}";
		return url;
	}

	/**
	 * Builds the group keys plus, for each group, parallel lists of entry keys and URL values with
	 * "name" left out, so index i in child_map and url_map describes the same entry.
	 */
	private void processBody(String body) {

		try {
			JSONObject bodyJson = new JSONObject(body);
			List<String> group_list = new ArrayList<String>();
			Map<String, List<String>> child_map = new HashMap<String, List<String>>();
			Map<String, List<String>> url_map = new HashMap<String, List<String>>();
			Iterator<String> it = bodyJson.keys();
			while (it.hasNext()) {
				String group = it.next();
				group_list.add(group);
				List<String> child_list = new ArrayList<String>();
				List<String> url_list = new ArrayList<String>();
				JSONObject json = bodyJson.getJSONObject(group);
				Iterator<String> it2 = json.keys();
				while (it2.hasNext()) {
					String child2 = it2.next();
					if (!child2.equals("name")) {
						String url = json.getString(child2);
						child_list.add(child2);
						url_list.add(url);
					}
				}
				child_map.put(group, child_list);
				url_map.put(group, url_list);
			}
			showSelectUrlDialog(group_list, child_map, url_map);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showSelectUrlDialog(final List<String> evaluationHome,
			final Map<String, List<String>> childMap,
			final Map<String, List<String>> urlMap) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog menuDialog = builder.create();
		// The dialog is shown before its window content is set, so the inflated layout replaces
		// the alert's built-in one.
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setTitle("选择连接地址");
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_selecte_url, null);
		dialogWindow.setContentView(view);

		ExpandableListView list = (ExpandableListView) view
				.findViewById(R.id.url_listview);
		final SelecteUrlAdapter mAdapter = new SelecteUrlAdapter(this,
				evaluationHome, childMap);
		list.setAdapter(mAdapter);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Settings are reloaded first so the comparisons below use the stored values.
				app.getSettingsService().loadSettings();
				String group = evaluationHome.get(groupPosition);
				String childName = childMap.get(group).get(childPosition);
				String childUrl = urlMap.get(group).get(childPosition);
				// discuz adds "/" to testUrl and "/group.php" to discuzUrl; with base B, picking
				// discuzUrl stores B/group.php as communityUrl. Saving and the toast happen only
				// on a change, but the dialog closes either way.
				if (group.equals("discuz")) {
					String selectUrl = childUrl;
					if (childName.equals("testUrl")) {
						selectUrl += "/";
					} else
						selectUrl += "/group.php";
					if (!selectUrl
							.equals(app.getSettingsModel().communityUrl)) {
						app.getSettingsModel().communityUrl = selectUrl;
						app.getSettingsService().saveSettings();
						Toast.makeText(FeedbackActivity.this, "社区地址切换成功",
								Toast.LENGTH_SHORT).show();
					}
					menuDialog.dismiss();
				} else if (group.equals("decorate")) {
					// Picking either decorate entry stores its base plus "/index.php" as
					// finishBookUrl.
					String selectUrl = childUrl + "/index.php";
					if (!selectUrl.equals(app.getSettingsModel().finishBookUrl)) {
						app.getSettingsModel().finishBookUrl = selectUrl;
						app.getSettingsService().saveSettings();
						Toast.makeText(FeedbackActivity.this, "装修宝典地址切换成功",
								Toast.LENGTH_SHORT).show();
					}
					menuDialog.dismiss();
				} else if (group.equals("app")) {
					// The app base gets "/api"; the cookie is cleared before the new base is
					// saved, so later requests start without the old server's session.
					String selectUrl = childUrl + "/api";
					if (!selectUrl.equals(app.getSettingsModel().service_Url)) {
						app.getSettingsModel().setCookie("");
						app.getSettingsModel().service_Url = selectUrl;
						app.getSettingsService().saveSettings();
						// Re-login uses the stored loginId and password only when the user is
						// marked logged in, and its reply arrives in loginHandler.
						if (app.getUserModel().loginStatus) {
							sendLoginRequest(app.getUserModel().loginId, app
									.getUserModel().password);
						}
						Toast.makeText(FeedbackActivity.this, "App地址切换成功",
								Toast.LENGTH_SHORT).show();
					}
					menuDialog.dismiss();
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});
	}

	// 登录
	private void sendLoginRequest(String loginId, String password) {
		// Shares waitbar and canceled with the feedback request.
		showWaitBar(getString(R.string.login_msg));
		if (!canceled) {
			StringBuilder methodUrl = new StringBuilder();
			methodUrl.append(app.getSettingsModel().service_Url);
			methodUrl.append("/user/loginByPassword");
			app.getRequestBuilder().sendLoginRequest(0, loginHandler,
					methodUrl.toString(), loginId, password);
		}
	}

	/**
	 * Same message protocol as mHandler, but a success is parsed with loginByPasswordResponce and
	 * passed to loginSuccess.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == 1) {
				Bundle data = msg.getData();
				byte[] result = data.getByteArray("resp");
				String response = app.getParseResponce().loginByPasswordResponce(result);
				if (response != null && HttpMsg.result.equals("T")) {
					loginSuccess(response);
				} else if (HttpMsg.result_code.equals("998")) {
					showLoginResult(HttpMsg.result_msg);
				}
			} else if (msg.what == 2) {
				showLoginResult(getResources().getString(
						R.string.msg_communication_failed));
			}
		};
	};

	// 登录成功处理
	private void loginSuccess(String result) {
		// The reply must hold at least four '#'-separated fields; "a#b#c#d" gives IM user id a, IM
		// password b, user code c and user id d, and fewer fields throw
		// ArrayIndexOutOfBoundsException.
		String[] parts = result.split("#");
		String userid = parts[0];
		String pwd = parts[1];
		String ucode = parts[2];
		String uid = parts[3];
		IYWLoginService loginService = mIMKit.getLoginService();
		// Logout and login are both asynchronous, and their callbacks only write log lines.
		loginService.logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... results) {
				Log.e("xxx登出成功", results + "");

			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int errCode, String description) {
				Log.e("xxx登出失败", errCode + description);

			}
		});
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, pwd);
		loginService.login(loginParam, new IWxCallback() {

			@Override
			public void onSuccess(Object... results) {
				Log.e("xxx登陆成功", results + "");

			}

			@Override
			public void onProgress(int progress) {
				Log.e("xxx", progress + "");

			}

			@Override
			public void onError(int errCode, String description) {
				Log.e("xxx登陆失败", errCode + description);

			}
		});
		// uid is stored as the model's id and ucode as its userId.
		app.getUserModel().id = uid;
		app.getUserModel().userId = ucode;
		app.getUserModel().loginStatus = true;
		app.getUserService().saveUser();
		app.getSettingsService().saveSettings();
		// The activity closes right after starting the IM calls and does not wait for their
		// callbacks.
		this.setResult(Activity.RESULT_OK);
		this.finish();
	}

	private Dialog waitbar;
	private boolean canceled = false;

	/**
	 * Clears the cancel flag and shows an indeterminate progress dialog that the back key can
	 * cancel, which sets canceled; touching outside it does not cancel it.
	 */
	private void showWaitBar(String msg) {
		if (waitbar != null) {
			waitbar = null;
		}
		canceled = false;
		waitbar = ProgressDialog.show(this, null, msg, true, true,
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						canceled = true; // 通过这个变量来控制是否继续执行登陆
					}
				});
		waitbar.setCanceledOnTouchOutside(false);
	}

	private void showLoginResult(String msg) {
		// No alert is built while the activity is finishing, because its window is about to go
		// away.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.simpledialog_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(this.getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							// Empty listener: the confirm button only closes the alert.
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes with RESULT_CANCELED, the same as the title_left_bt button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the wait bar so it does not outlive the activity's window.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
