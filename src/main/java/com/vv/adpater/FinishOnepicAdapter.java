/*
 * One cell per picture, loaded from its URL. A tap hands PreviewActivity, in single-picture mode,
 * the adapter's whole list together with the tapped index. The preview therefore starts at the
 * tapped picture and can page through all the others.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.FinishOnepicItem;
import com.vv.ui.PreviewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Handbook single pictures in the picture grid; a tap previews all of them from the tapped one.
 */
public class FinishOnepicAdapter extends BaseAdapter {
	private Context context;
	private List<FinishOnepicItem> data;

	public FinishOnepicAdapter(Context context, List<FinishOnepicItem> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView iv_item_preview;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_onepic, parent, false);
		}
		iv_item_preview = (ImageView) convertView.findViewById(R.id.iv_item_preview);
		Glide.with(context).load(data.get(position).getUrl()).into(iv_item_preview);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreviewActivity.class);
				intent.setAction(PreviewActivity.ACTION_ONEPIC);
				// The whole list goes along, not just the tapped picture. The cast holds only if
				// the list object is Serializable.
				intent.putExtra("data", (Serializable) data);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
