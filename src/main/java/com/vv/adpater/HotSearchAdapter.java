/*
 * Shows hot search words as centred text cells on the bg_hot_search background, using the layout
 * id passed to the constructor, which must contain a TextView with id android.R.id.text1.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.HotSearchModel;

import java.util.List;

public class HotSearchAdapter extends ArrayAdapter<HotSearchModel> {
	private Context context;
	private int resource;
	private List<HotSearchModel> list;

	public HotSearchAdapter(Context context, int resource, List<HotSearchModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 每次都重新创建视图，不复用convertView
		if (true) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
			holder.text = (TextView) convertView.findViewById(android.R.id.text1);
			holder.text.setGravity(Gravity.CENTER);
			holder.text.setBackgroundResource(R.drawable.bg_hot_search);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem reads from the list handed to the ArrayAdapter superclass.
		HotSearchModel model = getItem(position);
		holder.text.setText(model.getSearchWord());

		return convertView;
	}

	private class ViewHolder {
		TextView text;
	}
}
