/*
 * Turns a caller-supplied list of Condatalist entries into rows with a preview image, title and
 * description, and opens WebViewActivity with the entry's url when a row is tapped. getView
 * inflates item_finish_book only when no recycled view is given, and caches the child views in a
 * ViewHolder kept as the view's tag. add and remove change the same list object passed to the
 * constructor, which getData also returns, and then call notifyDataSetChanged so the list redraws.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.Condatalist;
import com.vv.ui.WebViewActivity;

import java.util.List;

public class FinishBookItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes made through add, remove or getData's result are
	 * what the adapter shows.
	 */
	private List<Condatalist> data;
	private Context context;

	public FinishBookItemAdapter(Context context, List<Condatalist> data) {

		this.context = context;
		this.data = data;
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
		// The position is used as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_finish_book, parent, false);
			viewHolder.iv_item_preview = (ImageView) convertView.findViewById(R.id.iv_item_preview);
			viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_description = (TextView) convertView.findViewById(R.id.tv_item_description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Condatalist model = data.get(position);

		Glide.with(context).load(model.getPicurl()).into(viewHolder.iv_item_preview);
		viewHolder.tv_item_title.setText(model.getTitle());
		viewHolder.tv_item_description.setText(model.getDesc());
		// A new listener is set on every bind so that a recycled row opens the url of the item it
		// now shows, not the one it was first inflated for.
		convertView.setOnClickListener(new ClickListener(model.getUrl()));
		return convertView;
	}

	/**
	 * 增加下拉缓存数据
	 * 
	 * @param newDatas
	 */
	public void add(List<Condatalist> newDatas) {
		data.addAll(newDatas);
		notifyDataSetChanged();
	}

	/**
	 * 清除数据
	 */
	public void remove() {
		// Empties the shared list itself, so any caller holding getData's result sees it emptied
		// too.
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * 点击事件监听
	 */
	class ClickListener implements View.OnClickListener {
		String url;

		public ClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	class ViewHolder {
		ImageView iv_item_preview;// 预览图片
		TextView tv_item_title;// 标题
		TextView tv_item_description;// 描述
	}

	public List<Condatalist> getData() {
		return data;
	}

}
