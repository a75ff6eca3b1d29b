/*
 * Renders ActivityModel entries as activity cards in an ArrayAdapter-backed list and reuses a
 * recycled row view when the list offers one. Each call tags the row, its clickable area and its
 * sign-up button with the model, then loads the cover image through the shared ImageLoader. The
 * model's string flags then choose a countdown, a date range or an ended label, a type badge, a
 * sign-up icon, and whether the sign-up count shows. Flags are compared as exact strings, and null
 * flags fall through to the else branches.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.beelade.R;
import com.vv.model.ActivityModel;
import com.vv.utils.Utils;

import java.util.List;

/**
 * @Description: 我的活动的列表适配器
 */

public class MyActivityAdapter extends ArrayAdapter<ActivityModel> {
	private Context context;
	private DisplayImageOptions cwOptions;

	public MyActivityAdapter(Context context, int resource,
			List<ActivityModel> objects) {
		super(context, resource, objects);
		this.context = context;
		// Built once per adapter: empty or failed image loads show the default activity picture,
		// and loaded images are cached in memory and on disk.
		cwOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_activity)
				.showImageOnFail(R.drawable.icon_default_activity)
				.cacheInMemory(true).cacheOnDisc()
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so any view that is not set below keeps the previous row's content.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myactivities, null);
		}
		ActivityModel obj = getItem(position);
		// The same model goes on the row, its clickable area and the sign-up button, so code that
		// reads any of these tags gets this row's ActivityModel.
		convertView.setTag(obj);
		LinearLayout lnl_clickable = (LinearLayout) convertView
				.findViewById(R.id.lnl_clickable);
		lnl_clickable.setTag(obj);
		ImageView img_activity = (ImageView) convertView
				.findViewById(R.id.img_activity_up);
		String path = obj.getActivityImg();
		Bitmap defaultBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon_default_activity);
		if (path != null && !path.equals("") && !path.equals("null")) {
			ImageLoader.getInstance().displayImage(
					path, img_activity, cwOptions);
		} else {
			img_activity.setImageBitmap(defaultBitmap);
		}
		TextView activity_name = (TextView) convertView
				.findViewById(R.id.activity_name);
		activity_name.setText(obj.getActivityName());
		LinearLayout lnl_started = (LinearLayout) convertView
				.findViewById(R.id.lnl_started);
		LinearLayout lnl_unstart = (LinearLayout) convertView
				.findViewById(R.id.lnl_unstart);
		// ifStart "1" shows the day/hour/minute panel, "0" shows the begin-to-end date range, and
		// any other value, including null, shows the ended label.
		if (obj.getIfStart() != null && obj.getIfStart().equals("1")) {
			lnl_started.setVisibility(View.VISIBLE);
			lnl_unstart.setVisibility(View.GONE);
			TextView days_txt = (TextView) convertView
					.findViewById(R.id.days_txt);
			days_txt.setText(obj.getDay());// 天数
			TextView hours_txt = (TextView) convertView
					.findViewById(R.id.hours_txt);
			hours_txt.setText(obj.getHour());// 小时
			TextView minute_txt = (TextView) convertView
					.findViewById(R.id.minute_txt);
			minute_txt.setText(obj.getMinute());// 分钟
		} else {
			lnl_started.setVisibility(View.GONE);
			lnl_unstart.setVisibility(View.VISIBLE);
			TextView time_txt = (TextView) convertView
					.findViewById(R.id.time_txt);
			if (obj.getIfStart() != null && obj.getIfStart().equals("0")) {
				time_txt.setText(Utils.timeStamp2DateWithoutTime(obj
						.getBeginTime())
						+ "至"
						+ Utils.timeStamp2DateWithoutTime(obj.getEndTime()));
			} else {
				time_txt.setText(R.string.lab_activity_ended);
			}
		}
		ImageView yh_type = (ImageView) convertView.findViewById(R.id.yh_type);
		// Only DISCOUNT, GROUP and GIFT set a badge; any other type, or null, leaves whatever
		// badge the recycled view already showed.
		if (obj.getActivityType() != null) {
			if (obj.getActivityType().equals("DISCOUNT")) {
				yh_type.setImageResource(R.drawable.activity_type_discount);
			} else if (obj.getActivityType().equals("GROUP")) {
				yh_type.setImageResource(R.drawable.activity_type_group);
			} else if (obj.getActivityType().equals("GIFT")) {
				yh_type.setImageResource(R.drawable.activity_type_give);
			}
		}
		TextView yh_name = (TextView) convertView.findViewById(R.id.yh_name);
		yh_name.setText(obj.getActivityRemark());
		ImageView sign_up_btn = (ImageView) convertView
				.findViewById(R.id.sign_up_btn);
		sign_up_btn.setTag(obj);
		// ifEnrollment "1" means sign-up applies: ifApplyName "1" then shows the already-signed
		// icon and anything else shows the sign-up icon. Any other ifEnrollment value shows the
		// no-sign-up icon.
		if (obj.getIfEnrollment() != null && obj.getIfEnrollment().equals("1")) {
			if (obj.getIfApplyName() != null
					&& obj.getIfApplyName().equals("1")) {
				// 已报名
				sign_up_btn.setImageResource(R.drawable.icon_yibaoming);
			} else {
				// 报名
				sign_up_btn.setImageResource(R.drawable.icon_woyaobaoming);
			}
		} else {
			// 免报名
			sign_up_btn.setImageResource(R.drawable.icon_mianbaoming);
		}
		TextView txt_count = (TextView) convertView.findViewById(R.id.txt_count);
		// Only an exact "0" hides the count, so a null ifEnrollment still shows it; INVISIBLE
		// keeps the view's space in the layout.
		if (obj.getIfEnrollment() != null
				&& obj.getIfEnrollment().equals("0")) {
			txt_count.setVisibility(View.INVISIBLE);
		} else {
			txt_count.setVisibility(View.VISIBLE);
			String countTemplate = context
					.getString(R.string.lab_signup_counts);
			// Every # in the template is replaced by the count, so count "12" in a template "#
			// joined" gives "12 joined". String.replace throws if getEnrollmentNumber is null.
			String newStr = countTemplate.replace("#",
					obj.getEnrollmentNumber());
			txt_count.setText(newStr);
		}
		TextView txt_distance = (TextView) convertView
				.findViewById(R.id.txt_distance);
		// A present distance gets the 米 suffix, so "350" shows "350 米". Otherwise the text is
		// cleared so a recycled row does not keep an old distance.
		if (obj.getDistance() != null && !obj.getDistance().equals("")) {
			txt_distance
					.setText((obj.getDistance() + " 米"));
		} else {
			txt_distance.setText("");
		}
		return convertView;
	}
}
