/*
 * Binds each BrandInforModel to a brand row showing the logo, name, category, first listed offer
 * and store count. Tapping the row opens BrandInforActivity for that brand. getView reuses a
 * recycled row and attaches a new ClickListener on every call, replacing the one left from the
 * row's earlier item. That listener carries the brand id and code into the intent extras "brandId"
 * and "brandCode".
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.BrandInforModel;
import com.vv.ui.BrandInforActivity;
import com.vv.utils.Utils;

import java.util.List;

/**
 * 品牌Adapter
 */
public class BrandAdapter extends ArrayAdapter<BrandInforModel> {

	private Context context;

	public BrandAdapter(Context context, int resource,
			List<BrandInforModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	/**
	 * Captures both values when the row is bound, so a click opens the brand that was shown at
	 * binding time.
	 */
	class ClickListener implements View.OnClickListener {

		String brandId;
		String brandCode;

		public ClickListener(String brandId, String brandCode) {
			this.brandId = brandId;
			this.brandCode = brandCode;
		}

		@Override
		public void onClick(View arg0) {
			Intent brandinforintent = new Intent(context, BrandInforActivity.class);

			brandinforintent.putExtra("brandId", brandId);
			brandinforintent.putExtra("brandCode", brandCode);
			context.startActivity(brandinforintent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_listview, null);
		}
		BrandInforModel obj = getItem(position);
		convertView.setTag(obj);

		// Appending "" turns the id into a String whatever its type, so a null id becomes the text
		// "null" in the extra.
		convertView.setOnClickListener(new ClickListener(obj.getBrandId() + "", obj.getBrandCode()));

		//品牌图标
		ImageView item_brand_photo = (ImageView) convertView.findViewById(R.id.item_brand_photo_up);
		String url = obj.getBrandLogo();
		Bitmap bmp3=BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_default_brand);
		// An empty, missing or literal "null" URL shows icon_default_brand, which is decoded on
		// every call whether it is needed or not.
		if(url != null && !url.equals("") && !url.equals("null")) {
			Glide.with(context).load(obj.getBrandLogo()).into(item_brand_photo);
		}else {
			item_brand_photo.setImageBitmap(bmp3);
		}
		
		//品牌名称
		TextView brand_name_txt = (TextView) convertView.findViewById(R.id.brand_name_txt);
		brand_name_txt.setText(obj.getBrandName());

		//品牌描述
		TextView brand_desc_txt = (TextView) convertView.findViewById(R.id.brand_desc_txt);
		brand_desc_txt.setText(obj.getCategory());
		
		//优惠字符串显示及其首条优惠活动
		LinearLayout lnl_activity = (LinearLayout) convertView.findViewById(R.id.lnl_activity);
		ImageView icon_activity_type = (ImageView) convertView.findViewById(R.id.icon_activity_type);
		TextView activity_name_txt = (TextView) convertView.findViewById(R.id.activity_name_txt);
		 
		if(obj.getActivityName() != null && !obj.getActivityName().equals("")) {
			lnl_activity.setVisibility(View.VISIBLE);
			//获取第一条
			String activityStr = obj.getActivityName().split(",")[0];
			// Index 0 of the result is read as the type mark and index 1 as the display text. With
			// fewer than two parts both stay empty, so no icon is set and the text is cleared.
			String favorable[] = Utils.breakStr2Array(activityStr, "{@}");

			String mark = "";
			String discount = "";

			if(favorable.length >= 2) {
				mark = favorable[0];
				discount = favorable[1];
			}
			
			// An empty or unrecognised mark leaves icon_activity_type with its current image,
			// which on a reused row is the previous brand's.
			if (!TextUtils.isEmpty(mark) && mark.equals("DISCOUNT")) {
				icon_activity_type.setImageResource(R.drawable.activity_type_discount);
			}else if(!TextUtils.isEmpty(mark) && mark.equals("GROUP")){
				icon_activity_type.setImageResource(R.drawable.activity_type_group);
			}else if(!TextUtils.isEmpty(mark) && mark.equals("GIFT")){
				icon_activity_type.setImageResource(R.drawable.activity_type_give);
			}
			
			activity_name_txt.setText(discount);
		}else {
			lnl_activity.setVisibility(View.GONE);
		}

		//门店数量
		TextView item_brand_number = (TextView) convertView.findViewById(R.id.item_brand_number);
		// Built by plain concatenation, so a store number of 5 shows 共5家.
		item_brand_number.setText("共" + obj.getStoreNumber() + "家");

		return convertView;
	}

}
