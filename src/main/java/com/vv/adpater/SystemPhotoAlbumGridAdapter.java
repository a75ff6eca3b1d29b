package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.List;

/**
 * The phone's photos with their selection boxes; the entry with code "camera" shows the camera
 * tile. Each cell carries its PicsModle as tag.
 */
public class SystemPhotoAlbumGridAdapter extends BaseAdapter {
	private Context context;
	private List<PicsModle> photoList;

	public SystemPhotoAlbumGridAdapter(Context context, List<PicsModle> photoList) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_photo_album_grid, parent, false);
		}
		PicsModle obj = photoList.get(position);
		// The tag is set on every bind, because a recycled cell would otherwise still carry the
		// model of an earlier position.
		convertView.setTag(obj);
		ImageView img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
		CheckBox img_selecte_status = (CheckBox) convertView.findViewById(R.id.img_selecte_status);
		// The null check keeps an entry without a code in the photo branch instead of throwing.
		if (obj.getCode() != null && obj.getCode().equals("camera")) {
			// Clearing Glide's pending request on this view keeps a photo load started for a
			// recycled cell from landing over the camera picture.
			Glide.clear(img_photo);
			img_photo.setImageResource(R.drawable.camera_for_grid);
			img_selecte_status.setVisibility(View.GONE);
		} else {
			Glide.with(context).load("file://" + obj.getImagePath()).into(img_photo);
			img_selecte_status.setVisibility(View.VISIBLE);
			// The screen toggles the photo from this box's state, so it must show the model's.
			img_selecte_status.setChecked(obj.isSelected());
		}
		return convertView;
	}
}
