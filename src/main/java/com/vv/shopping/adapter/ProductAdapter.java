/*
 * Builds product list rows from a ProductModel: the picture through Glide, a countdown to the end
 * time, stock, name, store, summary, the member price and a struck-through market price. The
 * countdown is computed on each call from the end time and, when present, the model's own current
 * time, so its text changes only when the row is bound again. The buy button is tagged with the
 * product.
 */
package com.vv.shopping.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.ProductModel;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<ProductModel> {
	private Context context;

	public ProductAdapter(Context context, int resource,
			List<ProductModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_shopping_product, null);
		}

		ProductModel obj = this.getItem(position);
		view.setTag(obj);
		// 图片
		ImageView pro_img = (ImageView) view.findViewById(R.id.pro_img);
		String url = obj.getProductPic();
		Glide.with(context).load(url).into(pro_img);
		// 剩余时间
		TextView remaining_time_txt = (TextView) view.findViewById(R.id.remaining_time_txt);
		String result = "";
		// With no end time the countdown stays blank. Both times are parsed as epoch milliseconds,
		// and a non-numeric value makes Long.parseLong throw.
		if(obj.getEndTime() != null && !obj.getEndTime().equals("") ){
			long curTime = System.currentTimeMillis();
			// The model's current time, when present, replaces the device clock.
			if(obj.getNowTime() != null && !obj.getNowTime().equals("") ){
				curTime = Long.parseLong(obj.getNowTime());
			}
			long endTime = Long.parseLong(obj.getEndTime());
			if(endTime > curTime){
				// Example: l = 90,061,000 ms gives day 1 (86,400,000), leaving 3,661,000 for hour
				// 1, then 61,000 for min 1; leftover seconds are dropped.
				long l = endTime - curTime;
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
				long min = ((l - day * (24 * 60 * 60 * 1000)) - hour
						* (60 * 60 * 1000))
						/ (60 * 1000);
				
				// The day part is shown only when at least one whole day remains.
				if(day > 0){
					result = "剩余" + day + "天"
							+ hour + "小时" + min + "分";
				}else{
					result = "剩余"
							+ hour + "小时" + min + "分";
				}
			}else{
				// An end time equal to or before the current time shows the ended text.
				result = "已结束";  
			}
		}
		remaining_time_txt.setText(result);
		// 库存
		TextView inventory_count_txt = (TextView) view.findViewById(R.id.inventory_count_txt);
		// The "#" in the string resource is replaced by the stock value; the original price below
		// is filled in the same way.
		String inventoryText = context.getString(R.string.lab_inventory).replace("#", obj.getStock());
		inventory_count_txt.setText(inventoryText);
		// 产品名称
		TextView pro_name_txt = (TextView) view.findViewById(R.id.pro_name_txt);
		pro_name_txt.setText(obj.getProductName());
		// 来源
		TextView pro_source_txt = (TextView) view.findViewById(R.id.pro_source_txt);
		pro_source_txt.setText(obj.getStoreName());
		// 产品描述
		TextView pro_desc_txt = (TextView) view.findViewById(R.id.pro_desc_txt);
		pro_desc_txt.setText(obj.getSummary());
		// 特价
		TextView price_txt = (TextView) view.findViewById(R.id.price_txt);
		price_txt.setText(obj.getMemberPrice());
		// 原价
		TextView original_price_txt = (TextView) view.findViewById(R.id.original_price_txt);
		String originalPrice = context.getString(R.string.lab_original_price).replace("#", obj.getMarketPrice());
		SpannableString sp = new SpannableString(originalPrice); 
		// The strike covers the whole formatted string, its label included.
		sp.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
		original_price_txt.setText(sp);
		// 马上抢
		TextView btn_immediately_buy = (TextView) view.findViewById(R.id.btn_immediately_buy);
		btn_immediately_buy.setTag(obj);
		
		return view;
	}
}
