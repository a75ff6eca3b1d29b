/*
 * Supplies address rows to a list: getView reuses or inflates an item_address row, fills in name,
 * mobile and the joined address, and marks the default address. The row, its clickable area, the
 * default checkbox and the edit and delete controls are each tagged with the row's AddressModel,
 * so any of them leads back to its address.
 */
package com.vv.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.model.AddressModel;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<AddressModel> {
	private Context context;

	public AddressAdapter(Context context, int resource,
			List<AddressModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep the state of the address they last showed, so each view below is set
		// on every call, in both branches.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_address, null);
		}

		AddressModel obj = this.getItem(position);
		view.setTag(obj);

		LinearLayout lnl_address_item = (LinearLayout) view.findViewById(R.id.lnl_address_item);
		// Only the exact string "1" counts as default; null or any other value, such as "0", gives
		// a white background and an unchecked box.
		if(obj.getIsDefault() != null && obj.getIsDefault().equals("1")){
			lnl_address_item.setBackgroundResource(R.drawable.border_address_item);	
		}else{
			lnl_address_item.setBackgroundResource(R.color.white);
		}
		
		LinearLayout lnl_clickable = (LinearLayout) view
				.findViewById(R.id.lnl_clickable);
		lnl_clickable.setTag(obj);

		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_name.setText(obj.getName());

		TextView txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
		txt_mobile.setText(obj.getMobile());

		TextView txt_address = (TextView) view.findViewById(R.id.txt_address);
		// The four parts are joined with no separator, so province, city, district and street
		// appear as one run of text.
		txt_address.setText(obj.getProvince() + obj.getCity() + obj.getDistrict() + obj.getAddress());

		CheckBox default_btn = (CheckBox) view.findViewById(R.id.default_btn);
		default_btn.setTag(obj);
		
		if(obj.getIsDefault() != null && obj.getIsDefault().equals("1")){
			default_btn.setChecked(true);
		}else{
			default_btn.setChecked(false);
		}
		
		LinearLayout btn_edit = (LinearLayout) view.findViewById(R.id.btn_edit);
		btn_edit.setTag(obj);
		
		LinearLayout btn_del = (LinearLayout) view.findViewById(R.id.btn_del);
		btn_del.setTag(obj);
		
		return view;
	}
}
