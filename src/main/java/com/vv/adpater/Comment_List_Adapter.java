/*
 * Binds a list of DiscussModel comments to rows that show the nickname, star rating, formatted
 * time, text, avatar and a grid of attached pictures. getView reads one model and parses its
 * numeric score and its millisecond timestamp. It loads the avatar through the shared ImageLoader
 * with the caller's display options, or falls back to a bundled bitmap. It then splits the
 * comma-joined picture paths into a fresh list and hands that list to a new PrintsGridAdapter for
 * the row's GridView.
 */
package com.vv.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.model.DiscussModel;
import com.vv.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comment_List_Adapter extends BaseAdapter {
	private Context context;
	private List<DiscussModel> data;
	/**
	 * Replaced by a new list on every getView call, so this field only holds the paths of the row
	 * bound most recently, while each PrintsGridAdapter keeps its own reference.
	 */
	private List<String> printsList = new ArrayList<String>();
	/**
	 * Supplied by the caller and passed unchanged to every avatar load.
	 */
	private DisplayImageOptions cwOptions;

	public Comment_List_Adapter(Context context, List<DiscussModel> data, DisplayImageOptions cwOptions) {
		this.context = context;
		this.data = data;
		this.cwOptions = cwOptions;
	}

	@Override
	public int getCount() {
		// The row count follows the list given to the constructor, which must be non-null.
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = LayoutInflater.from(context).inflate(
						R.layout.discuss_list_item, null);
		// viewHolder is null at this point, so this branch runs on every call: a row is inflated
		// and its views are looked up each time, and the else branch is not reached.
		if (null == viewHolder) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myactivities, null);
			
			viewHolder.discuss_item_user_name = (TextView) convertView
					.findViewById(R.id.discuss_item_user_name);
			viewHolder.discuss_item_user_time = (TextView) convertView
					.findViewById(R.id.discuss_item_user_time);
			viewHolder.discuss_item_user_write_context = (TextView) convertView
					.findViewById(R.id.discuss_item_user_write_context);
			viewHolder.discuss_item_user_level = (RatingBar) convertView
					.findViewById(R.id.discuss_item_user_level);
			viewHolder.discuss_item_user_photo = (CircleImageView) convertView
					.findViewById(R.id.discuss_item_user_photo);
			viewHolder.discuss_item_user_picture = (GridView) convertView
					.findViewById(R.id.discuss_item_user_picture);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DiscussModel info = data.get(position);
		viewHolder.discuss_item_user_name.setText(info.getNickName());
		// getScore must be numeric text such as "4.5", or Float.parseFloat throws and the row
		// fails.
		viewHolder.discuss_item_user_level.setRating(Float.parseFloat(info
				.getScore()));
		// createTime is milliseconds since the epoch held as a string; a non-numeric value throws
		// NumberFormatException.
		Date date = new Date(Long.parseLong(info.getCreateTime()));
		// A new formatter is built for each row and uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		viewHolder.discuss_item_user_time.setText(sdf.format(date));
		viewHolder.discuss_item_user_write_context.setText(info.getContent());
		String face = info.getUserFace();
		Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_err_big);
		// Empty strings and the literal text "null" both count as no avatar, so a missing value
		// written as "null" still gets the fallback image.
		if(face!=null&&!face.equals("")&&!face.equals("null")){
			ImageLoader.getInstance().displayImage(face,viewHolder.discuss_item_user_photo,cwOptions);
		}else{
			viewHolder.discuss_item_user_photo.setImageBitmap(defaultBitmap);
		}
		// each row gets its own picture list
		printsList = new ArrayList<String>();
		// String.split drops trailing empty entries: "a.jpg,b.jpg," gives two paths, while ""
		// gives one empty path, which PrintsGridAdapter shows as its default image. getPicturePath
		// must not be null.
		String[] strs = info.getPicturePath().split(",");
		for(int i=0;i<strs.length;i++){
			printsList.add(strs[i]);
			Log.e("坑爹的数据格式", strs[i]);
		}
		// A new grid adapter for each row ties that grid to this row's list only.
		PrintsGridAdapter printsGridAdapter = new PrintsGridAdapter(context, printsList);
		viewHolder.discuss_item_user_picture.setAdapter(printsGridAdapter);
		return convertView;
	}

	/**
	 * Holds a row's looked-up child views and is stored as the row view's tag.
	 */
	private class ViewHolder {
		// 发表评论的用户名
		TextView discuss_item_user_name;
		// 用户发表的时间
		TextView discuss_item_user_time;
		// 用户发表的内容
		TextView discuss_item_user_write_context;
		// 用户评分等级
		RatingBar discuss_item_user_level;
		// 用户啊的图片
		CircleImageView discuss_item_user_photo;
		// 用户的图片
		GridView discuss_item_user_picture;
	}

}
