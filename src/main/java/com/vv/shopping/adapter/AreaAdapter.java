/*
 * Shows each regionAlismsModel's name in one row of the given layout, and reuses recycled rows
 * instead of inflating new ones.
 */
package com.vv.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.regionAlismsModel;

import java.util.List;

/**
 * District rows by name; each row carries its regionAlismsModel as tag, which the screen returns.
 */
public class AreaAdapter extends ArrayAdapter<regionAlismsModel> {
	private Context context;
	private int resource;

	public AreaAdapter(Context context, int resource, List<regionAlismsModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view is used as it is; only a missing view is inflated. parent is passed so
		// the row gets its layout params, but the view is not attached to it.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		regionAlismsModel obj = getItem(position);
		// The tag is set again on every call, because a recycled row still carries the model of
		// the row it showed before.
		view.setTag(obj);
		// The layout passed as resource must contain area_name_txt; otherwise findViewById returns
		// null and the next line fails.
		TextView area_name_txt = (TextView) view.findViewById(R.id.area_name_txt);
		area_name_txt.setText(obj.getName());
		return view;
	}
}
