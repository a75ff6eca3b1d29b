/*
 * Shows stores from a caller-supplied StoreInfoModel list with name, rating, area, address, logo
 * and distance, and opens StoreInfoActivity with the store's id and code when a row is tapped.
 * getView inflates a new mall_stores row on every call and fills it from the model at that
 * position. The list is used by reference and the adapter has no method that changes it, so the
 * caller updates the list and then calls notifyDataSetChanged.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.StoreInfoModel;
import com.vv.ui.StoreInfoActivity;

import java.math.BigDecimal;
import java.util.List;

public class MallStoresAdaprer extends BaseAdapter {

	/**
	 * Not copied: the adapter reads whatever the caller's list holds at each getCount and getView.
	 */
	private List<StoreInfoModel> data;
	private Context context;

	public MallStoresAdaprer(Context context, List<StoreInfoModel> pollenModelTwo) {

		this.context = context;
		this.data = pollenModelTwo;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 每次都重新创建视图，不复用convertView
		if (true) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_stores, null);
			holder.item_miaoshu1 = (TextView) convertView.findViewById(R.id.item_miaoshu1);
			holder.room_ratingbar = (RatingBar) convertView.findViewById(R.id.room_ratingbar);
			holder.item_miaoshu11 = (TextView) convertView.findViewById(R.id.item_miaoshu11);
			holder.item_image1 = (ImageView) convertView.findViewById(R.id.item_image1);
			holder.item_miaoshu2 = (TextView) convertView.findViewById(R.id.item_miaoshu2);
			holder.item_miaoshu22 = (TextView) convertView.findViewById(R.id.item_miaoshu22);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreInfoModel model = data.get(position);
		holder.item_miaoshu1.setText(model.getName());
		// The score string is parsed as a float, so a null score throws NullPointerException and a
		// non-numeric one throws NumberFormatException, and the row cannot be drawn.
		holder.room_ratingbar.setRating(Float.parseFloat(model.getScore()));
		holder.item_miaoshu11.setText(model.getAreaName());
		holder.item_miaoshu2.setText(model.getAddress());
		String url = model.getLogo();
		Glide.with(context).load(url).into(holder.item_image1);
		String str = model.getDistance();
		// When the distance is null or empty, nothing is set and the text view keeps its inflated
		// text.
		if (null != str && str.length() > 0) {
			double distance = Double.parseDouble(model.getDistance());
			// Values above 1000 are divided by 1000, rounded half up to two places (setScale mode
			// 4) and given a km suffix: 1234.5 becomes 1.23km and 1500 becomes 1.5km because
			// doubleValue drops the trailing zero. Values of 1000 or less are shown as the raw
			// string with no unit.
			if (distance > 1000) {
				double f1 = new BigDecimal((double) distance / 1000).setScale(2, 4).doubleValue();
				str = f1 + "km";
			}
			holder.item_miaoshu22.setText(str);
		}

		// Each bind creates a listener holding this row's store id and code, read when the row is
		// tapped.
		convertView.setOnClickListener(new ClickListener(model.getId(), model.getCode()));
		return convertView;
	}

	/**
	 * 点击事件监听
	 */
	class ClickListener implements View.OnClickListener {
		String storeId;
		String code;

		public ClickListener(String Id, String code) {
			this.storeId = Id;
			this.code = code;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, StoreInfoActivity.class);
			intent.putExtra("store_id", storeId);
			intent.putExtra("code", code);
			// Starts StoreInfoActivity from the adapter's context, with the store id under the key
			// store_id and the code under the key code.
			context.startActivity(intent);
		}
	}

	private class ViewHolder {
		ImageView item_image1;
		TextView item_miaoshu1;
		TextView item_miaoshu11;
		TextView item_miaoshu2;
		TextView item_miaoshu22;
		RatingBar room_ratingbar;
	}

}
