/*
 * Binds saved favourites to list rows using one of two layouts chosen by favType. "BBS" selects
 * forum posts; anything else, including null, selects mall entries. favType is fixed in the
 * constructor, so a recycled row always comes from the layout the current branch expects. The
 * forum branch shows a round author avatar, logo, content and time. The mall branch shows logo,
 * category, name, address and time.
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
import com.vv.model.CollectionModel;

import java.util.List;

public class MyCollectionsAdapter extends ArrayAdapter<CollectionModel> {

	private Context ctx;
	/**
	 * Created once from the context and reused for every row inflation.
	 */
	private LayoutInflater inflate;

	private String favType;

	public MyCollectionsAdapter(Context context, int resource,
			List<CollectionModel> recordsModel, String favType) {
		super(context, resource, recordsModel);
		this.ctx = context;
		this.inflate = LayoutInflater.from(ctx);
		this.favType = favType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The layout is picked only when a new row is needed. Since favType never changes,
			// every row shares one layout.
			if (favType != null && favType.equals("BBS")) {// 论坛收藏
				view = inflate.inflate(R.layout.item_mycollections_bbs, null);
			} else {
				view = inflate.inflate(R.layout.item_mycollection, null);
			}
		}

		CollectionModel obj = getItem(position);
		view.setTag(obj);

		// Must test the same condition as the inflation above, or findViewById would look for IDs
		// missing from the inflated layout.
		if (favType != null && favType.equals("BBS")) {// 论坛收藏
			final ImageView img_head = (ImageView) view
					.findViewById(R.id.img_head);
			String path = obj.getAuthorImg();
			// The avatar is center-cropped and given a corner radius of 100, which makes bitmaps
			// up to 200 pixels across round.
			Glide.with(ctx).load(path).asBitmap().centerCrop()
					.into(new BitmapImageViewTarget(img_head) {
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
									.create(ctx.getResources(), resource);
							roundedBitmapDrawable.setCornerRadius(100.0f);
							img_head.setImageDrawable(roundedBitmapDrawable);
						}
					});

			TextView author_txt = (TextView) view
					.findViewById(R.id.author_txt);
			author_txt.setText(obj.getAuthorName());

			ImageView bbs_icon = (ImageView) view.findViewById(R.id.bbs_icon);
			String url = obj.getLogo();
			Glide.with(ctx).load(url).into(bbs_icon);

			TextView bbs_content = (TextView) view
					.findViewById(R.id.bbs_content);
			bbs_content.setText(obj.getContent());

			TextView bbs_time = (TextView) view.findViewById(R.id.bbs_time);
			bbs_time.setText(obj.getTime());

		} else {// 商城收藏
			ImageView index_myfavorite = (ImageView) view
					.findViewById(R.id.index_myfavorite);
			String url = obj.getLogo();
			Glide.with(ctx).load(url).into(index_myfavorite);

			TextView text_view_hd_s = (TextView) view
					.findViewById(R.id.text_view_hd_s);
			text_view_hd_s.setText(obj.getCategory());

			TextView text_hdview = (TextView) view
					.findViewById(R.id.text_hdview);
			text_hdview.setText(obj.getName());

			TextView text_view_hd = (TextView) view
					.findViewById(R.id.text_view_hd);
			text_view_hd.setText(obj.getAddress());

			TextView text_view_time = (TextView) view
					.findViewById(R.id.text_view_time);
			text_view_time.setText(obj.getTime());
		}

		return view;
	}
}
