/*
 * Lists the user's consultations with store name, question time, question text and an answer
 * section. The question time is a millisecond string formatted as a short date. The answer
 * container is hidden when no answer exists. Its text is still set on every bind, so a recycled
 * row never shows an old answer.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.ConsultModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的咨询adpter
 */
public class MyConsultationAdapter extends ArrayAdapter<ConsultModel> {

	private Context context;

	public MyConsultationAdapter(Context context, int resource,
			List<ConsultModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_my_advisory, null);
		}

		ConsultModel item = getItem(position);

		view.setTag(item);

		TextView store_text = (TextView) view.findViewById(R.id.store_text);
		store_text.setText(item.getStoreName());

		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		// proCreateTime must hold milliseconds as digits; other text throws NumberFormatException.
		String str = item.getProCreateTime();
		// Two-digit year with padding spaces, in the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(" yy/MM/dd HH:mm:ss ",
				Locale.ENGLISH);
		String time = sdf.format(new Date(Long.parseLong(str)));
		time_text.setText("咨询时间  " + time);

		TextView advisory_text = (TextView) view
				.findViewById(R.id.advisory_text);
		advisory_text.setText(item.getProblemContent());

		LinearLayout answer_lnl = (LinearLayout) view
				.findViewById(R.id.answer_lnl);
		// Null or empty answers hide the section. Any non-empty text, even whitespace, shows it.
		if (item.getAnswerContent() == null
				|| item.getAnswerContent().equals("")) {
			answer_lnl.setVisibility(View.GONE);
		} else {
			answer_lnl.setVisibility(View.VISIBLE);
		}

		TextView revert_text = (TextView) view.findViewById(R.id.revert_text);
		// Set even when hidden, which clears text left over from a recycled row.
		revert_text.setText(item.getAnswerContent());

		return view;
	}
}
