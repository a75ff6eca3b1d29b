/*
 * Binds each consultation to a row showing the asking user and the question text.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.ConsultModel;

import java.util.List;

public class MyConsultAdapter extends ArrayAdapter<ConsultModel> {

	private Context context;

	public MyConsultAdapter(Context context, int resource,
			List<ConsultModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.details_consult, null);
		}

		// Recycled rows are overwritten entirely, because both text views are set on every bind.
		ConsultModel model = getItem(position);
		view.setTag(model);

		TextView xiangqing_zixun = (TextView) view
				.findViewById(R.id.xiangqing_zixun);
		xiangqing_zixun.setText(model.getProblemUser());

		TextView zixun_reply = (TextView) view
				.findViewById(R.id.zixun_reply);
		// The question is prefixed with "咨询：" ("Consult:").
		zixun_reply.setText("咨询：" + model.getProblemContent());

		return view;
	}
}
