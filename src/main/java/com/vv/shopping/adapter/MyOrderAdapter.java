/*
 * Renders one order per list row from an OrderModel: order number, a status label and colour, the
 * product's picture, name and price, the quantity, an optional note and the amount paid. The
 * status string decides both the label and which action buttons show. The four buttons are tagged
 * with the order, so each can be mapped back to its row. Rows are recycled, so every field is set
 * on each call.
 */
package com.vv.shopping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.OrderModel;

import java.util.List;

public class MyOrderAdapter extends ArrayAdapter<OrderModel> {
	private Context context;

	public MyOrderAdapter(Context context, int resource,
			List<OrderModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_my_order, null);
		}

		OrderModel obj = this.getItem(position);
		view.setTag(obj);
		
		TextView order_no_txt = (TextView) view.findViewById(R.id.order_no_txt);
		order_no_txt.setText(obj.getOrderNo());
		
		TextView order_status_txt = (TextView) view.findViewById(R.id.order_status_txt);
		// Status "1", "2" and "3" each get their own label and colour; null or any other value
		// falls through to the canceled label.
		if (obj.getStatus() != null && obj.getStatus().equals("1")) {
			order_status_txt.setText(R.string.order_status_non_payment);  
			order_status_txt.setTextColor(Color.parseColor("#F26832"));
		} else if (obj.getStatus() != null && obj.getStatus().equals("2")) {
			order_status_txt.setText(R.string.order_status_payment);
			order_status_txt.setTextColor(Color.parseColor("#54AA00"));
		} else if (obj.getStatus() != null && obj.getStatus().equals("3")) {
			order_status_txt.setText(R.string.order_status_succeed);
			order_status_txt.setTextColor(Color.parseColor("#C40001"));
		}else{
			order_status_txt.setText(R.string.order_status_canceled);
			order_status_txt.setTextColor(Color.parseColor("#666666"));
		}
		
		ImageView pro_img = (ImageView) view.findViewById(R.id.pro_img);
		// Every order must carry a product, because it is read here and again for the name and
		// price below.
		String url = obj.getProduct().getProductPic();
		// Skips loading for null, empty or the literal text "null"; those rows are cleared so a
		// recycled row does not keep the previous row's image.
		if (url != null && !url.equals("") && !url.equals("null")) {
			Glide.with(context).load(url).into(pro_img);
		} else {
			Glide.with(context).load((String) null).into(pro_img);
		}
		
		TextView pro_name_txt = (TextView) view.findViewById(R.id.pro_name_txt);
		pro_name_txt.setText(obj.getProduct().getProductName());
		
		TextView pro_remark_txt = (TextView) view.findViewById(R.id.pro_remark_txt);
		// The remark label is prefixed only when a note exists; otherwise the text is cleared so a
		// recycled row shows no earlier note.
		if(obj.getNote() != null && !obj.getNote().equals("")){
			pro_remark_txt.setText(context.getString(R.string.lab_order_remark) + obj.getNote());
		}else{
			pro_remark_txt.setText("");
		}
		
		TextView pro_price_txt = (TextView) view.findViewById(R.id.pro_price_txt);
		// Values are shown as the model gives them; for example, member price "9.90" and quantity
		// 2 display as "¥9.90" and "X 2".
		pro_price_txt.setText("¥" + obj.getProduct().getMemberPrice());
		
		TextView pro_count_txt = (TextView) view.findViewById(R.id.pro_count_txt);
		pro_count_txt.setText("X " + obj.getQuantity());
		
		TextView total_money_txt = (TextView) view.findViewById(R.id.total_money_txt);
		total_money_txt.setText("实付款: ¥" + obj.getActualAmount());
		
		// Each action button is tagged with the order, so the clicked control alone identifies
		// which order it belongs to.
		TextView btn_delete_order = (TextView) view.findViewById(R.id.btn_delete_order);
		btn_delete_order.setTag(obj);
		
		TextView btn_contact_merchant = (TextView) view.findViewById(R.id.btn_contact_merchant);
		btn_contact_merchant.setTag(obj);
		
		TextView btn_payment = (TextView) view.findViewById(R.id.btn_payment);
		btn_payment.setTag(obj);
		
		TextView btn_comment = (TextView) view.findViewById(R.id.btn_comment);
		btn_comment.setTag(obj);
		
		// Visibility by status: "1" shows contact and pay; "2" shows contact only; "3" shows
		// delete, contact and comment; any other value shows delete and contact. Contact is
		// visible in every case, and pay only for "1".
		if (obj.getStatus() != null && obj.getStatus().equals("1")) {
			btn_delete_order.setVisibility(View.GONE);
			btn_contact_merchant.setVisibility(View.VISIBLE);
			btn_payment.setVisibility(View.VISIBLE);
			btn_comment.setVisibility(View.GONE);
		} else if (obj.getStatus() != null && obj.getStatus().equals("2")) {
			btn_delete_order.setVisibility(View.GONE);
			btn_contact_merchant.setVisibility(View.VISIBLE);
			btn_payment.setVisibility(View.GONE);
			btn_comment.setVisibility(View.GONE);
		} else if (obj.getStatus() != null && obj.getStatus().equals("3")) {
			btn_delete_order.setVisibility(View.VISIBLE);
			btn_contact_merchant.setVisibility(View.VISIBLE);
			btn_payment.setVisibility(View.GONE);
			btn_comment.setVisibility(View.VISIBLE);
		}else{
			btn_delete_order.setVisibility(View.VISIBLE);
			btn_contact_merchant.setVisibility(View.VISIBLE);
			btn_payment.setVisibility(View.GONE);
			btn_comment.setVisibility(View.GONE);
		}
		
		return view;
	}
}
