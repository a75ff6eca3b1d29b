/*
 * Shows the user's own comments as rows with store name, timestamp, rating, text, an optional
 * picture grid and edit and delete controls. getView turns the comment's millisecond timestamp
 * string into a short date. It wraps each picture path in a PicsModle for an ImgGridAdapter. The
 * edit and delete views are tagged with the row's comment so their handlers can tell which comment
 * they act on.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.CommentModel;
import com.vv.model.PicsModle;
import com.vv.view.RepairGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 发表评论adpter
 */
public class MyCommentAdapter extends ArrayAdapter<CommentModel> {

	private Context context;

	public MyCommentAdapter(Context context, int resource,
			List<CommentModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.my_discuss,
					null);
		}

		CommentModel item = getItem(position);

		view.setTag(item);

		TextView store_text = (TextView) view.findViewById(R.id.store_text);
		store_text.setText(item.getStoreName());

		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		// createTime must be a millisecond count as text; anything unparsable throws
		// NumberFormatException.
		String str = item.getCreateTime();
		// The pattern has a two-digit year and a leading and trailing space; it uses the device
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(" yy/MM/dd HH:mm:ss ",
				Locale.ENGLISH);
		String time = sdf.format(new Date(Long.parseLong(str)));
		time_text.setText("发表评论  " + time);

		RatingBar estimate_ratingbar = (RatingBar) view
				.findViewById(R.id.estimate_ratingbar);
		estimate_ratingbar.setRating(item.getScore());

		TextView my_edittext = (TextView) view.findViewById(R.id.my_edittext);
		my_edittext.setText(item.getContent());

		TextView text_size = (TextView) view.findViewById(R.id.text_size);
		// The reply count is always shown as 0.
		text_size.setText("回复 0");

		LinearLayout noScrollgridview_lnl = (LinearLayout) view
				.findViewById(R.id.noScrollgridview_lnl);
		RepairGridView noScrollgridview = (RepairGridView) view
				.findViewById(R.id.noScrollgridview);
		// A null or empty picture list hides the whole grid container.
		if (item.getPicturePath() == null || item.getPicturePath().size() <= 0) {
			noScrollgridview_lnl.setVisibility(View.GONE);

		} else {
			noScrollgridview_lnl.setVisibility(View.VISIBLE);
			List<PicsModle> imgs = new ArrayList<PicsModle>();
			for (int i = 0; i < item.getPicturePath().size(); i++) {
				PicsModle pic = new PicsModle();
				pic.setPicPath(item.getPicturePath().get(i));
				imgs.add(pic);
			}
			// A fresh grid adapter is set on each bind, so a recycled row never keeps another
			// comment's pictures.
			noScrollgridview.setAdapter(new ImgGridAdapter(context, imgs));
		}
		
		TextView redact = (TextView) view.findViewById(R.id.redact);
		redact.setTag(item);
		
		TextView delete = (TextView) view.findViewById(R.id.delete);
		delete.setTag(item);
		return view;
	}

}
