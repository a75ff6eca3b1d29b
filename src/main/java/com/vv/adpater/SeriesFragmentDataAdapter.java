/*
 * Grid of district names, one of which can be highlighted. getItem returns the district's code and
 * getCity its name, so the screen reads the two separately. The highlight is a single stored
 * position, -1 for none, which clearSelection sets.
 */
package com.vv.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.regionAlismsModel;

import java.util.List;

/**
 * The districts to pick from, by name; the picked one is highlighted.
 */
public class SeriesFragmentDataAdapter extends BaseAdapter {
	private Context context;
	private List<regionAlismsModel> data;
	private int selectedPosition = -1;

	public SeriesFragmentDataAdapter(Context context, List<regionAlismsModel> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * The district's code.
	 */
	@Override
	public Object getItem(int position) {
		// Returns the code string, not the model, so getItemAtPosition gives the code as well.
		return data.get(position).getCode();
	}

	/**
	 * The district's name.
	 */
	public String getCity(int position) {
		return data.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Makes position the highlighted district.
	 */
	public void clearSelection(int position) {
		// Does not redraw by itself; the new highlight shows only after the list is refreshed, for
		// example by notifyDataSetChanged.
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_text, parent, false);
		}
		TextView item_text = (TextView) convertView.findViewById(R.id.item_text);
		item_text.setText(data.get(position).getName());
		// Every other cell is reset to transparent, so a recycled view never keeps an old
		// highlight.
		if (position == selectedPosition) {
			item_text.setBackgroundColor(Color.parseColor("#FFD966"));
		} else {
			item_text.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}
}
