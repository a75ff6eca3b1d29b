/*
 * Each subject row loads its picture from getPicurl and shows the title. A tap starts
 * WebViewActivity with the subject's getUrl under the extra key "url". The picture URL and the
 * page URL are separate fields of the model.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.FinishSubject;
import com.vv.ui.WebViewActivity;

import java.util.List;

/**
 * Handbook subjects: picture and title; a tap opens the subject's page.
 */
public class FinishSubjectAdapter extends BaseAdapter {
	private Context context;
	private List<FinishSubject> data;

	public FinishSubjectAdapter(Context context, List<FinishSubject> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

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
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject, parent, false);
		}
		ImageView iv_item_preview = (ImageView) convertView.findViewById(R.id.iv_item_preview);
		TextView tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);

		// Final so the listener opens the page of the subject bound at this call; rebinding a
		// recycled view sets a new listener.
		final FinishSubject model = data.get(position);
		Glide.with(context).load(model.getPicurl()).into(iv_item_preview);
		tv_item_title.setText(model.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				// The address goes under the key "url"; the receiving activity must read that same
				// key.
				intent.putExtra("url", model.getUrl());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
