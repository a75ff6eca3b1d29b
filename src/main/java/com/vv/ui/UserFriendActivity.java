/*
 * Shows another user's profile and the add-friend or chat action that fits it. onCreate reads the
 * source screen from the "Index" extra and keeps the code, id or mobile number that source
 * supplies. It then looks the user up by mobile or by code, and both lookups reply to the
 * queryFriends handler, which stores friendInfo and fills the views through infor. Taps go through
 * btnClick: status "1" opens a chat, and status "3" opens FriendVerificationActivity with request
 * code 38. When that screen returns, onActivityResult sends the request through addFriends, whose
 * handler shows the result in a dialog.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.myfirst;

/**
 * 好友资料
 */
public class UserFriendActivity extends Activity {

	/**
	 * Compared against seven source names; a null or unmatched value leaves every field unset, and
	 * no lookup is sent.
	 */
	private String from;  							//用于区分跳转到此页面的源页面
	/**
	 * A non-empty mobile also makes addFriends send addType "1" instead of "2".
	 */
	private String friendMobile;  					//添加好友的手机号
	/**
	 * If empty, startChat falls back to friendInfo.getUserCode() before asking to add the friend.
	 */
	private String friendCode; 	 					//添加好友时需要用到好友的code
	/**
	 * If empty, toChat falls back to friendInfo.getUserId().
	 */
	private String friendId;  						//跳转到聊天页面时需要传的用户Id
	private Dialog waitbar;
	private AppModel app;
	/**
	 * Null until a lookup succeeds; startChat and toChat read it.
	 */
	private myfirst friendInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_friend);
		app = (AppModel) getApplication();
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			from = b.getString("Index");
			if(from != null && (from.equals("ContactsActivity") || from.equals("ShoppingGuideActivity"))){
				friendCode = b.getString("friendCode");
				// The id is read under the key "frinedId", so the sending screen must use that
				// exact key.
				friendId = b.getString("frinedId");
			}else if(from != null && from.equals("AddfriendsActivity")){
				friendMobile = b.getString("friendMobile");
				friendCode = b.getString("friendCode");
			}else if(from != null && from.equals("DiscoverActivity")){
				friendCode = b.getString("friendCode");
			}else if(from != null && from.equals("Home_Page")){
				friendCode = b.getString("friendCode");
			}else if(from != null && from.equals("ChattingOperation")){
				friendCode = b.getString("friendCode");
				friendId = b.getString("frinedId");
			}else if(from != null && from.equals("MobileContactsActivity")){
				friendMobile = b.getString("friendMobile");
			}
			
		}
		
		// Only AddfriendsActivity chooses between the two lookups, using the mobile when it is
		// non-empty. MobileContactsActivity always searches by mobile.
		if(from != null && (from.equals("ContactsActivity") || from.equals("ShoppingGuideActivity"))){
			//用户好友详情
			findFriendByCode(friendCode);
			
		}else if(from != null && from.equals("AddfriendsActivity")){
			//显示搜索到的用户好友
			if(friendMobile != null && !friendMobile.equals("")){
				queryFriends(friendMobile);
			}else{
				findFriendByCode(friendCode);
			}

		}else if(from != null && from.equals("DiscoverActivity")){
			findFriendByCode(friendCode);
			
		}else if(from != null && from.equals("Home_Page")){
			findFriendByCode(friendCode);
		}else if(from != null && from.equals("ChattingOperation")){
			findFriendByCode(friendCode);
		}else if(from != null && from.equals("MobileContactsActivity")){
			queryFriends(friendMobile);
		}
	}
	
	/**
	 * 通过手机号搜索好友
	 */
	private void queryFriends(String friendMobile){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/user/findFriendByMobile";
		// Both lookups send their reply to the same handler, so infor runs the same way whichever
		// lookup was used.
		app.getRequestBuilder().sendMobileRequests(queryFriends, url, friendMobile);
	}
	
	/**
	 * 通过code检索
	 */
	private void findFriendByCode(String friendCode){
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/user/findFriendByCode";
		app.getRequestBuilder().findFriendByCodeRequests(0, queryFriends, url, friendCode);
	}
	
	/**
	 * what 1 carries the reply bytes under "resp", and what 2 means the request failed. Any other
	 * value only dismisses the wait dialog.
	 */
	private Handler queryFriends = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
            if (msg.what == 1) {
                    //获取http返回值
        		myfirst friend = app.getParseResponce().QueryfriendsResponce(msg.getData().getByteArray("resp"));
            	// Success needs both a parsed friend and HttpMsg.result equal to "T". Otherwise
            	// HttpMsg.result_msg goes to showLoginResult, which closes the screen for its two
            	// not-found and invalid-number messages.
            	if (friend != null && HttpMsg.result.equals("T")) {
            		friendInfo = friend;
            		infor(friend);
            	}else{
            		showLoginResult(HttpMsg.result_msg);
            	}
            	
            }else if (msg.what == 2) {
            	    Toast.makeText(UserFriendActivity.this, R.string.msg_communication_failed, Toast.LENGTH_SHORT).show();
            }
		};
	};
	
	/**
	 * 取出数据设置给id
	 * @param info
	 */
	private void infor(myfirst info){
        TextView username_one = (TextView) findViewById(R.id.username_one);
        username_one.setText(info.getNickName().toString());
        
        TextView usertype_txt = (TextView) findViewById(R.id.usertype_txt);
        // INVISIBLE rather than GONE, so the badge keeps its space in the layout for ordinary
        // users.
        if(info.getUserType() != null && info.getUserType().equals("SALER")){
        	usertype_txt.setVisibility(View.VISIBLE);
        }else{
        	usertype_txt.setVisibility(View.INVISIBLE);
        }
        
        TextView personal_constellation = (TextView) findViewById(R.id.personal_constellation);
        personal_constellation.setText(info.getHoroscope());
        
        TextView personal_name = (TextView) findViewById(R.id.personal_name);
        personal_name.setText(info.getSex());
        
        TextView zhuce_times = (TextView) findViewById(R.id.zhuce_times);
        zhuce_times.setText(info.getRegisterTime());
        
        TextView fiestage = (TextView) findViewById(R.id.fiestage);
        fiestage.setText(info.getAge());
        
        TextView city_name = (TextView) findViewById(R.id.city_name);
        city_name.setText(info.getCity());
        
        TextView xiaoqu_name = (TextView) findViewById(R.id.xiaoqu_name);
        xiaoqu_name.setText(info.getCommunity());
        
        TextView fangwu_name = (TextView) findViewById(R.id.fangwu_name);
        fangwu_name.setText(info.getDecorationStatus());
        
        final ImageView img_photo_one = (ImageView) findViewById(R.id.img_photo_one);

        // 将头像转换成圆角
        Glide.with(this)
                .load(info.getFace())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(img_photo_one) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                                resource);
                        // The radius is in pixels. For a 200×200 bitmap, a radius of 100 gives a
                        // full circle; a larger bitmap gets only rounded corners.
                        circularBitmapDrawable.setCornerRadius(100);
                        img_photo_one.setImageDrawable(circularBitmapDrawable);
                    }
                });

        
        // Exactly one of these two layouts is made visible, chosen by whether the user type is
        // "SALER".
        LinearLayout lnl_chat_for_saler = (LinearLayout)findViewById(R.id.lnl_chat_for_saler);
        LinearLayout lnl_chat_for_normal = (LinearLayout)findViewById(R.id.lnl_chat_for_normal);
       
        //判断是否个向销售人员条件下显示为销售形式
        if(info.getUserType() != null && info.getUserType().equals("SALER")){
        	
        	lnl_chat_for_saler.setVisibility(View.VISIBLE);
        	lnl_chat_for_normal.setVisibility(View.GONE);
        	
            // A null, empty or unknown status leaves the icon and text as the layout defines them.
            if(info.getFriendStatus() != null && !info.getFriendStatus().equals("")){
                ImageView ion_status1 = (ImageView)findViewById(R.id.ion_status1);
                TextView friend_status1 = (TextView) findViewById(R.id.friend_status1);
            	if(info.getFriendStatus().equals("1")){
            		//1 已加好友状态
            		LinearLayout lnl_status = (LinearLayout)findViewById(R.id.lnl_status);
            		// For a SALER who is already a friend, the status button is hidden, and the
            		// chat goes through lnl_chat.
            		lnl_status.setVisibility(View.GONE);
            		
            	}else if(info.getFriendStatus().equals("2")){
            		//2 待验证
            		ion_status1.setImageResource(R.drawable.xuanzhuan);
                    friend_status1.setText(R.string.btn_wait_verification);
                    
            	}else if(info.getFriendStatus().equals("3")){
            		//3 加好友
            		ion_status1.setImageResource(R.drawable.haoyou);
                    friend_status1.setText(R.string.btn_add_friend);
            	}
            }
           
        }else{
        	
        	
        	lnl_chat_for_saler.setVisibility(View.GONE);
        	lnl_chat_for_normal.setVisibility(View.VISIBLE);
        	
            if(info.getFriendStatus() != null && !info.getFriendStatus().equals("")){
            	ImageView ion_status2 = (ImageView)findViewById(R.id.ion_status2);
            	TextView friend_status2 = (TextView)findViewById(R.id.friend_status2);
            	if(info.getFriendStatus().equals("1")){
            		//1 已加好友状态
            		ion_status2.setImageResource(R.drawable.duihua);
                    friend_status2.setText(R.string.btn_chat);
                    
            		
            	}else if(info.getFriendStatus().equals("2")){
            		//2 待验证
            		ion_status2.setImageResource(R.drawable.xuanzhuan);
            		friend_status2.setText(R.string.btn_wait_verification);
                    
            	}else if(info.getFriendStatus().equals("3")){
            		//3 加好友
            		ion_status2.setImageResource(R.drawable.haoyou);
            		friend_status2.setText(R.string.btn_add_friend);
            	}
            }
        }
	}
	
	/**
	 * Dispatches taps by view id. Both lnl_status and lnl_chat_for_normal go through the status
	 * checks in startChat.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
				this.finish();
			break;
			
		case R.id.lnl_status:	
			startChat();
			break;
			
		// Goes to toChat directly and skips the friend-status check.
		case R.id.lnl_chat:
			//聊天
			toChat();
			break;
			
		case R.id.lnl_chat_for_normal:
			startChat();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 开始聊天
	 */
	private void startChat(){
		// friendInfo is null until a lookup succeeds, so a tap before then does nothing.
		if(friendInfo != null && friendInfo.getFriendStatus() != null && !friendInfo.getFriendStatus().equals("")){
			// Status "2" is matched but does nothing, so a tap while waiting for verification has
			// no effect.
			if(friendInfo.getFriendStatus().equals("1")){
				//1 已加好友状态
				toChat();
				
			}else if(friendInfo.getFriendStatus().equals("2")){
				//2 待验证，不处理
			}else if(friendInfo.getFriendStatus().equals("3")){
				//3 加好友
				if(friendCode == null || friendCode.equals("")){
					// Needed when the screen was opened with only a mobile number. The code then
					// comes from the lookup result.
					friendCode = friendInfo.getUserCode();
				}
				if(friendCode != null && !friendCode.equals("")){
					// Only opens the verification screen. The add request is sent later, from
					// onActivityResult.
					showAddFriendDialog();
				}
			}
		}
		
	}
	
	/**
	 * 开始聊天
	 */
	private void toChat(){
		// toChat reads friendInfo only when friendId is empty. A friendId from the extras is used
		// without a lookup.
		if(friendId == null || friendId.equals("")){
			friendId = friendInfo.getUserId();
		}
		if(friendId != null && !friendId.equals("")){
			// The chat intent comes from the static AppModel.mIMKit, keyed by user id.
			Intent chatIntent = AppModel.mIMKit.getChattingActivityIntent(friendId);
			startActivity(chatIntent);
		}
	}
	
	
	/**
	 * 发送添加好友申请验证信息
	 */
	private void showAddFriendDialog(){
		Intent intent = new Intent(this, FriendVerificationActivity.class);
        intent.putExtra("nickName", app.getUserModel().nickName);
        // Request code 38 must match the check in onActivityResult, or the add request is never
        // sent.
        startActivityForResult(intent, 38);
	}
	
	/**
	 * 发送添加好友申请
	 * @param friendCode  用户的code
	 * @param friendMsg   验证信息
	 */
	private void addFriends(String friendCode, String friendMsg) {
        // Example: opened from MobileContactsActivity with a mobile, addType is "1". Opened from
        // ContactsActivity, friendMobile stays null and addType is "2".
        String addType = "";
        if(friendMobile != null && !friendMobile.equals("")){
           addType = "1";
        }else{
			addType = "2";
		}
        String url = app.getSettingsModel().service_Url + "/user/addUserFriend";
		app.getRequestBuilder().sendAddFriendRequest(addFriends, url, friendCode, friendMsg, addType);
	}
	
	private Handler addFriends = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(waitbar != null){
				waitbar.dismiss();
			}
            if (msg.what == 1) {
                    //获取http返回值
                	String resultStr =  app.getParseResponce().parseLoginResponce(msg.getData().getByteArray("resp"));
                	// Success shows the exact text that the dialog matches to close the screen. A
                	// failure shows a message only when result_code is "998"; other failures show
                	// nothing.
                	if (resultStr != null && HttpMsg.result.equals("T")) {
                		showLoginResult("已发送加好友申请");
                	}else if (HttpMsg.result_code.equals("998")) {
                		showLoginResult(HttpMsg.result_msg);
                	}
            }else if (msg.what == 2) {
            	showLoginResult(getResources().getString(R.string.msg_communication_failed));
            }
		};
	};

	
	/**
	 * Returns without a dialog while the activity is finishing.
	 */
	private void showLoginResult(final String msg) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.simpledialog_title))
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.btn_confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Compares the exact text, so changing the success string in the
								// addFriends handler stops the screen from closing after the add.
								if (msg.equals("已发送加好友申请")) {
									finish();
								}else if(msg.equals("好友不存在") || msg.equals("输入的手机号码无效")){
									finish();
								}
							}
						}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled verification screen sends no request.
		if(requestCode == 38 && resultCode == Activity.RESULT_OK){
			String msg = "";
			Bundle bundle = data.getExtras();
            if(bundle != null){
                // Bundle.getString returns null when "msg" is absent, so the message can be null
                // as well as "".
                msg = bundle.getString("msg");
            }
            // Uses friendCode as startChat left it, filled from friendInfo if the extras had none.
            addFriends(friendCode, msg);
		}
	}
	
	/**
	 * The dialog cannot be dismissed by the user; one of the handlers or onDestroy closes it.
	 */
	private void showWaitBar(){
		if (waitbar != null) {
			waitbar = null;
		}
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg),
				true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume so that page time is recorded for each visit.
		StatService.onPause(this);  //百度统计
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);  //百度统计
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the wait dialog before the window is destroyed, in case a reply never arrived.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
