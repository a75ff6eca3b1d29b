/*
 * Shows one record per row as time and result text from the given list. The list is held by
 * reference, so the screen must call notifyDataSetChanged after changing it.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.HistoricalRecord;

import java.util.List;

/**
 * Calculator history of one material: the date and the result of each record.
 */
public class HistorialRecordAdapter extends BaseAdapter {
	private Context context;
	private List<HistoricalRecord> data;

	public HistorialRecordAdapter(Context context, List<HistoricalRecord> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * The record itself, which the screen reads back through getItemAtPosition.
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_historical_records, parent, false);
		}
		HistoricalRecord record = data.get(position);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_time.setText(record.getTime());
		TextView tv_result = (TextView) convertView.findViewById(R.id.tv_result);
		// getData holds the calculated result shown beside the time.
		tv_result.setText(record.getData());
		return convertView;
	}
}
