/*
 * Computes an explicit height for a GridView so every row shows when the grid sits inside a
 * scrolling parent. It measures one item per row, sums the heights, adds the vertical spacing
 * between rows and writes the total into the layout params. It needs an ImgGridAdapter and returns
 * early when no adapter is set.
 */
package com.vv.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vv.adpater.ImgGridAdapter;

public class UtilityGridView
{
	// GridView嵌套ScrollView显示不全，只能显示一行的问题用此方法解决。
	public static void setListViewHeightBasedOnChildren(GridView listView)
	{
		// 获取GridView对应的Adapter
		ImgGridAdapter listAdapter = (ImgGridAdapter) listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}
		int totalHeight = 0;
		// Assumes three columns and measures only the first item of each row (indexes 0, 3, 6,
		// ...); with 7 items, three rows are measured.
		for (int i = 0, len = listAdapter.getCount(); i < len; i += 3)
		{ // listAdapter.getCount()返回数据项的数目3为列数
			View listItem = listAdapter.getView(i, null, listView);
			// 0 is MeasureSpec.UNSPECIFIED, so the item reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			Log.i("GridViewItem高度", "=======>>" + listItem.getMeasuredHeight());
			totalHeight += listItem.getMeasuredHeight(); // 统计所有行的总高度
			Log.i("GridViewtotalHeight", "总高" + totalHeight);
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds the vertical spacing once for each gap between rows.
		params.height = totalHeight
				+ listView.getVerticalSpacing() * Math.max(0, (listAdapter.getCount() + 2) / 3 - 1);
		listView.setLayoutParams(params);
	}
}
