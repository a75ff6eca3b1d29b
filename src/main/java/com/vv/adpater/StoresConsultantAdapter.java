/*
 * Shows a store's guides in grid cells: each cell loads the face picture through Glide, shows the
 * nickname, and sets the score on a RatingBar. Only one position at a time can carry the mark.
 * getView draws the mark from selectedPosition, so after clearSelection the list must redraw, for
 * example through notifyDataSetChanged, before any cell shows the change. clearView hides the mark
 * on one view at once and leaves selectedPosition as it is.
 */
package com.vv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.records;

import java.util.List;

/**
 * A store's shopping guides: face, nickname and score; the chosen one shows the mark inset_gws.
 */
public class StoresConsultantAdapter extends BaseAdapter {
	private Context context;
	private List<records> data;
	/**
	 * -1 matches no position, so no cell shows the mark until a position is set.
	 */
	private int selectedPosition = -1;

	public StoresConsultantAdapter(Context context, List<records> data) {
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
		// The position doubles as the id, so an id names the same guide only while the list order
		// stays the same.
		return position;
	}

	/**
	 * Makes position the chosen guide.
	 */
	public void clearSelection(int position) {
		selectedPosition = position;
	}

	/**
	 * Hides the choice mark in view (or view itself when it is the mark) and returns view.
	 */
	public View clearView(View view) {
		View mark = view.findViewById(R.id.inset_gws);
		if (mark != null) {
			// The mark stays hidden only until the next getView on this cell, which sets it again
			// from selectedPosition.
			mark.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused convertView keeps the content of its last position, so every field below is set
		// again for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inset_gridview, parent, false);
		}
		records model = data.get(position);
		ImageView img_face = (ImageView) convertView.findViewById(R.id.img_face);
		Glide.with(context).load(model.getFace()).into(img_face);
		TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		tv_nickname.setText(model.getNickName());
		RatingBar score_ratingbar = (RatingBar) convertView.findViewById(R.id.score_ratingbar);
		score_ratingbar.setRating(model.getScore());
		// GONE is set as well as VISIBLE because a recycled cell may still show the mark it had
		// for another position.
		convertView.findViewById(R.id.inset_gws).setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
