/*
 * Binds every field of a store row from the model that ArrayAdapter holds at that position. Each
 * optional part, such as the logo, the rating or status, and the activity line, is either filled
 * or explicitly cleared or hidden. This matters because a recycled row would otherwise show the
 * previous store's values. The click listener, rebuilt at every bind, carries the bound store's id
 * and code to StoreInfoActivity.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.StoreInfoModel;
import com.vv.ui.StoreInfoActivity;
import com.vv.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Store rows as the brand page shows them (logo, name, rating or status, area, main products,
 * distance, first activity); a tap opens the store page.
 */
public class StoreAdapter extends ArrayAdapter<StoreInfoModel> {
	private Context context;
	/**
	 * The row layout is chosen by the caller and kept so getView can inflate it.
	 */
	private int resource;

	public StoreAdapter(Context context, int resource, List<StoreInfoModel> objects) {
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
		final StoreInfoModel obj = getItem(position);
		// The tag lets code holding the row view get back its store.
		view.setTag(obj);

		ImageView icon_store = (ImageView) view.findViewById(R.id.icon_store_up);
		String url = obj.getLogo();
		// The literal text "null" counts as no logo, just like null or an empty string.
		if (null != url && !url.equals("") && !url.equals("null")) {
			Glide.with(context).load(url).into(icon_store);
		} else {
			// Clears any pending load and the old image so a recycled row shows no logo.
			Glide.clear(icon_store);
			icon_store.setImageDrawable(null);
		}
		TextView store_name_txt = (TextView) view.findViewById(R.id.store_name_txt);
		store_name_txt.setText(obj.getName());

		// Status 1 shows the rating, 2 the suspended icon, any other the closed icon.
		RatingBar store_score = (RatingBar) view.findViewById(R.id.store_score);
		ImageView store_status_txt = (ImageView) view.findViewById(R.id.store_status_txt);
		if (obj.getStatus() != 1) {
			store_score.setVisibility(View.GONE);
			store_status_txt.setVisibility(View.VISIBLE);
			store_status_txt.setImageResource(obj.getStatus() == 2 ? R.drawable.icon_list_suspension : R.drawable.icon_list_closed);
		} else {
			store_score.setVisibility(View.VISIBLE);
			// The score must be a numeric string here, or parseFloat throws.
			store_score.setRating(Float.parseFloat(obj.getScore()));
			store_status_txt.setVisibility(View.GONE);
		}

		TextView store_area_txt = (TextView) view.findViewById(R.id.store_area_txt);
		store_area_txt.setText(obj.getAreaName());
		TextView store_desc_txt = (TextView) view.findViewById(R.id.store_desc_txt);
		store_desc_txt.setText(obj.getCategory());

		// Metres up to 1000, else kilometres rounded half up to two places.
		TextView store_distance_txt = (TextView) view.findViewById(R.id.store_distance_txt);
		String str = obj.getDistance() + "米";
		double d = Double.parseDouble(obj.getDistance());
		// For example, "850" stays "850米", "1000" stays "1000米", "3456" becomes 3.456, rounded to
		// "3.46千米", and "1500" gives "1.5千米", since doubleValue drops the trailing zero.
		// getDistance must be numeric, or parseDouble throws.
		if (d > 1000) {
			str = new BigDecimal(d / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "千米";
		}
		store_distance_txt.setText(str);

		// Only the first activity is shown; its entry reads "TYPE{@}name".
		LinearLayout lnl_activity = (LinearLayout) view.findViewById(R.id.lnl_activity);
		if (null != obj.getActivityNames() && !obj.getActivityNames().equals("")) {
			lnl_activity.setVisibility(View.VISIBLE);
			ImageView icon_activity_type = (ImageView) view.findViewById(R.id.icon_activity_type);
			TextView activity_name_txt = (TextView) view.findViewById(R.id.activity_name_txt);
			// Activities are comma separated. The first one is broken at "{@}"; with fewer than
			// two parts, type and name stay empty, which gives no icon and a blank name.
			String[] infoArr = Utils.breakStr2Array(obj.getActivityNames().split(",")[0], "{@}");
			String type = "";
			String name = "";
			if (infoArr.length >= 2) {
				type = infoArr[0];
				name = infoArr[1];
			}
			if (TextUtils.equals(type, "DISCOUNT")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_discount);
			} else if (TextUtils.equals(type, "GROUP")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_group);
			} else if (TextUtils.equals(type, "GIFT")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_give);
			} else {
				icon_activity_type.setImageDrawable(null);
			}
			activity_name_txt.setText(name);
		} else {
			lnl_activity.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreInfoActivity.class);
				// The store page receives the store under the extra keys "store_id" and "code".
				intent.putExtra("store_id", obj.getId());
				intent.putExtra("code", obj.getCode());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
