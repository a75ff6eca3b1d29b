/*
 * Shows notes page by page in a pull-to-refresh list. Pulling the header reloads from page 1;
 * pulling the footer requests the next page while more exist. noteList is shared with NoteAdapter,
 * so the handlers change the list and then notify the adapter. Deleting, adding or editing a note
 * all end in a reload from page 1 through reDownloadData. Each request shows the progress dialog,
 * and each handler closes it.
 */
package com.vv.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.model.AppModel;
import com.vv.model.NoteList;
import com.vv.model.NoteValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's shop notes, paged: a row opens InsertOrEditNoteActivity to edit it, its delete
 * button deletes it after a confirmation, and the title button adds a note.
 */
public class HitthenotesActivity extends Activity {

	private AppModel app;
	private PullToRefreshListView listview;
	/**
	 * The adapter's backing list; it is cleared on reload and appended to for each page.
	 */
	private List<NoteValue> noteList;
	private NoteAdapter mAdapter;

	/**
	 * pageNo is the next page to request and starts at 1; pageSize is the number of notes asked
	 * for per page.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	/**
	 * True while pages remain; it decides both the footer pull and the list's pull mode.
	 */
	private boolean downloadMoreFlag = false;

	private Dialog waitbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hitthenotes);
		app = (AppModel) getApplication();

		noteList = new ArrayList<NoteValue>();
		mAdapter = new NoteAdapter(this, noteList);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.getRefreshableView().setAdapter(mAdapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header means a full reload. The footer fetches the next page only when one
				// remains; otherwise the refresh just ends.
				if (listview.isHeaderShown()) {
					reDownloadData();
				} else if (listview.isFooterShown()) {
					if (downloadMoreFlag) {
						sendGetNotesRequest();
					} else {
						listview.onRefreshComplete();
					}
				}
			}
		});
		sendGetNotesRequest();
	}

	private void reDownloadData() {
		pageNo = 1;
		// Clearing and notifying before the request makes the old rows disappear at once.
		// Resetting pageNo to 1 makes the answer start the list afresh.
		noteList.clear();
		mAdapter.notifyDataSetChanged();
		sendGetNotesRequest();
	}

	private void sendGetNotesRequest() {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/note/shopNoteList";
		app.getRequestBuilder().getNoteList(url, mHandler, pageNo, pageSize);
	}

	private void sendDeleteNoteRequest(String id) {
		showWaitBar();
		String url = app.getSettingsModel().service_Url + "/note/deleteShopNote";
		// The note id is sent as the "id" parameter, and the answer goes to deleteHandler, not to
		// mHandler.
		app.getRequestBuilder().sendRequest(deleteHandler, url, "id", id);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				NoteList result = app.getParseResponce().getNoteList(msg.getData().getByteArray("resp"));
				if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
					// getNoteList answers null when there is no note on the page.
					if (result != null && result.getNoteValue().size() > 0) {
						noteList.addAll(result.getNoteValue());
						// pageNo moves on only after a non-empty page. With totalPage 3, pageNo is
						// 2 after page 1 and more remain; after page 3 it is 4 and none remain.
						pageNo++;
						downloadMoreFlag = pageNo <= result.getTotalPage();
					} else {
						downloadMoreFlag = false;
					}
					// BOTH allows the footer pull for the next page; PULL_FROM_START leaves only
					// the reload.
					listview.setMode(downloadMoreFlag ? PullToRefreshBase.Mode.BOTH
							: PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					Toast.makeText(HitthenotesActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(HitthenotesActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
			// Runs for every answer, success or not, so the pull indicator always stops.
			mAdapter.notifyDataSetChanged();
			listview.onRefreshComplete();
		}
	};

	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waitbar != null) {
				waitbar.dismiss();
			}
			if (msg.what == 1) {
				if (app.getParseResponce().deleteNote(msg.getData().getByteArray("resp"))) {
					// A deletion reloads from page 1 rather than removing one row, so the pages
					// are counted again from the server's list.
					reDownloadData();
				} else {
					Toast.makeText(HitthenotesActivity.this, HttpMsg.result_msg, Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				Toast.makeText(HitthenotesActivity.this, R.string.msg_communication_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_bt:
			finish();
			break;
		// Request code 32 is shared by add and edit; onActivityResult reloads for either on
		// RESULT_OK.
		case R.id.title_leftt: {
			Intent intent = new Intent(this, InsertOrEditNoteActivity.class);
			intent.putExtra("optionStr", "add");
			startActivityForResult(intent, 32);
			break;
		}
		case R.id.lnl_clickable: {
			// The tag is the NoteValue that NoteAdapter set on this row.
			NoteValue note = (NoteValue) v.getTag();
			Intent intent = new Intent(this, InsertOrEditNoteActivity.class);
			intent.putExtra("optionStr", "update");
			intent.putExtra("id", note.getId());
			startActivityForResult(intent, 32);
			break;
		}
		case R.id.btn_del:
			showDeleteDialog(((NoteValue) v.getTag()).getId());
			break;
		default:
			break;
		}
	}

	private void showDeleteDialog(final String id) {
		// The dialog is not cancelable, so it closes only through its two buttons, and only
		// confirm sends the delete.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendDeleteNoteRequest(id);
					}
				}).setNegativeButton("取消", null).setCancelable(false).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 32 && resultCode == RESULT_OK) {
			reDownloadData();
		}
	}

	private void showWaitBar() {
		if (waitbar != null) {
			waitbar.dismiss();
		}
		// Only one dialog exists at a time, and the back key does not dismiss it while a request
		// runs.
		waitbar = ProgressDialog.show(this, null, getString(R.string.msg_loading), true, false, null);
		waitbar.setCanceledOnTouchOutside(false);
	}

	/**
	 * A note row: its picture, subject and summary; the row and its delete button carry the note.
	 */
	private static class NoteAdapter extends ArrayAdapter<NoteValue> {

		NoteAdapter(Context context, List<NoteValue> notes) {
			super(context, R.layout.item_note, notes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_note, parent, false);
			}
			NoteValue note = getItem(position);
			// Tags are set on every call, because a recycled row would otherwise carry the note of
			// an earlier position.
			convertView.findViewById(R.id.lnl_clickable).setTag(note);
			convertView.findViewById(R.id.btn_del).setTag(note);
			ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// Visibility is set in both branches for the same reason: a recycled row may have been
			// hidden or shown before.
			if (note.getLogo() != null && !note.getLogo().equals("")) {
				iv_icon.setVisibility(View.VISIBLE);
				Glide.with(getContext()).load(note.getLogo()).into(iv_icon);
			} else {
				iv_icon.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.tv_subject)).setText(note.getSubject());
			((TextView) convertView.findViewById(R.id.tv_summary)).setText(note.getSummary());
			return convertView;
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
		// Closes a dialog still shown, so it is not left on a destroyed activity.
		if (waitbar != null) {
			waitbar.dismiss();
		}
		super.onDestroy();
	}
}
