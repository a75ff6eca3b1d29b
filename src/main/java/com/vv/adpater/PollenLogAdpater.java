/*
 * Binds each log entry's rule name, creation time and points into the listview_pollen row. The
 * entries live in ArrayAdapter's own list, so add, remove and clear on the adapter change what is
 * shown.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.PollenLogModel;

import java.util.List;

/**
 * Pollen log lines: the rule that gave or took the points, the time and the points.
 */
public class PollenLogAdpater extends ArrayAdapter<PollenLogModel> {
	private Context context;

	/**
	 * textViewResourceId is the id of the rule text in the row layout listview_pollen.
	 */
	public PollenLogAdpater(Context context, int textViewResourceId, List<PollenLogModel> objects) {
		// The layout goes to super as well, but getView below inflates it itself and never calls
		// the superclass view code.
		super(context, R.layout.listview_pollen, textViewResourceId, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listview_pollen, parent, false);
		}
		PollenLogModel model = getItem(position);
		TextView text_log = (TextView) view.findViewById(R.id.text_log);
		text_log.setText(model.getRuleName());
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		time_txt.setText(model.getCreateTime());
		TextView text_num = (TextView) view.findViewById(R.id.text_num);
		// If the points are an int, passing them directly would make setText treat them as a
		// resource id; String.valueOf shows the number instead.
		text_num.setText(String.valueOf(model.getIntegral()));
		return view;
	}
}
