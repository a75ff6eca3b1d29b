/*
 * Searches the locally stored contact list and opens a chat with the friend who is tapped.
 * initView shows the whole list from CommunicationBookService, and every text change then queries
 * it again by the typed key and replaces the adapter. When a search finds nothing, the list is
 * hidden and a panel shows the typed text; tapping that panel opens UserFriendActivity with the
 * text as the friend's mobile. btnClick handles the back button and that panel by view id.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vv.adpater.FriendSearchAdapter;
import com.vv.beelade.R;
import com.vv.db.CommunicationBookService;
import com.vv.model.AppModel;
import com.vv.model.FriendListModel;
import com.vv.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends Activity {

	private ListView search_listview;
	private List<FriendListModel> friendList;
	private FriendSearchAdapter adapter;
	private ClearEditText search_txt;
	private LinearLayout not_ly_search;
	private TextView tv_search_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend_search);
		TextView title_name_txt = (TextView) this
				.findViewById(R.id.title_name_txt);
		title_name_txt.setText("好友搜索");// 好友搜索
		RelativeLayout title_image = (RelativeLayout) this.findViewById(R.id.title_image);
		title_image.setVisibility(View.INVISIBLE);
		not_ly_search = (LinearLayout) this.findViewById(R.id.not_ly_search);
		// The not-found panel stays hidden until a search returns no matches.
		not_ly_search.setVisibility(View.GONE);
		tv_search_name = (TextView) this.findViewById(R.id.tv_search_name);
		
		initView();
	}

	private void initView() {
		search_listview = (ListView) this.findViewById(R.id.search_listview);
		friendList = CommunicationBookService.getCommunicationBookList();
		// A null contact list is replaced by an empty one, so the adapter always gets a list.
		if (null == friendList) {
			friendList = new ArrayList<FriendListModel>();			
		} 
		adapter = new FriendSearchAdapter(this, R.id.name_txt,
					friendList);
		search_listview.setAdapter(adapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The friend is read from the row view's tag, not from friendList by position.
				FriendListModel friend = (FriendListModel) view.getTag();
				String target = friend.getUserId();
				
				//启动一个聊天窗口
				Intent chatIntent = AppModel.mIMKit.getChattingActivityIntent(target);
				startActivity(chatIntent);				
			}

		});
		search_txt = (ClearEditText) this.findViewById(R.id.search_txt);
		search_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("onTextChanged","onTextChanged");
				// Reads the whole current text, so clearing the field runs a query with an empty
				// key.
				String str = search_txt.getText().toString();
				
				// Each change runs a fresh query and builds a new adapter; a null or empty result
				// hides the list and shows the typed text in the not-found panel instead.
				friendList = CommunicationBookService.getCommunicationBookListByKey(str);
				if (friendList != null && friendList.size() > 0) {
					not_ly_search.setVisibility(View.GONE);
					search_listview.setVisibility(View.VISIBLE);
					adapter = new FriendSearchAdapter(FriendSearchActivity.this, R.id.name_txt,
							friendList);
					search_listview.setAdapter(adapter);
				} else {
					not_ly_search.setVisibility(View.VISIBLE);
					search_listview.setVisibility(View.GONE);
					tv_search_name.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				Log.e("beforeTextChanged","beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("afterTextChanged","afterTextChanged");
			}
		});
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_bt:
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.not_ly_search:
			Intent userFriendIntent = new Intent(this, UserFriendActivity.class);
			// Passes the text of the last search that found nothing as "friendMobile"; request
			// code 14 identifies the returned result.
			userFriendIntent.putExtra("friendMobile", tv_search_name.getText());
			userFriendIntent.putExtra("Index", "AddfriendsActivity");
			this.startActivityForResult(userFriendIntent, 14);
			break;
	
		}
	}
}
