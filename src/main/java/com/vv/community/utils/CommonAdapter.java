/*
 * getView asks ViewHolder for a row, reusing a recycled one or inflating mItemLayoutId. It then
 * passes the holder, the item and its position to convert, which a subclass writes to fill the
 * row. The list is held by reference: set changes it in place and setDataAndNotify swaps it whole,
 * and both then redraw.
 */
package com.vv.community.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List<T>: each row is inflated from the given layout through a ViewHolder,
 * and the subclass fills it in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be made before the data arrive; getItem
		// still needs a list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder may come from a recycled row, so convert must set every view it uses, not
		// only those that differ from the layout's defaults.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	/**
	 * Replaces the item at position and redraws the list.
	 */
	public void set(int position, T item) {
		// This also writes into the caller's list, since mDatas is that same list object.
		mDatas.set(position, item);
		notifyDataSetChanged();
	}

	/**
	 * Shows another list in place of the current one.
	 */
	public void setDataAndNotify(List<T> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
