/*
 * Each album becomes one grid cell that shows its title and the first picture as its cover. A tap
 * opens PreviewActivity in album mode on the album's own picture list, starting at the first
 * picture. Albums without pictures show no cover and ignore taps.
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
import com.vv.model.FinishAlbumItem;
import com.vv.model.FinishPicarray;
import com.vv.ui.PreviewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Handbook albums in the picture grid: the first picture as cover and the title; a tap previews
 * the album's pictures.
 */
public class FinishAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<FinishAlbumItem> data;

	public FinishAlbumAdapter(Context context, List<FinishAlbumItem> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
		}
		ImageView album_bg = (ImageView) convertView.findViewById(R.id.album_bg);
		TextView album_name = (TextView) convertView.findViewById(R.id.album_name);

		FinishAlbumItem model = data.get(position);
		// Final, so the click listener below keeps the pictures of the album bound now and not of
		// whatever the view shows later.
		final List<FinishPicarray> pics = model.getPicarray();
		album_name.setText(model.getTitle());
		if (pics != null && pics.size() > 0) {
			Glide.with(context).load(pics.get(0).getUrl()).into(album_bg);
		} else {
			// Clears the cover so a recycled cell does not keep the previous album's picture.
			album_bg.setImageDrawable(null);
		}
		// The listener is set again on every bind, which replaces the one from the view's previous
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pics == null || pics.size() == 0) {
					return;
				}
				Intent intent = new Intent(context, PreviewActivity.class);
				intent.setAction(PreviewActivity.ACTION_ALBUM);
				// The cast needs the list object at run time to be Serializable (an ArrayList is),
				// or it throws.
				intent.putExtra("data", (Serializable) pics);
				intent.putExtra("position", 0);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
