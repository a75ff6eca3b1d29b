/*
 * Fills each question row from the ArrayAdapter's item at that position: asker face, name,
 * formatted time and question text. The answer block is shown only when the answer is non-empty,
 * but its text is always set, so recycled rows never keep an old answer. The row layout comes from
 * the caller.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.ConsultModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A store's questions: the asker's face and name, the time, the question, and the answer block
 * when there is an answer.
 */
public class StoreAdvisoryAdapter extends ArrayAdapter<ConsultModel> {
	private Context context;
	private int resource;

	public StoreAdvisoryAdapter(Context context, int resource, List<ConsultModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		ConsultModel item = getItem(position);
		// The tag lets code that holds the row view get back its question.
		view.setTag(item);

		ImageView advisory_photo_one = (ImageView) view.findViewById(R.id.advisory_photo_one);
		Glide.with(context).load(item.getUserFace()).into(advisory_photo_one);
		TextView advisory_name = (TextView) view.findViewById(R.id.advisory_name);
		advisory_name.setText(item.getProblemUser());
		TextView advisory_time = (TextView) view.findViewById(R.id.advisory_time);
		// The time comes as epoch milliseconds, as in the user's own consultation list.
		advisory_time.setText(new SimpleDateFormat("yy/MM/dd HH:mm").format(new Date(Long.parseLong(item.getProCreateTime()))));
		TextView advisory_text = (TextView) view.findViewById(R.id.advisory_text);
		advisory_text.setText(item.getProblemContent());

		LinearLayout answer_lnl = (LinearLayout) view.findViewById(R.id.answer_lnl);
		// Null and an empty string both count as no answer.
		if (item.getAnswerContent() == null || item.getAnswerContent().equals("")) {
			answer_lnl.setVisibility(View.GONE);
		} else {
			answer_lnl.setVisibility(View.VISIBLE);
		}
		TextView revert_text = (TextView) view.findViewById(R.id.revert_text);
		revert_text.setText(item.getAnswerContent());
		return view;
	}
}
