/*
 * Shows a DetailsCommentsModel list as comment rows with nickname, rating, time, text, avatar and
 * a picture grid. getView builds the row, parses the score and the millisecond timestamp, and
 * loads the avatar with options that fall back to the touxiang drawable. It then gives the row's
 * pics list to an ImgGridAdapter. Tapping a grid cell opens ViwePageActivity with the whole pics
 * list and the tapped index, and UtilityGridView then sets the grid's height.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.model.DetailsCommentsModel;
import com.vv.model.PicsModle;
import com.vv.ui.ViwePageActivity;
import com.vv.utils.UtilityGridView;
import com.vv.view.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class My_commentsAdpater extends BaseAdapter {
	private Context context;
	private List<DetailsCommentsModel> data;
	private DisplayImageOptions cwOptions;

	public My_commentsAdpater(Context context, List<DetailsCommentsModel> data) {
		this.context = context;
		this.data = data;
		// Empty and failed avatar loads show the touxiang drawable, which is also the local
		// fallback used below.
		cwOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang)
				.cacheInMemory(true).cacheOnDisc()
				.build();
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
		ViewHolder viewHolder = null;
		// viewHolder was just set to null, so this branch runs every time: a new row is inflated
		// on each call and the else branch is not reached.
		if (null == viewHolder) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_details_comments, null);
			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.comments_details = (TextView) convertView
					.findViewById(R.id.comments_details);
			viewHolder.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			viewHolder.img_comments = (CircleImageView) convertView
					.findViewById(R.id.img_comments);
			viewHolder.comments_detailsdview = (GridView) convertView
					.findViewById(R.id.comments_detailsdview);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DetailsCommentsModel info = data.get(position);
		viewHolder.user_name.setText(info.getNickName());
		// The score text must parse as a float and createTime as a long in epoch milliseconds, or
		// the row throws.
		viewHolder.room_ratingbar.setRating(Float
				.parseFloat(info.getScore()));

		Date date = new Date(Long.parseLong(info.getCreateTime()));
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		viewHolder.time.setText(sdf.format(date));
		viewHolder.comments_details.setText(info.getContent());
		String face = info.getFace();
		Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
		// A blank face URL, or the literal text "null", skips the loader and shows the decoded
		// default bitmap.
		if(face!=null&&!face.equals("")&&!face.equals("null")){
			ImageLoader.getInstance().displayImage(face,viewHolder.img_comments,cwOptions);
		}else{
			viewHolder.img_comments.setImageBitmap(defaultBitmap);
		}
		// Declared final so the click listener can capture it, which means a click sends the list
		// this row was bound with.
		final java.util.List<PicsModle> pics = data.get(position).getPics();
		ImgGridAdapter imgGridAdapter = new ImgGridAdapter(context, data
				.get(position).getPics());
		viewHolder.comments_detailsdview.setAdapter(imgGridAdapter);
		// Each call sets a new listener that replaces the previous one on this grid, so a click
		// refers to the pictures of the row currently bound.
		viewHolder.comments_detailsdview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int itemPosition, long id) {
						Intent intent = new Intent(context,
								ViwePageActivity.class);
						intent.putExtra("picture",
								(Serializable) pics);
						// The tapped cell's itemPosition is sent,
						// and the pics list must be Serializable for the cast to pass.
						intent.putExtra("position", itemPosition);
						context.startActivity(intent);

					}
				});
		// Runs after setAdapter, so the grid already holds this row's adapter when its height is
		// set.
		UtilityGridView.setListViewHeightBasedOnChildren(viewHolder.comments_detailsdview);
		return convertView;
	}

	/**
	 * Holds the row's child views and is stored as the row's tag.
	 */
	private class ViewHolder {
		// 姓名
		TextView user_name;
		// 时间
		TextView time;
		// 内容
		TextView comments_details;
		// 评价
		RatingBar room_ratingbar;
		// 头像
		CircleImageView img_comments;
		GridView comments_detailsdview;
	}

}
