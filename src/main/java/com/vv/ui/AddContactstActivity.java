/*
 * Lists incoming friend invitations and lets the user accept or delete each one. All three
 * requests report to one handler. The type field names the request most recently sent, and the
 * handler branches on it. Accepting an invitation clears the list and fetches it again. Deleting
 * one removes just that entry. Either success makes back() return RESULT_OK.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.vv.adpater.HorizontalSlideAdapter;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.InvitationModel;
import com.vv.utils.HorizontalSlideDeleteListView;

import java.util.List;

public class AddContactstActivity extends Activity {
	private AppModel app;
	private HorizontalSlideDeleteListView  mListView;
	private List<InvitationModel> invitaList;
	private HorizontalSlideAdapter adapter;
	/**
	 * The invitation being deleted, kept so the reply can remove that exact entry from the list.
	 */
	private InvitationModel delobj;
	private TextView title_name_txt;
	/**
	 * Read when a reply arrives, so the reply is always treated as belonging to the most recently
	 * sent request.
	 */
	private String type;
	
	private boolean needRefresh = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend_application);

		title_name_txt = (TextView)this.findViewById(R.id.title_name_txt);
		title_name_txt.setText("添加好友");
		
		app = (AppModel)this.getApplication();
		mListView=(HorizontalSlideDeleteListView) findViewById(R.id.listview);
		
		friend();
	}
	/**
	 * Sets type before sending, so the shared handler treats the reply as a list.
	 */
	private void friend(){
		type="friendInvitationList";
		String url = app.getSettingsModel().service_Url+"/user/friendInvitationList";
		app.getRequestBuilder().sendLoginCodeaRequest(handler,url);
	}

	//设置好友邀请列表
	private void initAdaer(List<InvitationModel> invitaList){
		// A new adapter is built for each list reply, bound to the list that was passed in.
		adapter=new HorizontalSlideAdapter(this,R.id.item,invitaList);
		mListView.setAdapter(adapter);
	}
/** 处理好友邀请相关请求的返回 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is handled; other message codes do nothing.
			if(msg.what == 1){
				if (type.equals("friendInvitationList")) {
					invitaList=app.getParseResponce().invitationListResponce(msg.getData().getByteArray("resp"));
				// A null or empty list leaves any earlier adapter as it is.
				if(invitaList!=null&&invitaList.size()>0){
					initAdaer(invitaList);
				}
				}else if (type.equals("agreeFriendInvitation")) {
					boolean status = app.getParseResponce().getResponseStatus(msg.getData().getByteArray("resp"));
					if(status){
						// Clears the list and redraws before friend() reloads it and resets type
						// to the list request.
						invitaList.clear();
						adapter.notifyDataSetChanged();
						friend();
						needRefresh = true;
						Toast.makeText(AddContactstActivity.this, "添加好友成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(AddContactstActivity.this, "添加好友失败", Toast.LENGTH_LONG).show();
					}
				}else if (type.equals("delFriendInvitation")) {
					boolean status = app.getParseResponce().getResponseStatus(msg.getData().getByteArray("resp"));
					if(status){
						// Removal uses the list's equals matching on delobj. The request itself
						// only sent its invitation code.
						invitaList.remove(delobj);
						adapter.notifyDataSetChanged();
						needRefresh = true;
						Toast.makeText(AddContactstActivity.this, "删除好友成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(AddContactstActivity.this, "删除好友失败", Toast.LENGTH_LONG).show();
					}
				}
			}
			
		}
	};
	/*按钮事件*/
	public void btnClick(View v) {
		Intent intent;
		switch (v.getId()) {
	
		case R.id.lnl_mobile_contacts:
			intent = new Intent(AddContactstActivity.this, MobileContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left_bt:
			back();
			break;
		case R.id.item_delete:
			// The tag on the delete and accept buttons must be the row's InvitationModel.
			delobj=(InvitationModel) v.getTag();
			sendDelete(delobj);
			break;
		case R.id.button_geead:
			InvitationModel invitation=(InvitationModel) v.getTag();
			sendagreeFriendInvitation(invitation);
			break;
		default:
			break;
		}
	}
	private void sendDelete(InvitationModel obj){
		type="delFriendInvitation";
		String url = app.getSettingsModel().service_Url+"/user/delFriendInvitation";
		app.getRequestBuilder().delFriendInvitation(handler, url, obj.getInvitationCode());
	}
	private void sendagreeFriendInvitation(InvitationModel obj){
		type="agreeFriendInvitation";
		String url = app.getSettingsModel().service_Url+"/user/agreeFriendInvitation";
		app.getRequestBuilder().addFriendsRequests(handler, url, obj.getInvitationCode());
	}
	/* 返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void back() {
		// Reports RESULT_OK to the caller when an invitation was accepted or deleted.
		if(needRefresh) {
			this.setResult(Activity.RESULT_OK);
		} else {
			this.setResult(Activity.RESULT_CANCELED);
		}
		this.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Baidu stats pause and resume calls are made in pairs, the same as on the activity
		// screen.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
