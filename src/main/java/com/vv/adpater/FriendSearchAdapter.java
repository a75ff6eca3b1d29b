/*
 * Shows friend search results, one row per FriendListModel in the ArrayAdapter's list, with a
 * rounded avatar, nickname and mobile number. getView reuses the recycled row when there is one,
 * stores the bound model as the row's tag so it can be read back from the view, and looks up the
 * child views on each call instead of caching them.
 */
package com.vv.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.model.FriendListModel;

import java.util.List;

public class FriendSearchAdapter extends ArrayAdapter<FriendListModel> {

	private LayoutInflater inflate;
	private Context contx;

	public FriendSearchAdapter(Context context, int resourceId, List<FriendListModel> addresslist) {
		super(context, resourceId, addresslist);
		contx = context;
		inflate = LayoutInflater.from(contx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with a null parent means the layout root's own layout params are not
			// applied.
			view = inflate.inflate(R.layout.item_friend_search, null);
		}
		final FriendListModel obj = getItem(position);
		view.setTag(obj);// 通过setTag将bean对象存起来
		final ImageView img_face = (ImageView) view.findViewById(R.id.img_face);
		String url = obj.getFace();
		// The face url is decoded as a centre-cropped bitmap, and the custom target replaces the
		// default one so the bitmap is shown through a RoundedBitmapDrawable instead.
		Glide.with(contx).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(img_face) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(contx.getResources(), resource);
				// A radius of 100 pixels gives a full circle only when the image side is at most
				// 200 pixels; larger images get rounded corners with flat edges.
				circularBitmapDrawable.setCornerRadius(100);
				img_face.setImageDrawable(circularBitmapDrawable);
			}
		});
		TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
		name_txt.setText(obj.getNickName());
		TextView mobile_txt = (TextView) view.findViewById(R.id.mobile_txt);
		mobile_txt.setText(obj.getMobile());

		return view;
	}

}
