/*
 * Stand-in for the PullToRefresh library's list (see PullToRefreshBase): a real ListView whose
 * first row is the refresh header and last row the footer, as in the library, so the items start
 * at position 1. It tells its OnLastItemVisibleListener when a scroll brings the last row into view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private OnLastItemVisibleListener lastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The listener fires here, during the scroll, as the last row comes into view,
				// unlike the library, which waits until the scroll comes to rest.
				boolean visible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				// Only a scroll (the first row moved) counts, not a list that fits on the screen.
				if (visible && !lastItemVisible && firstVisibleItem > 0 && lastItemVisibleListener != null) {
					lastItemVisibleListener.onLastItemVisible();
				}
				lastItemVisible = visible;
			}
		});
		return list;
	}

	@Override
	protected void addRefreshableView(ListView list) {
		list.addHeaderView(header, null, false);
		list.addFooterView(footer, null, false);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}
}
