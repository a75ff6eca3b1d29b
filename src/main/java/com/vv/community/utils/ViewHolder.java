/*
 * A row view is inflated once together with its holder, and the holder is stored as the view's
 * tag. When the list hands back a recycled view, get reads the tag instead of inflating again.
 * Child views are found with findViewById the first time an id is asked for and are then served
 * from a SparseArray. The setters fetch a view by id and set its text, picture, visibility or
 * listener.
 */
package com.vv.community.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds one inflated row of a CommonAdapter and caches its views by id.
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get depends on this tag, so any recycled view must be one made here, or the cast in get
		// fails.
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder of a recycled row, or inflates a new row.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// layoutId is ignored for a recycled row, so one adapter must use a single row layout.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// An id that is not in the row gives null, and the setters below throw on it.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked: if the caller's type does not match the view, a
		// ClassCastException comes at the assignment, as with setText on an ImageView id.
		return (T) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
	}

	public void setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		ImageLoader.getInstance().displayImage(url, view, Util.getDisplayImageOptions());
	}

	public void setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}
}
