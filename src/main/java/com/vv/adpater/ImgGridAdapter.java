/*
 * Fills one grid cell per comment picture. Views are recycled and only the image is rebound.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.List;

/**
 * The pictures of a comment, one grid cell each, loaded from their picPath.
 */
public class ImgGridAdapter extends BaseAdapter {
	private Context context;
	private List<PicsModle> data;

	public ImgGridAdapter(Context context, List<PicsModle> data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_picture, parent, false);
		}
		ImageView img_v = (ImageView) convertView.findViewById(R.id.img_v);
		// picPath is loaded exactly as given, with no file scheme added, unlike the local-photo
		// adapters.
		Glide.with(context).load(data.get(position).getPicPath()).into(img_v);
		return convertView;
	}
}
