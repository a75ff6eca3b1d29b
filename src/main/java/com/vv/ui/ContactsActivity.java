/*
 * Shows the user's friend list sorted by pinyin initial, with a side letter bar for jumping and a
 * delete action on each item. onCreate shows the locally saved list at once when it has entries,
 * then always asks the server. A non-empty reply replaces the list, is sorted into a new adapter
 * and is saved locally. Deleting sends the friend's code, and myhandler removes that friend from
 * the list and the local store when the server accepts it. When opened with fromPage
 * "ChattingOperation", tapping a friend hands it to the chat contact selector instead of opening
 * the profile.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.taobao.openimui.sample.ChattingOperationCustomSample;
import com.vv.adpater.ListViewAdapter;
import com.vv.beelade.R;
import com.vv.db.CommunicationBookService;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.FriendListModel;
import com.vv.utils.ListViewDelete;
import com.vv.utils.MySideBar;
import com.vv.utils.PinyinComparator;
import com.vv.utils.PinyingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsActivity extends Activity implements MySideBar.OnTouchingLetterChangedListener {
	private boolean connectNet = false;

	private TextView overlay;
	private MySideBar myView; // 右侧快速索引
	private ListViewDelete listView;
	private OverlayThread overlayThread;
	private List<FriendListModel> newPersons;
	private ImageView txt_image;
	private RelativeLayout title_image;
	private TextView text_count;// 新朋友提示
	private AppModel app;
	private boolean canceled;
	private Dialog waitbar;
	private ListViewAdapter adapter;
	/**
	 * The friend whose delete request is pending; myhandler removes this object when the reply
	 * arrives. Only one is tracked, so a second delete before the first reply replaces it.
	 */
	private FriendListModel delObj;
	/**
	 * Extra "fromPage"; the value "ChattingOperation" makes a tap return the friend to the chat
	 * selector instead of opening the profile.
	 */
	private String fromPage = null;
	private Handler address_bookHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				List<FriendListModel> parsed = app.getParseResponce().addressBook(msg.getData().getByteArray("resp"));
				// A null or empty reply keeps whatever list is already shown.
				if (parsed != null && parsed.size() > 0) {
					newPersons = parsed;
					initAdaper(newPersons);
					CommunicationBookService.saveCommunicationBookList(newPersons);
				}
				// result_code drives the new-friend badge: "0" hides it, and any other value is
				// shown as its text.
				if (HttpMsg.result_code.equals("0")) {
					text_count.setVisibility(View.GONE);
				} else {
					text_count.setText(HttpMsg.result_code);
					text_count.setVisibility(View.VISIBLE);
				}
			} else {
				// Any message other than what 1 is reported as a communication failure.
				Toast.makeText(ContactsActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Has no handling of its own; it only schedules the overlay-hiding runnable on the UI thread
	 * that built the activity.
	 */
	private Handler handler = new Handler() {
	};
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				boolean status = app.getParseResponce().getResponseStatus(msg.getData().getByteArray("resp"));
				// Only a success status changes the list, the adapter and the local store.
				if (status) {
					newPersons.remove(delObj);
					adapter.notifyDataSetChanged();
					CommunicationBookService.deleteCommunicationBookObject(delObj);
					Toast.makeText(ContactsActivity.this, "删除好友成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ContactsActivity.this, "删除好友失败", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_book);
		this.app = ((AppModel) getApplication());
		TextView nameTitle = (TextView) findViewById(R.id.title_name_txt);
		nameTitle.setText("通讯录");
		title_image = (RelativeLayout) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);
		this.text_count = (TextView) findViewById(R.id.text_count);
		listView = (ListViewDelete) findViewById(R.id.listView);
		listView.setTextFilterEnabled(true);
		txt_image = (ImageView) findViewById(R.id.txt_image);
		txt_image.setImageDrawable(this.getResources().getDrawable(R.drawable.jia));
		overlay = (TextView) findViewById(R.id.tvLetter);
		overlay.setVisibility(View.INVISIBLE);
		myView = (MySideBar) findViewById(R.id.myView);
		myView.setOnTouchingLetterChangedListener(this);
		overlayThread = new OverlayThread();
		fromPage = this.getIntent().getStringExtra("fromPage");
		// The cached list is shown straight away; the server request below runs either way.
		newPersons = CommunicationBookService.getCommunicationBookList();
		if (newPersons != null && newPersons.size() > 0) {
			connectNet = false;
			initAdaper(newPersons);
		} else {
			connectNet = true;
		}
		addressBook();
	}

	/**
	 * 
	 * Title: addressBook
	 * 
	 * Description:获取通讯录信息
	 * 
	 */
	private void addressBook() {
		String url = this.app.getSettingsModel().service_Url + "/user/userFriendList";
		this.app.getRequestBuilder().sendLoginCodeaRequest(address_bookHandler, url);
	}

	private void initAdaper(List<FriendListModel> friendList) {
		if (friendList != null && friendList.size() > 0) {
			for (FriendListModel temp : friendList) {
				// Each friend gets a pinyin key from the nickname; the sort below and alphaIndexer
				// both depend on it.
				String py = PinyingUtils.getAlpha(temp.getNickName());
				temp.setPy(py);
			}
			Collections.sort(friendList, new PinyinComparator());
			// Built over newPersons rather than the parameter; every caller passes newPersons, so
			// both refer to the same sorted list.
			adapter = new ListViewAdapter(this, R.id.itemTv, newPersons);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 根据首字母获取其在列表中第一次出现的位置，找不到时返回0
	 */
	public int alphaIndexer(String s) {
		// Example: with keys [A.., B.., D..], "B" gives 1. "C" finds nothing and gives 0, the same
		// value as a match on the first item.
		int position = 0;
		if (newPersons != null) {
			for (int i = 0; i < newPersons.size(); i++) {
				if (newPersons.get(i).getPy().startsWith(s)) {
					position = i;
					break;
				}
			}
			return position;
		} else {
			return position;
		}
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		case R.id.title_image:
			Intent intent = new Intent(ContactsActivity.this, AddfriendsActivity.class);
			startActivityForResult(intent, 35);
			break;
		case R.id.search_txt:// 搜索
			Intent searchIntent = new Intent(ContactsActivity.this, FriendSearchActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.friend_requests:// 好友请求
			Intent intent1 = new Intent(ContactsActivity.this, AddContactstActivity.class);
			startActivityForResult(intent1, 41);
			break;
		case R.id.rl_shopping_guide:// 购物指南
			Intent intent2 = new Intent(ContactsActivity.this, ShoppingGuideActivity.class);
			startActivityForResult(intent2, 39);
			break;
		case R.id.img_portrait:
			// The row's view tag holds its FriendListModel.
			FriendListModel objstr = (FriendListModel) view.getTag();
			if (fromPage != null && fromPage.equals("ChattingOperation")) {
				List<String> list = new ArrayList<String>();
				// The selection is one string of userId, code, nickname and face joined by '#'.
				list.add(objstr.getUserId() + "#" + objstr.getCode() + "#" + objstr.getNickName() + "#" + objstr.getFace());
				ChattingOperationCustomSample.selectContactListener.onSelectCompleted(list);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				checkFriendInfo(objstr.getCode(), objstr.getUserId());
			}
			break;
		case R.id.itme_product:// 进入好友信息
			FriendListModel obj1 = (FriendListModel) view.getTag();
			if (fromPage != null && fromPage.equals("ChattingOperation")) {
				List<String> list = new ArrayList<String>();
				list.add(obj1.getUserId() + "#" + obj1.getCode() + "#" + obj1.getNickName() + "#" + obj1.getFace());
				ChattingOperationCustomSample.selectContactListener.onSelectCompleted(list);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				checkFriendInfo(obj1.getCode(), obj1.getUserId());
			}
			break;
		case R.id.item_delete:
			delObj = (FriendListModel) view.getTag();
			// Only the code is sent; the row is removed later, in myhandler, once the reply
			// arrives.
			sendDelete(delObj.getCode());
			break;
		}
	}

	private void checkFriendInfo(String code, String id) {
		Intent intent1 = new Intent(ContactsActivity.this, UserFriendActivity.class);
		intent1.putExtra("friendCode", code);
		intent1.putExtra("frinedId", id);
		intent1.putExtra("Index", "ContactsActivity");
		// Request code 14 is not handled in onActivityResult.
		startActivityForResult(intent1, 14);
	}

	/**
	 * 
	 * Title: sendDelete
	 * @param code
	 * Description:删除好友
	 * 
	 */
	private void sendDelete(String code) {
		String url = this.app.getSettingsModel().service_Url + "/user/delUserFriend";
		this.app.getRequestBuilder().delFridend(myhandler, url, code);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// Removing before posting restarts the one-second timer, so the letter stays visible until
		// one second after the last touch.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
		// Only positive positions scroll, so a letter whose first match is item 0 leaves the list
		// where it is.
		if (alphaIndexer(s) > 0) {
			int position = alphaIndexer(s);
			Log.i("coder", "position:" + position);
			listView.setSelection(position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 35 (add friend) and 41 (friend requests) refetch from the server only on
		// RESULT_OK. Code 39 (shopping guide) reloads from the local store whatever the result.
		if (requestCode == 35) {// 新增通讯录返回
			if (resultCode == RESULT_OK) {
				connectNet = true;
				addressBook();
			}
		} else if (requestCode == 39) {// 购物指南返回
			newPersons = CommunicationBookService.getCommunicationBookList();
			if (newPersons != null && newPersons.size() > 0) {
				initAdaper(newPersons);
			}
		} else if (requestCode == 41) {
			if (resultCode == RESULT_OK) {
				connectNet = true;
				addressBook();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar = null;
		}
		// canceled is reset on each call; Back cancels the dialog, while touches outside it do
		// not.
		canceled = false;
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg), true, true, new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * A Runnable run through handler, not a separate thread; it removes the letter overlay from
	 * the layout.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to StatService in matching pairs.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the dialog window does not outlive the activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
