/*
 * Lists pictures for a keyword passed in the intent in a multi-column list, loading them page by
 * page from the finishBookUrl endpoint. loadView sends the current pagenum and pagesize, and each
 * reply appends to the shared items list that the adapter displays. Reaching the bottom of the
 * list while idle loads the next page, and pull-to-refresh resets pagenum to 0 and clears items
 * before loading again. The loading flag is set while a request is out and cleared on success or
 * failure, so scroll events don't send a second request in the meantime.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.vv.adpater.FinishOnepicAdapter;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.FinishCategoryModel;
import com.vv.model.FinishOnepicItem;
import com.vv.network.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FinishCategoryActivity extends Activity {
	private AppModel app;
	private String url;
	private MultiColumnListView gr_image;
	private SwipeRefreshLayout srl_refresh;
	private String keyword;

	/**
	 * Zero-based index of the next page to request; it advances only after a non-empty reply.
	 */
	private int pagenum = 0;
	private int pagesize = 10;
	/**
	 * True from sending a request until its callback runs; only the scroll listener checks it, and
	 * refresh ignores it.
	 */
	private boolean loading = false;
	// 列表数据
	private List<FinishOnepicItem> items = new ArrayList<>();
	/**
	 * Wraps the items list itself, so pages appended to that list later only need
	 * notifyDataSetChanged.
	 */
	private FinishOnepicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_finish_category);
		app=(AppModel)this.getApplication();
		url = app.getSettingsModel().finishBookUrl + "?m=appApi&c=iosapp";
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		String title = intent.getStringExtra("title");
		TextView title_name_txt = (TextView) this
				.findViewById(R.id.title_name_txt);
		title_name_txt.setText(title);
		RelativeLayout title_left_bt = (RelativeLayout) this
				.findViewById(R.id.title_left_bt);
		title_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
		srl_refresh.setOnRefreshListener(new RefreshListener());
		srl_refresh.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_red_dark,
				android.R.color.holo_green_dark,
				android.R.color.holo_orange_dark);

		gr_image = (MultiColumnListView) findViewById(R.id.gr_image);
		gr_image.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				// 判断滚动到底部
				if (scrollState == SCROLL_STATE_IDLE && !loading
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					loadView();
				}
			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
		// The first page loads as soon as the screen is created.
		loadView();

	}

	private class RefreshListener implements
			SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (items == null && items.size() <= 0) {
						loadView();
					} else {
						// Restarts from page 0; the adapter is told the list is empty before the
						// new first page arrives.
						pagenum = 0;
						items.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						loadView();
					}
				}
			});
		}
	}

	private void loadView() {
		Map<String, Object> postBody = new HashMap<String, Object>();
		postBody.put("type", "catepic");
		postBody.put("keyword", keyword);
		postBody.put("pagenum", pagenum);
		postBody.put("pagesize", pagesize);
		// Set before the call, so a scroll to the bottom during the request doesn't start another
		// one.
		loading = true;

		OkHttpUtil.getInstance().runMultipartRequest(this, url, postBody,
				new OkHttpUtil.ResultCallBack() {

					@Override
					public void onSuccess(Call call, String result) {
						loading = false;
						Gson gson = new Gson();
						FinishCategoryModel finishCategoryModel = gson
								.fromJson(result, FinishCategoryModel.class);
						List<FinishOnepicItem> data = finishCategoryModel
								.getDatalist();
						// An empty or null page leaves pagenum unchanged; any reply stops the
						// refresh spinner.
						srl_refresh.setRefreshing(false);
						if (data != null && data.size() != 0) {
							pagenum++;
							items.addAll(data);
							// The first non-empty page creates the adapter over items; later pages
							// were appended to that same list, so refreshing the existing adapter
							// is enough.
							if (adapter == null) {
								adapter = new FinishOnepicAdapter(
										FinishCategoryActivity.this, items);
								gr_image.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							srl_refresh.setRefreshing(false);
						}
					}

					@Override
					public void onFail(Call call, IOException io) {
						// A failed request keeps pagenum and items as they were, so the next
						// scroll to the bottom asks for the same page again.
						loading = false;
						srl_refresh.setRefreshing(false);
					}
				});
	}

}
