/*
 * Renders comment rows on a details screen with nickname, formatted time, text, rating, a round
 * avatar and a picture grid. The comment's pictures go straight into an ImgGridAdapter. Tapping a
 * picture opens ViwePageActivity with the full picture list and the tapped index. The grid height
 * helper runs after the adapter is set, so it acts on this row's pictures.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.model.CommentModel;
import com.vv.model.PicsModle;
import com.vv.ui.ViwePageActivity;
import com.vv.utils.UtilityGridView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommentsAdpater extends ArrayAdapter<CommentModel> {

	private Context context;

	public MyCommentsAdpater(Context context, int resource,
			List<CommentModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_details_comments, null);
		}

		final CommentModel model = getItem(position);
		view.setTag(model);

		// 用户名
		TextView user_name = (TextView) view
				.findViewById(R.id.user_name);
		user_name.setText(model.getNickName());

		// 时间
		TextView time = (TextView) view.findViewById(R.id.time);
		// createTime is parsed as milliseconds since the epoch; non-numeric text throws.
		Date date = new Date(Long.parseLong(model.getCreateTime()));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time.setText(format.format(date));

		// 评论内容
		TextView comments_details = (TextView) view
				.findViewById(R.id.comments_details);
		comments_details.setText(model.getContent());

		// 评分
		RatingBar room_ratingbar = (RatingBar) view
				.findViewById(R.id.room_ratingbar);
		// The score comes from a string field; null or non-numeric text throws here.
		room_ratingbar.setRating(Float.parseFloat(model.getScoreStr()));

		
		ImageView img_comments = (ImageView) view
				.findViewById(R.id.img_comments);
		// A final copy lets the Glide callback below reach the image view.
		final ImageView img = img_comments;
		String url = model.getFace();
		// The avatar is center-cropped and then rounded with radius 100, which gives a circle for
		// bitmaps up to 200 pixels square.
		Glide.with(context).load(url).asBitmap().centerCrop()
				.into(new BitmapImageViewTarget(img_comments) {

					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
								.create(context.getResources(), resource);
						roundedBitmapDrawable.setCornerRadius(100.0f);
						img.setImageDrawable(roundedBitmapDrawable);
					}
				});

		// 图片
		GridView comments_detailsdview = (GridView) view
				.findViewById(R.id.comments_detailsdview);
		// Captured for the click listener so it sends this row's list, not one from a later bind.
		final List<PicsModle> pics = model.getPics();
		ImgGridAdapter adapter = new ImgGridAdapter(context, model.getPics());
		comments_detailsdview.setAdapter(adapter);

		comments_detailsdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context, ViwePageActivity.class);
				// The list is sent as one Serializable extra, so the list object itself must be
				// serializable. arg2 is the tapped grid index.
				intent.putExtra("picture", (Serializable) pics);
				intent.putExtra("position", arg2);
				context.startActivity(intent);
			}
		});
		// Runs after setAdapter so the helper sees this row's children.
		UtilityGridView.setListViewHeightBasedOnChildren(comments_detailsdview);

		return view;
	}
}
