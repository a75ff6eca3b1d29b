/*
 * Lists albums through ArrayAdapter, which holds the list and answers the count and the items.
 * getView inflates the row layout passed at construction and fills in the cover, the name and the
 * count. The cover loads through Glide from the album's default path as a file uri, and the count
 * is the size of the album's image list. Each row is tagged with its model.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PhotoAlbumModel;

import java.util.List;

/**
 * The phone's albums: cover, name and photo count. Each row carries its PhotoAlbumModel as tag.
 */
public class SystemPhotoAlbumListAdapter extends ArrayAdapter<PhotoAlbumModel> {
	private Context context;
	/**
	 * Kept because the row is inflated here and not by ArrayAdapter's own getView.
	 */
	private int resource;

	public SystemPhotoAlbumListAdapter(Context context, int resource, List<PhotoAlbumModel> objects) {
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
		PhotoAlbumModel obj = getItem(position);
		view.setTag(obj);
		ImageView album_iv = (ImageView) view.findViewById(R.id.album_iv);
		Glide.with(context).load("file://" + obj.getDefaultUrl()).into(album_iv);
		TextView album_name_txt = (TextView) view.findViewById(R.id.album_name_txt);
		album_name_txt.setText(obj.getAlbumName());
		TextView album_count_txt = (TextView) view.findViewById(R.id.album_count_txt);
		// String.valueOf is needed because an int passed to setText would be read as a string
		// resource id.
		album_count_txt.setText(String.valueOf(obj.getImageList().size()));
		return view;
	}
}
