/*
 * Feeds a GridView with image paths, one ImageView cell per path, and recycles cells through a
 * ViewHolder tag. Null, blank or literal "null" paths show the bundled mifeng bitmap. Other paths
 * load through the shared ImageLoader with the adapter's cwOptions.
 */
package com.vv.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;

import java.util.List;

public class PrintsGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference, so the grid shows whatever that list holds when it
	 * is next drawn.
	 */
	private List<String> printsList;
	private DisplayImageOptions cwOptions;
	public PrintsGridAdapter(Context context, List<String> printsList) {
		super();
		this.context = context;
		this.printsList = printsList;
	}
	@Override
	public int getCount() {
		return printsList.size();
	}

	@Override
	public Object getItem(int position) {
		return printsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a null convertView inflates a new cell; a recycled cell reuses the ImageView stored
		// in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.img_layout, null);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.img_v);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String path = printsList.get(position);
		// Decoded on every call, whether or not the path ends up needing it.
		Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mifeng);
		if (path != null&& !path.equals("") && !path.equals("null")) {
			ImageLoader.getInstance().displayImage(path,
					viewHolder.iv, cwOptions);
		} else {
			viewHolder.iv.setImageBitmap(defaultBitmap);
		}

		return convertView;
	}

	public static class ViewHolder {
		ImageView iv;
	}
}
