/*
 * Shows one category of finished-book content as a pull-to-refresh list that loads more pages as
 * the user scrolls, choosing layout and request from the integer "fragmentId" argument. ONEPIC_ID
 * and ALBUM_ID use a multi-column grid and SUBJECT_ID a ListView, all three filled by
 * initImageData into finishImageItems; any other id fills a ListView through initData into models.
 * Each request posts type, pagenum and pagesize to finishBookUrl through OkHttpUtil. A non-empty
 * reply is appended to the list, advances pagenum and creates the adapter on first data. Scrolling
 * to the last item while idle asks for the next page, and RefreshListener clears the list and
 * starts again from page 0.
 */
package com.vv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.vv.adpater.FinishAlbumAdapter;
import com.vv.adpater.FinishBookItemAdapter;
import com.vv.adpater.FinishOnepicAdapter;
import com.vv.adpater.FinishSubjectAdapter;
import com.vv.beelade.R;
import com.vv.model.AppModel;
import com.vv.model.Condatalist;
import com.vv.model.FinishAlbumItem;
import com.vv.model.FinishAlbumModel;
import com.vv.model.FinishOnepicItem;
import com.vv.model.FinishOnepicModel;
import com.vv.model.FinishPage;
import com.vv.model.FinishSubject;
import com.vv.model.FinishSubjectModel;
import com.vv.network.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FinishBookItemFragment extends Fragment {

	private View view;

	private SwipeRefreshLayout srl_refresh;

	/**
	 * Read once from the "fragmentId" argument; it picks the layout, the request type and which
	 * list and adapter are used for the fragment's whole life.
	 */
	private int catid;

	/**
	 * Rows for the initData path (ids other than the three constants); the adapter holds this same
	 * list, so it is cleared in place, never replaced.
	 */
	private List<Condatalist> models = new ArrayList<Condatalist>();

	/**
	 * Raw list shared by the image and subject paths; it holds FinishOnepicItem, FinishAlbumItem
	 * or FinishSubject objects depending on catid.
	 */
	private List finishImageItems = new ArrayList();
	// ------------------ListView--------------------//
	private ListView lv_item;
	// ------------------瀑布流--------------------//
	private MultiColumnListView gr_image;

	/**
	 * Created on the first non-empty page and then only notified, so later pages reuse it; its
	 * concrete type depends on catid.
	 */
	private BaseAdapter adapter;

	/**
	 * Next page index to request; it advances only after a non-empty page, e.g. after two full
	 * pages of 10 the next request sends pagenum=2.
	 */
	private int pagenum = 0;

	/**
	 * Set while an initImageData request is in flight; only the grid's scroll listener checks it.
	 */
	private boolean imageLoading = false;

	private int pagesize = 10;
	/**
	 * All three ids are above 1000, which is how RefreshListener tells the image and subject paths
	 * from initData.
	 */
	public static final int ONEPIC_ID = 1111;
	public static final int ALBUM_ID = 2222;
	public static final int SUBJECT_ID = 3333;

	// 独画 type=onepic 专辑 type=album 专题 type=subject

	private final String ONEPIC = "onepic";

	private final String ALBUM = "album";

	private final String SUBJECT = "subject";

	/**
	 * Every request from this fragment goes to this address, with the list kind chosen by the
	 * posted type field.
	 */
	private String finishBookUrl = AppModel.settingsModel.finishBookUrl + "?m=appApi&c=iosapp";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		catid = getArguments().getInt("fragmentId");
		// On a later onCreateView the cached view is reused: it is detached from its old parent,
		// since a view can have only one parent, and nothing is reloaded.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			if (catid == ONEPIC_ID || catid == ALBUM_ID) {
				view = inflater.inflate(R.layout.fragment_image, container, false);
				// initView must run after inflation because it looks up srl_refresh inside the new
				// view; the callbacks also rely on srl_refresh being set.
				initView();
				gr_image = (MultiColumnListView) view.findViewById(R.id.gr_image);
				gr_image.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
						// Loads the next page only when scrolling stops with the last item
						// showing. No new request is sent while an earlier one is still waiting
						// for its reply.
						if (scrollState == PLA_AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view.getCount() - 1 && !imageLoading) {
							initImageData();
						}
					}

					@Override
					public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
				// Loads page 0 straight away; later pages come from the scroll listener.
				initImageData();
			} else if (catid == SUBJECT_ID) {
				view = inflater.inflate(R.layout.fragment_finish_book_list, container, false);
				initView();
				lv_item = (ListView) view.findViewById(R.id.lv_item);
				lv_item.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view.getCount() - 1) {
							initImageData();
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				});
				initImageData();
			} else {
				view = inflater.inflate(R.layout.fragment_finish_book_list, container, false);
				initView();
				lv_item = (ListView) view.findViewById(R.id.lv_item);
				lv_item.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& view.getLastVisiblePosition() == view.getCount() - 1) {
							initData();
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}

				});
				initData();
			}

		}

		return view;
	}

	/**
	 * Runs the reload through a Handler post, so it happens on a later turn of the main message
	 * loop rather than inside the refresh callback.
	 */
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// catid above 1000 covers all three named ids, so the subject list is
					// refreshed through initImageData like the grid.
					if (catid > 1000) {
						if (finishImageItems == null && finishImageItems.size() <= 0) {
							initImageData();
						} else {
							// Resetting pagenum and emptying the list before the request makes the
							// reply become page 0 of a fresh list, and the notify clears the old
							// rows at once.
							pagenum = 0;
							finishImageItems.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							initImageData();
						}

					} else {
						if (models == null && models.size() <= 0) {
							initData();
						} else {
							pagenum = 0;
							models.removeAll(models);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							initData();
						}

					}
				}
			});

		}

	}

	/**
	 * Hooks the pull-to-refresh gesture to RefreshListener and sets the four spinner colours.
	 */
	private void initView() {
		srl_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
		srl_refresh.setOnRefreshListener(new RefreshListener());
		srl_refresh.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_red_dark,
				android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
	}

	/**
	 * Loads one page of the ordinary content list for this catid into models and the
	 * FinishBookItemAdapter on lv_item.
	 */
	private void initData() {
		Map<String, Object> postBody = new HashMap<String, Object>();
		postBody.put("type", "content");// type=content&catid=1&pagenum=0&pagesize=10
		postBody.put("catid", catid);
		postBody.put("pagenum", pagenum);
		postBody.put("pagesize", pagesize);

		// The reply is handled by the callback. Any reply or failure stops the refresh spinner; on an
		// empty or missing datalist, pagenum is not advanced.
		OkHttpUtil.getInstance().runMultipartRequest(getActivity(), finishBookUrl, postBody,
				new OkHttpUtil.ResultCallBack() {
					@Override
					public void onSuccess(Call call, String response) {
						srl_refresh.setRefreshing(false);
						Gson gson = new Gson();
						FinishPage finishPage = gson.fromJson(response, FinishPage.class);
						List<Condatalist> loadMoreData = finishPage.getDatalist();
						if (loadMoreData == null || loadMoreData.size() == 0) {
							return;
						}
						// pagenum moves on only after data arrived, so an empty reply is retried
						// at the same page on the next scroll.
						pagenum++;
						models.addAll(loadMoreData);
						// The first non-empty page creates the adapter and attaches it to lv_item;
						// later pages just notify, as models is the list the adapter already
						// holds.
						if (adapter == null) {
							adapter = new FinishBookItemAdapter(getActivity(), models);
							lv_item.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						srl_refresh.setRefreshing(false);
					}

					@Override
					public void onFail(Call call, IOException ex) {
						srl_refresh.setRefreshing(false);
					}
				});
	}

	/**
	 * Sends one page request for the grid or subject list. The type field is set only for the
	 * three named ids; the response is then sent to the parser that matches catid.
	 */
	private void initImageData() {
		Map<String, Object> postBody = new HashMap<String, Object>();
		switch (catid) {
		case ONEPIC_ID:
			postBody.put("type", ONEPIC);
			break;
		case ALBUM_ID:
			postBody.put("type", ALBUM);
			break;
		case SUBJECT_ID:
			postBody.put("type", SUBJECT);
			break;
		default:
			break;
		}

		postBody.put("pagenum", pagenum);
		postBody.put("pagesize", pagesize);

		// Set before the request; both callbacks clear it, so a failed request does not block
		// later loads.
		imageLoading = true;
		OkHttpUtil.getInstance().runMultipartRequest(getActivity(), finishBookUrl, postBody,
				new OkHttpUtil.ResultCallBack() {

					@Override
					public void onSuccess(Call call, String response) {
						imageLoading = false;
						srl_refresh.setRefreshing(false);
						// Dispatch by catid, matching the type sent: onepic and album feed the
						// grid, subject feeds lv_item.
						switch (catid) {
						case ONEPIC_ID:
							loadOnepic(response);
							break;
						case ALBUM_ID:
							loadAlbum(response);
							break;
						case SUBJECT_ID:
							LoadSubject(response);
							break;
						default:
							break;
						}
					}

					@Override
					public void onFail(Call call, IOException ex) {
						imageLoading = false;
						srl_refresh.setRefreshing(false);
					}

				});
	}

	/**
	 * Parses a FinishOnepicModel reply, appends its items to finishImageItems and shows them in
	 * the grid through FinishOnepicAdapter.
	 */
	private void loadOnepic(String response) {
		Gson gson = new Gson();
		FinishOnepicModel gsonData = gson.fromJson(response, FinishOnepicModel.class);
		List<FinishOnepicItem> list = gsonData.getDatalist();
		// An empty or missing datalist leaves pagenum and the list unchanged.
		if (list == null || list.size() == 0) {
			return;
		}
		pagenum++;
		for (FinishOnepicItem finishOnepicItem : list) {
			finishImageItems.add(finishOnepicItem);
		}
		if (adapter == null) {
			adapter = new FinishOnepicAdapter(getActivity(), finishImageItems);
			gr_image.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		srl_refresh.setRefreshing(false);
	}

	/**
	 * Same steps as loadOnepic, but with FinishAlbumModel items and FinishAlbumAdapter.
	 */
	private void loadAlbum(String response) {
		Gson gson = new Gson();
		FinishAlbumModel gsonData = gson.fromJson(response, FinishAlbumModel.class);
		List<FinishAlbumItem> albumItems = gsonData.getDatalist();
		if (albumItems == null || albumItems.size() == 0) {
			return;
		}
		pagenum++;
		for (FinishAlbumItem finishAlbumItem : albumItems) {
			finishImageItems.add(finishAlbumItem);
		}
		if (adapter == null) {
			adapter = new FinishAlbumAdapter(getActivity(), finishImageItems);
			gr_image.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		srl_refresh.setRefreshing(false);
	}

	/**
	 * Same steps again for FinishSubject items, but the adapter goes on lv_item, the ListView
	 * inflated for SUBJECT_ID.
	 */
	private void LoadSubject(String response) {
		Gson gson = new Gson();
		FinishSubjectModel gsonData = gson.fromJson(response, FinishSubjectModel.class);
		List<FinishSubject> finishSubjects = gsonData.getDatalist();
		if (finishSubjects == null || finishSubjects.size() == 0) {
			return;
		}
		pagenum++;
		for (FinishSubject finishSubject : finishSubjects) {
			finishImageItems.add(finishSubject);
		}
		if (adapter == null) {
			adapter = new FinishSubjectAdapter(getActivity(), finishImageItems);
			lv_item.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		srl_refresh.setRefreshing(false);
	}
}
