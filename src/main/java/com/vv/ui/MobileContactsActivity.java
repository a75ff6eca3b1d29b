package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vv.adpater.MobileContactsAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.FriendListModel;
import com.vv.utils.PinyinComparator;
import com.vv.utils.PinyingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileContactsActivity extends Activity {

	private AppModel app;
	private FriendListModel friend;
	private ListView contacts_listview;
	private MobileContactsAdapter mAdapter;
	private Dialog waitbar;

	private List<FriendListModel> contactsList;
	private List<FriendListModel> phoneList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mobile_contacts);

		app = (AppModel) this.getApplication();
		TextView titleName = (TextView) findViewById(R.id.title_name_txt);
		titleName.setText("联系人");
		contacts_listview = (ListView) findViewById(R.id.contacts_listview);
		getAllMobileData();
	}

	/**
	 * Contacts from the phone book and from the SIM are joined into one list. The signed-in user's
	 * own number is removed before the list is sent for lookup.
	 */
	private void getAllMobileData() {
		app.getUserService().loadUser();
		phoneList = new ArrayList<FriendListModel>();
		phoneList.addAll(getPhoneContacts());
		phoneList.addAll(getSIMContacts());

		List<FriendListModel> tempList = new ArrayList<FriendListModel>();
		for (int i = 0; i < phoneList.size(); i++) {
			String mobile = phoneList.get(i).getMobile();
			// getMobile is never null here, because both readers keep only 11-digit numbers that
			// start with 1.
			if (mobile.equals(app.getUserModel().loginId)) {
				tempList.add(phoneList.get(i));
			}
		}

		if (tempList.size() > 0) {
			// removeAll drops every entry equal to the collected ones, so duplicates of the user's
			// own number are removed as well.
			phoneList.removeAll(tempList);
		}
		sendRequest(phoneList);
	}

	// 得到手机通讯录联系人信息
	private List<FriendListModel> getPhoneContacts() {
		List<FriendListModel> list = new ArrayList<FriendListModel>();
		ContentResolver resolver = getContentResolver();
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String contactName = phoneCursor
						.getString(phoneCursor
								.getColumnIndex("display_name"));
				String phoneNumber = phoneCursor.getString(phoneCursor
						.getColumnIndex("data1"));

				// Only 11-digit numbers that start with 1 are kept. Numbers with spaces, dashes or
				// a country prefix fail the length or prefix test and are skipped.
				if (!TextUtils.isEmpty(phoneNumber)
						&& phoneNumber.startsWith("1")
						&& phoneNumber.length() == 11) {
					FriendListModel obj = new FriendListModel();
					obj.setNickName(contactName);
					obj.setMobile(phoneNumber);
					list.add(obj);
				} else {
					continue;
				}
			}
			phoneCursor.close();
		}
		return list;
	}

	// 获取Sim卡联系人
	private List<FriendListModel> getSIMContacts() {
		List<FriendListModel> list = new ArrayList<FriendListModel>();
		ContentResolver resolver = getContentResolver();
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, null, null, null, null);

		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到联系人姓名和手机号码
				String contactName = phoneCursor.getString(phoneCursor
						.getColumnIndex("name"));
				String phoneNumber = phoneCursor.getString(phoneCursor
						.getColumnIndex("number"));

				if (!TextUtils.isEmpty(phoneNumber)
						&& phoneNumber.startsWith("1")
						&& phoneNumber.length() == 11) {
					FriendListModel obj = new FriendListModel();
					obj.setNickName(contactName);
					obj.setMobile(phoneNumber);
					list.add(obj);
				} else {
					continue;
				}
			}
			phoneCursor.close();
		}
		return list;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				contactsList = app.getParseResponce().checkContactsResponce(
						msg.getData().getByteArray("resp"));
				// When the result is "T" but no contacts are returned, no adapter is set and no
				// click listener is attached, so the list stays blank.
				if (HttpMsg.result.equals("T")) {
					if (contactsList != null && contactsList.size() > 0) {
						initAdaper(contactsList);
					}
				} else {
					Toast.makeText(MobileContactsActivity.this,
							HttpMsg.result_msg, 0).show();
				}
			} else {
				Toast.makeText(MobileContactsActivity.this,
						R.string.msg_communication_failed, 0).show();
			}
		}
	};

	private void sendRequest(List<FriendListModel> phoneList) {
		showWaitBar(getString(R.string.msg_loading));
		String Url = app.getSettingsModel().service_Url + "/user/findByMobile";
		app.getRequestBuilder().sendCheckPhoneContacts(Url, mHandler, phoneList);
	}

	private void initAdaper(List<FriendListModel> friendList) {
		// 整理contactsList数据
		for (int i = 0; i < phoneList.size(); i++) {
			FriendListModel obj1 = phoneList.get(i);
			for (int j = 0; j < friendList.size(); j++) {
				FriendListModel obj2 = friendList.get(j);
				if (obj1.getMobile().equals(obj2.getMobile())) {
					obj2.setMobileName(obj1.getNickName());
				}
			}
		}

		if (friendList != null && friendList.size() > 0) {
			// Code部分 排序
			for (FriendListModel temp : friendList) {
				String py = PinyingUtils.getAlpha(temp.getMobileName());
				temp.setPy(py);
			}

			// The list is sorted in place. friendList is the same object as contactsList, so the
			// adapter receives the sorted order.
			Collections.sort(friendList, new PinyinComparator()); // 按照拼音进行排序
			mAdapter = new MobileContactsAdapter(MobileContactsActivity.this,
					R.id.txt_nickname, contactsList);
			contacts_listview.setAdapter(mAdapter);
		}
		contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View v, int index,
					long id) {
				FriendListModel obj = (FriendListModel) v.getTag();
				if (obj.getMobile() != null && !obj.getMobile().equals("")) {
					checkFriendInfo(obj.getMobile());
				}
			}
		});

	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			setResult(0);
			finish();
			break;
		case R.id.mobile_contacts_status:
			// The status decides the action: "1" opens the friend's profile, "2" asks to send an
			// invitation, and empty or "0" does nothing. The tapped item is kept in friend so that
			// invitationHandler can mark it.
			friend = (FriendListModel) view.getTag();
			if (friend.getUserStatus() != null
					&& !friend.getUserStatus().equals("")
					&& !friend.getUserStatus().equals("0")) {
				if (friend.getUserStatus().equals("1")) {
					checkFriendInfo(friend.getMobile());
				} else if (friend.getUserStatus().equals("2")) {
					showInvitationDialog(friend);
				}
			}
			break;
		}

	}

	private void checkFriendInfo(String friendMobile) {
		Intent intent = new Intent(this, UserFriendActivity.class);
		intent.putExtra("friendMobile", friendMobile);
		intent.putExtra("Index", "MobileContactsActivity");
		startActivityForResult(intent, 14);
	}

	/***
	 * 发送邀请提示
	 */
	private void showInvitationDialog(final FriendListModel  mobileStr) {
		app.getUserService().loadUser();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(com.huewu.pla.R.string.app_name);
		// In the invitation template, "#" is replaced with the user's nickname and "*" with the
		// user's login id. Every occurrence of each is replaced.
		String msg = getString(R.string.lab_invitation_msg)
				.replace("#", app.getUserModel().nickName)
				.replace("*", app.getUserModel().loginId);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.btn_invitation,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sendInvitationMsgRequest(mobileStr.getMobile());

					}
				});
		builder.setNegativeButton(R.string.btn_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}

	/**
	 * 发送邀请信息
	 */
	private void sendInvitationMsgRequest(String mobile) {
		String Url = app.getSettingsModel().service_Url
				+ "/user/inviteUserFriend";
		app.getRequestBuilder().invitationFriendRequest(invitationHandler, Url,
				mobile);
	}

	private Handler invitationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				String result = app.getParseResponce().parseLoginResponce(
						msg.getData().getByteArray("resp"));
				if (result != null && result.equals("T")) {
					// Status "3" marks the contact as invited. This handler relies on friend
					// having been set by btnClick and on mAdapter already existing.
					friend.setUserStatus("3");
					mAdapter.notifyDataSetChanged();
					Toast.makeText(MobileContactsActivity.this, "好友邀请成功", 0)
							.show();
				} else {
					Toast.makeText(MobileContactsActivity.this,
							HttpMsg.result_msg, 0).show();
				}
			} else {
				Toast.makeText(MobileContactsActivity.this,
						R.string.msg_communication_failed, 0).show();
			}
		}
	};

	private void showWaitBar(String msg) {
		if (waitbar != null) {
			waitbar = null;
		}
		// A new dialog is built on every call, and it cannot be cancelled with back or by touching
		// outside it. Only the reply handler dismisses it.
		waitbar = ProgressDialog.show(this, null, msg, true, false, null);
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
