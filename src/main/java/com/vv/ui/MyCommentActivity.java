/*
 * Lists the user's comments from "/storeComment/findCommentList", ten per request. Each parsed
 * page is added to mycommentList, which the adapter displays. Pulling down empties the list and
 * reloads it from page 1. Pulling up asks for pageNo only while downloadMoreFlag is set. The first
 * reply goes through initView, which binds the list and sets its refresh listener. Replies that
 * follow a pull have refreshFlag set, so they go through refreshView, which redraws and ends the
 * pull animation.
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
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.adpater.MyCommentAdapter;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends Activity {

	private PullToRefreshListView lv_mycomments;
	/**
	 * Set to true when the user cancels the wait dialog, and set back to false by showWaitBar.
	 */
	private boolean canceled;
	private List<CommentModel> mycommentList;
	private AppModel app;
	private MyCommentAdapter mycommentAdapter;
	private Dialog waitbar;
	private int pageNo = 1;
	private int pageSize = 10;

	private boolean refreshFlag = false;//下拉刷新标识
	private boolean downloadMoreFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_comment);
		app = (AppModel) this.getApplication();
		initialize();

	}

	private void initialize() {
		TextView tvTitleName = (TextView) findViewById(R.id.title_name);
		tvTitleName.setText(getText(R.string.my_comments));

		lv_mycomments = (PullToRefreshListView) findViewById(R.id.lv_mycomments);
		mycommentList = new ArrayList<CommentModel>();
		InitAdapter(mycommentList);
		findViewById(R.id.sure).setVisibility(View.GONE);
		MyConsultinglistRequest(pageNo);
	}
	
	/**
	 * The adapter keeps the same list object, so any later addAll or clear on mycommentList
	 * appears after notifyDataSetChanged. Position minus one skips the list's leading header row,
	 * and the comment's id is sent as "mallCode".
	 */
	public void InitAdapter(List<CommentModel> list) {
		mycommentAdapter = new MyCommentAdapter(this,R.layout.my_discuss, list);
		lv_mycomments.setAdapter(mycommentAdapter);
		// 此处跳转添加商场详情页面
		lv_mycomments.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				Intent storemarket = new Intent(MyCommentActivity.this,
						MarketInforActivity.class);

				storemarket.putExtra("mallCode", mycommentAdapter.getItem(position-1).getId()+"");	
				startActivity(storemarket);
			}
		});
	}
	
	/** 查询我的评论信息 */
	private void MyConsultinglistRequest(int pageNo) {
		showWaitBar();
		if (!canceled) {
			String methodURL = app.getSettingsModel().service_Url
					+ "/storeComment/findCommentList";
			app.getRequestBuilder().userConsultinglistRequest(0, myHandler,
					methodURL, pageNo, pageSize);

		}
	}
	
	/**
	 * Pulling from the header stamps the time label, resets pageNo to 1, empties the rows and
	 * requests again. Pulling from the footer asks for the next page only if the last page was
	 * full.
	 */
	private void initView() {
		ListView myDiscuss = lv_mycomments.getRefreshableView();
		registerForContextMenu(myDiscuss);
		myDiscuss.setAdapter(mycommentAdapter);

		// 设置监听
		lv_mycomments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (lv_mycomments.isHeaderShown()) {
					// 设置下拉
					String label = DateUtils.formatDateTime(
							getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					refreshFlag = true;
					
					pageNo = 1;
					mycommentList.clear();
					mycommentAdapter.notifyDataSetChanged();
					MyConsultinglistRequest(pageNo);

				} else if (lv_mycomments.isFooterShown()) {
					// 设置上拉
					try {
						Thread.sleep(50);// 暂停50毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (downloadMoreFlag) {
						refreshFlag = true;
						MyConsultinglistRequest(pageNo);
					} 				
				}
			}
		});

	}

	private void refreshView(){
		mycommentAdapter.notifyDataSetChanged();
		lv_mycomments.onRefreshComplete();
		refreshFlag = false;
	}
	
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
								
				List<CommentModel> tempList = app.getParseResponce()
						.myCommentlistResponce(msg.getData().getByteArray("resp"));

				// A page is accepted only when parsing returned a list and HttpMsg.result equals
				// "T".
				if(tempList != null && HttpMsg.result.equals("T")){

					if (tempList != null && tempList.size() > 0) {
						// A short page ends paging. For example, 7 of 10 rows turns off pull-up
						// with PULL_FROM_START, while 10 rows keeps BOTH modes. An empty page
						// changes neither pageNo nor the mode.
						if (tempList.size() < pageSize) {
							downloadMoreFlag = false;
							lv_mycomments.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							downloadMoreFlag = true;
							lv_mycomments.setMode(PullToRefreshBase.Mode.BOTH);
						}
						pageNo += 1;

					} 
					mycommentList.addAll(tempList);
				}else{
					// A failed pull-down refresh on page 1 leaves the list empty.
					if (refreshFlag && pageNo == 1) {
						mycommentList.clear();
					}
					// 请重新登录
					if (HttpMsg.result_code.equals("998")) {
						showLoginResult(HttpMsg.result_msg);
					}	
				}
			} else if (msg.what == 2) {
				showLoginResult(MyCommentActivity.this.getResources().getString(R.string.msg_communication_failed));
				
				if (refreshFlag && pageNo == 1) {
					mycommentList.clear();
				}
			}
			
			if(refreshFlag){
				refreshView();
			}else{
				initView();
			}
		}
	};
	
	
	/**
	 * Skips the dialog once the activity is finishing, since its window may be gone. The confirm
	 * button only closes the dialog.
	 */
	private void showLoginResult(String msg)
	{
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.simpledialog_title))
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.btn_confirm),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {

			}
		}).show();
	}
	
	private void showWaitBar() {
		if (waitbar != null) 
			waitbar = null;
		canceled = false;
		// Unlike the collections screen, this dialog can be cancelled with back, and cancelling it
		// sets canceled.
		waitbar = ProgressDialog.show(this, null, getString(R.string.loading_msg),
				true, true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				canceled = true;
			}
		});

		waitbar.setCanceledOnTouchOutside(false);
	}
	
	
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			setResult(0);
			finish();
			break;
		case R.id.redact:
			CommentModel r = (CommentModel) v.getTag();
			// A duration of 1 equals Toast.LENGTH_LONG. Both buttons read the CommentModel stored
			// as the view's tag.
			Toast.makeText(this,"修改"+r.getContent(), 1).show();
			
			break;
		case R.id.delete: 
			CommentModel o = (CommentModel) v.getTag();
			Toast.makeText(this,"删除"+o.getContent(), 1).show();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
