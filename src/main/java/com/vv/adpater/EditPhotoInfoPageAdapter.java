/*
 * Shows each PicsModle in a ViewPager page inflated from page_edit_phone_info. Each page shows the
 * photo loaded from its local path and a panel describing its type and text. The adapter uses the
 * older View-based PagerAdapter overloads and casts the container to ViewPager to add and remove
 * pages. The inflated page is returned as the page key, so isViewFromObject matches it with
 * equals.
 */
package com.vv.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.PicsModle;

import java.util.List;

public class EditPhotoInfoPageAdapter extends PagerAdapter {
	private List<PicsModle> photoList;

	private LayoutInflater inflater;
	private Context ctx;

	public EditPhotoInfoPageAdapter(Context ctx, List<PicsModle> photoList) {
		this.ctx = ctx;
		this.photoList = photoList;

		inflater = LayoutInflater.from(this.ctx);
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// Adding at index 0 puts the new page first among the pager's children; the page is
		// returned below so that destroyItem can remove it.
		View pageView = inflater.inflate(R.layout.page_edit_phone_info, null);		
		((ViewPager)view).addView(pageView,0);
		
		PicsModle obj = photoList.get(position);
		pageView.setTag(obj);
		
		ImageView big_photo_img = (ImageView) view.findViewById(R.id.big_photo_img);
		String url = "file://" + obj.getImagePath();
		Glide.with(ctx).load(url).into(big_photo_img);
		
		ImageView btn_del_photo = (ImageView) view.findViewById(R.id.btn_del_photo);
		// The model is tagged on the delete button so whatever handles that button can read the
		// photo from getTag().
		btn_del_photo.setTag(obj);
		
		
		LinearLayout lnl_info = (LinearLayout) view.findViewById(R.id.lnl_info);
		TextView txt_photo_type = (TextView) view.findViewById(R.id.txt_photo_type);
		TextView txt_photo_desc = (TextView) view.findViewById(R.id.txt_photo_desc);
		
		// The panel is hidden only when classify and desc are both null or empty.
		if((obj.getClassify() == null || obj.getClassify().equals("")) && (obj.getDesc() == null || obj.getDesc().equals(""))) {
			lnl_info.setVisibility(View.GONE);
		}else {
			lnl_info.setVisibility(View.VISIBLE);
			
			// Classify "1" and "2" add the lab_classify_pro and lab_classify_environment labels
			// after lab_photo_type. Any other value leaves the text of txt_photo_type as it was.
			if(obj.getClassify() != null && obj.getClassify().equals("1")) {
				txt_photo_type.setText(ctx.getString(R.string.lab_photo_type) + ctx.getString(R.string.lab_classify_pro));
			}else if(obj.getClassify() != null && obj.getClassify().equals("2")){
				txt_photo_type.setText(ctx.getString(R.string.lab_photo_type) + ctx.getString(R.string.lab_classify_environment));
			}
			
			txt_photo_desc.setText(ctx.getString(R.string.lab_photo_desc) + obj.getDesc());
		}
		
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0.equals(arg1);
	}
}
