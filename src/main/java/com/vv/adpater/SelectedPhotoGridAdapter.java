/*
 * Grid of photos chosen for upload, plus the add tile. An entry whose code is "add_photo" draws
 * the add icon; every other entry loads its local image path as a file URI. Each cell is tagged
 * with its model so click handling can tell the add tile from a photo.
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

import java.util.ArrayList;

/**
 * The photos chosen for upload; the entry with code "add_photo" shows the add tile.
 */
public class SelectedPhotoGridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PicsModle> photoList;

	public SelectedPhotoGridAdapter(Context context, ArrayList<PicsModle> photoList) {
		this.context = context;
		this.photoList = photoList;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object getItem(int position) {
		return photoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selected_photo, parent, false);
		}
		PicsModle obj = photoList.get(position);
		// The tag lets code that holds the cell view recover its model.
		convertView.setTag(obj);
		ImageView img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
		// Entries with a null code are always treated as photos.
		if (obj.getCode() != null && obj.getCode().equals("add_photo")) {
			// Clearing first cancels any load still pending on a recycled view, so a late photo
			// cannot overwrite the add icon.
			Glide.clear(img_photo);
			img_photo.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			Glide.with(context).load("file://" + obj.getImagePath()).into(img_photo);
		}
		return convertView;
	}
}
