/*
 * Binds each ActivityModel to a list row that shows the activity's image, name, timing, type icon,
 * remark, sign-up button, participant count and distance. getView reuses a recycled row when one
 * is given and rewrites its views from the model, so any view a branch does not set keeps the
 * previous row's value. The model is stored as the tag on the row, the clickable area, the image
 * and the sign-up button, so any listener on those views can read the activity back with getTag().
 */
package com.vv.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.ActivityModel;
import com.vv.utils.Utils;

import java.util.List;

/**
 * 活动信息Adapter
 */
public class ActivityAdapter extends ArrayAdapter<ActivityModel>{

	private Context context;

	public ActivityAdapter(Context context, int resource, List<ActivityModel> list) {
		super(context, resource, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's layout parameters; a non-null
			// convertView is reused as it is.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
		}

		ActivityModel obj = getItem(position);
		convertView.setTag(obj);
		
		LinearLayout lnl_clickable = (LinearLayout) convertView.findViewById(R.id.lnl_clickable);
		lnl_clickable.setTag(obj);
		
		//活动图片
		ImageView activityadvimg = (ImageView) convertView.findViewById(R.id.activityadvimg);
		activityadvimg.setTag(obj);
		String path = obj.getActivityImg();
		// The fallback bitmap is decoded on every call, even when the path branch uses Glide
		// instead.
		Bitmap bmp=BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_err_big);
		// A literal "null" string counts as a missing path, so a path of "null" shows icon_err_big
		// rather than being loaded.
		if(path != null && !path.equals("") && !path.equals("null")) {
			Glide.with(context).load(path).into(activityadvimg);
		}else {
			activityadvimg.setImageBitmap(bmp);
		}
		
		//活动名称
		TextView activity_name = (TextView) convertView.findViewById(R.id.activity_name);
		activity_name.setText(obj.getActivityName());

		// Only one of these two layouts is visible. An ifStart of exactly "1" shows lnl_started
		// with the day, hour and minute fields. Any other value, null included, shows lnl_unstart.
		LinearLayout lnl_started = (LinearLayout) convertView.findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout) convertView.findViewById(R.id.lnl_unstart);
		
		//是否开始
		if(obj.getIfStart() != null && obj.getIfStart().equals("1")) {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);
			
			TextView days_txt = (TextView) convertView.findViewById(R.id.days_txt);
			days_txt.setText(obj.getDay());
			TextView hours_txt = (TextView) convertView.findViewById(R.id.hours_txt);
			hours_txt.setText(obj.getHour());
			TextView minute_txt = (TextView) convertView.findViewById(R.id.minute_txt);
			minute_txt.setText(obj.getMinute());
		}else {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);
			TextView time_txt = (TextView) convertView.findViewById(R.id.time_txt);
			
			// Reached only when ifStart is not "1". A value of "0" shows the begin and end dates,
			// each formatted by Utils.timeStamp2DateWithoutTime and joined by 至. Anything else,
			// null included, shows the ended label.
			if(obj.getIfStart() != null && obj.getIfStart().equals("0"))
				time_txt.setText(Utils.timeStamp2DateWithoutTime(obj.getBeginTime())+ "至"+ Utils.timeStamp2DateWithoutTime(obj.getEndTime()));
			else
				time_txt.setText(R.string.lab_activity_ended);
		}

		//活动类型
		ImageView yh_type = (ImageView) convertView.findViewById(R.id.yh_type);
		// Only DISCOUNT, GROUP and GIFT set an icon. A null or other type leaves yh_type with the
		// image it already had, which on a reused row is the previous activity's.
		if(obj.getActivityType() != null) {
			if(obj.getActivityType().equals("DISCOUNT"))
				yh_type.setImageResource(R.drawable.activity_type_discount);
			else if(obj.getActivityType().equals("GROUP"))
				yh_type.setImageResource(R.drawable.activity_type_group);
			else if(obj.getActivityType().equals("GIFT"))
				yh_type.setImageResource(R.drawable.activity_type_give);
		}
		
		//活动内容
		TextView yh_name = (TextView) convertView.findViewById(R.id.yh_name);
		yh_name.setText(obj.getActivityRemark());

		//活动按钮
		ImageView sign_up_btn = (ImageView) convertView.findViewById(R.id.sign_up_btn);
		sign_up_btn.setTag(obj);
		// Three outcomes. An ifEnrollment and ifApplyName both of "1" show icon_yibaoming. An
		// ifEnrollment of "1" with any other ifApplyName shows icon_woyaobaoming. Any other
		// ifEnrollment, null included, shows icon_mianbaoming.
		if(obj.getIfEnrollment() != null && obj.getIfEnrollment().equals("1")) {	//需报名
			if(obj.getIfApplyName() != null && obj.getIfApplyName().equals("1")) {	//用户是否参与过
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			}else {
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		}else {
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);			
		}
		
		//参与人数
		TextView txt_count = (TextView) convertView.findViewById(R.id.txt_count);
		// The count is hidden only when ifEnrollment is exactly "0", so a null value still shows
		// it; INVISIBLE keeps the view's space in the layout. Every # in lab_signup_counts is
		// replaced by the enrollment number, so "12" turns each # into 12. A null number makes
		// String.replace throw.
		if(obj.getIfEnrollment() != null && obj.getIfEnrollment().equals("0")) {
			txt_count.setVisibility(View.INVISIBLE);
		}else {
			txt_count.setVisibility(View.VISIBLE);
			String str = context.getString(R.string.lab_signup_counts);
			String newStr = str.replace("#", obj.getEnrollmentNumber());
			
			txt_count.setText(newStr);
		}
		
		//距离
		TextView txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
		// Setting empty text when there is no distance clears the value a reused row would
		// otherwise keep. A distance of "350" shows as "350 米".
		if(obj.getDistance() != null && !obj.getDistance().equals(""))	
			txt_distance.setText(obj.getDistance() + " 米");
		else
			txt_distance.setText("");
		
		return convertView;
	}
	
}
