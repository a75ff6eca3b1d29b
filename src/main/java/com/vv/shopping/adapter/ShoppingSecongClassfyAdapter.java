/*
 * Lists second-level categories as checkboxes and checks the one whose code matches the item given
 * when the adapter was built. Each row and its checkbox carry their SortSecondClassItem as tag.
 */
package com.vv.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.vv.beelade.R;
import com.vv.model.SortSecondClassItem;

import java.util.List;

public class ShoppingSecongClassfyAdapter extends ArrayAdapter<SortSecondClassItem> {
	private Context context;
	/**
	 * Set only in the constructor; getView reads it for every row.
	 */
	private SortSecondClassItem selectedItem;
	public ShoppingSecongClassfyAdapter(Context context, int resource,
			List<SortSecondClassItem> objects, SortSecondClassItem selectedItem) {
		super(context, resource, objects);
		this.context = context;
		this.selectedItem = selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_shopping_second_classfy, null);
		}

		SortSecondClassItem obj = this.getItem(position);
		view.setTag(obj);
		CheckBox second_classfy = (CheckBox) view.findViewById(R.id.second_classfy);
		second_classfy.setText(obj.getName());
		
		second_classfy.setTag(obj);
		
		// Matching is by code, not by object identity. A null selection leaves every box
		// unchecked, which also clears the checked state of recycled rows.
		if(selectedItem != null){
			second_classfy.setChecked(selectedItem.getCode().equals(obj.getCode()));
		}else{
			second_classfy.setChecked(false);
		}
		
		return view;
	}
}
