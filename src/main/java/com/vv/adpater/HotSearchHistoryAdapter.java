/*
 * Shows search history records, each with an icon chosen by the record's type and its keyword
 * text, reusing recycled rows and storing the record as the row's tag.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.HistoricalRecord;

import java.util.List;

public class HotSearchHistoryAdapter extends ArrayAdapter<HistoricalRecord> {
	private Context context;

	public HotSearchHistoryAdapter(Context context, int resource, List<HistoricalRecord> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			// Passing the parent with attachToRoot false applies the layout root's params without
			// adding the view to the list itself.
			view = LayoutInflater.from(context).inflate(R.layout.item_search_history_record, parent, false);
		}
		HistoricalRecord historicalRecord = getItem(position);
		view.setTag(historicalRecord);

		ImageView icon_search_type = (ImageView) view.findViewById(R.id.icon_search_type);
		TextView keyword_txt = (TextView) view.findViewById(R.id.keyword_txt);
		// Types 1 to 4 map to the icon_search_brand, icon_search_store, icon_search_mall and
		// icon_search_activity drawables; any other type sets no image, so a recycled row keeps
		// the icon of the record it showed before.
		switch (historicalRecord.getType()) {
		case 1:
			icon_search_type.setImageResource(R.drawable.icon_search_brand);
			break;
		case 2:
			icon_search_type.setImageResource(R.drawable.icon_search_store);
			break;
		case 3:
			icon_search_type.setImageResource(R.drawable.icon_search_mall);
			break;
		case 4:
			icon_search_type.setImageResource(R.drawable.icon_search_activity);
			break;
		}

		keyword_txt.setText(historicalRecord.getData());

		return view;
	}

}
