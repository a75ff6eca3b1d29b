/*
 * Lists the user's shopping-guide contacts fetched from the server, sorted by a pinyin key, and
 * lets the user open or delete one. onCreate calls initActivity, which sends the list request
 * behind a wait dialog. dataHandler dismisses that dialog, parses the bytes under "resp" and, on
 * success, fills the adapter. Row views carry their FriendListModel as the view tag, which
 * btnClick reads to open that contact or start a deletion. delObj ties a delete request to its
 * reply: it is set when the request goes out and cleared by myhandler before the reply is handled.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.ListViewAdapter;
import com.vv.beelade.R;
import com.vv.db.CommunicationBookService;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.FriendListModel;
import com.vv.utils.PinyinComparator;
import com.vv.utils.PinyingUtils;

import java.util.Collections;
import java.util.List;

public class ShoppingGuideActivity extends Activity {
	private List<FriendListModel> friendList;
	private ListView saler_listview;
	private ListViewAdapter adapter;
	private AppModel app;
	private Dialog waitbar;
	private FriendListModel delObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shoppingguide);

		app = (AppModel) getApplication();
		initActivity();
	}

	private void initActivity() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("导购");

		RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.sure);
		rl_right.setVisibility(View.INVISIBLE);

		saler_listview = (ListView) findViewById(R.id.saler_listview);
		saler_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		sendGetDataRequest();
	}

	private void sendGetDataRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/user/salerFriendList";
		app.getRequestBuilder().sendLoginCodeaRequest(dataHandler, url);
	}

	/**
	 * A what of 1 carries a reply under "resp", and a what of 2 marks a failed exchange. The wait
	 * dialog is dismissed first in either case.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null)
				waitbar.dismiss();
			if (msg.what == 1) {
				friendList = app.getParseResponce()
						.processShoppingGuideList(msg.getData().getByteArray("resp"));
				// Needs both the shared HttpMsg.result flag to equal "T" and a non-null list;
				// otherwise the server's result_msg is shown.
				if (HttpMsg.result.equals("T") && friendList != null) {
					initAdaper(friendList);
				} else {
					Toast.makeText(ShoppingGuideActivity.this, HttpMsg.result_msg, Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 2)
				Toast.makeText(ShoppingGuideActivity.this, R.string.msg_communication_failed, Toast.LENGTH_LONG).show();

		}
	};

	private void initAdaper(List<FriendListModel> friendList2) {
		// An empty list returns early, so no adapter is set and the list stays blank with no
		// message.
		if (friendList2 == null || friendList2.size() <= 0)
			return;

		// py is filled on every item from its nick name before the sort runs.
		for (FriendListModel temp : friendList2) {
			String py = PinyingUtils.getAlpha(temp.getNickName());
			temp.setPy(py);
		}
		Collections.sort(friendList2, new PinyinComparator());

		// Built from the sorted friendList2, which is the activity's friendList field, the same
		// list myhandler removes from.
		adapter = new ListViewAdapter(this, R.id.itemTv, friendList2);
		saler_listview.setAdapter(adapter);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				setResult(Activity.RESULT_CANCELED);
				this.finish();
				break;
			case R.id.img_portrait:
				FriendListModel friend = (FriendListModel) v.getTag();
				checkFriendInfo(friend.getCode(), friend.getUserId());
				break;
			case R.id.itme_product:
				FriendListModel friend1 = (FriendListModel) v.getTag();
				checkFriendInfo(friend1.getCode(), friend1.getUserId());
				break;
			case R.id.item_delete:
				// Acts as an in-flight guard: while one delete waits for its reply, taps on any
				// other delete button are ignored.
				if (delObj != null)
					break;
				delObj = (FriendListModel) v.getTag();
				sendDelete(delObj.getCode());
				break;
		}
	}

	private void checkFriendInfo(String Code, String frinedId) {
		Intent intent = new Intent(this, UserFriendActivity.class);
		intent.putExtra("friendCode", Code);
		intent.putExtra("frinedId", frinedId);
		intent.putExtra("Index", "ShoppingGuideActivity");
		// Request code 14, with Index naming this screen as the caller.
		startActivityForResult(intent, 14);
	}

	private void sendDelete(String delCode) {
		String url = app.getSettingsModel().service_Url + "/user/delUserFriend";
		app.getRequestBuilder().delFridend(myhandler, url, delCode);
	}

	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// delObj is copied and cleared on every reply, including what 2, so a failed exchange
			// does not block later deletes.
			FriendListModel target = delObj;
			delObj = null;
			if (msg.what == 1) {
				boolean status = app.getParseResponce().getResponseStatus(msg.getData().getByteArray("resp"));
				if (status) {
					// On success, the contact leaves the list, the view is refreshed, and the
					// contact is then passed to CommunicationBookService for deletion.
					friendList.remove(target);
					adapter.notifyDataSetChanged();
					CommunicationBookService.deleteCommunicationBookObject(target);
					Toast.makeText(ShoppingGuideActivity.this, "删除好友成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ShoppingGuideActivity.this, "删除好友失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	// 将页面返回键用物理键“返回”替换掉
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent Kevent) {
		// Back sets RESULT_CANCELED and finishes, and returns true so the key counts as handled.
		// Other keys get the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		} else
			result = super.onKeyDown(keyCode, Kevent);

		return result;
	}

	private void showWaitBar() {
		if (waitbar != null)
			waitbar = null;
		// The new dialog replaces the reference, so the handlers and onDestroy dismiss only the
		// latest one.
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg), true, false, null);
		// 在点击Dialog外面时不消失
		waitbar.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onDestroy() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
