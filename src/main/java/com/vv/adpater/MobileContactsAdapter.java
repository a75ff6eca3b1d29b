/*
 * Binds phone contacts to list rows. Each row gets an alphabetical section header, a round avatar,
 * the contact name, a seller badge, a nickname and a status icon. The header letter comes from the
 * first pinyin letter of the contact's name. It is compared with the previous item's letter, so
 * groups form only when the list is already ordered by that letter. The status icon is tagged with
 * the row's model so the item can be read back from that view.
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
import com.vv.utils.PinyingUtils;

import java.util.List;

public class MobileContactsAdapter extends ArrayAdapter<FriendListModel> {

	private Context context;

	public MobileContactsAdapter(Context context, int resource,
			List<FriendListModel> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_mobile_contacts, null);
		}

		FriendListModel obj = getItem(position);

		view.setTag(obj);
		
		TextView tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
		// Takes the first character of the name's first-letter spelling. An empty result would
		// throw here.
		String catalog = PinyingUtils.converterToFirstSpell(obj.getMobileName())
				.substring(0, 1);
		// The first row always shows a header. Later rows show one only when their letter differs
		// from the row above; for example "A", "A", "B" shows headers on rows 0 and 2.
		if (position == 0) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(catalog);
		} else {
			FriendListModel obj2 = getItem(position - 1);
			String lastCatalog = PinyingUtils.converterToFirstSpell(
					obj2.getMobileName()).substring(0, 1);
			if (catalog.equals(lastCatalog)) {
				tv_catalog.setVisibility(View.GONE);
			} else {
				tv_catalog.setVisibility(View.VISIBLE);
				tv_catalog.setText(catalog);
			}
		}

		final ImageView img_face = (ImageView) view.findViewById(R.id.img_face);
		String url = obj.getFace();
		// Loads the avatar as a bitmap and center-crops it. A corner radius of 100 turns bitmaps
		// up to 200 pixels square into circles.
		Glide.with(context).load(url).asBitmap().centerCrop()
				.into(new BitmapImageViewTarget(img_face) {

					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
								.create(context.getResources(), resource);
						roundedBitmapDrawable.setCornerRadius(100.0f);
						img_face.setImageDrawable(roundedBitmapDrawable);
					}
				});
		
		TextView txt_mobile_name = (TextView) view
				.findViewById(R.id.txt_mobile_name);
		txt_mobile_name.setText(obj.getMobileName());

		ImageView img_friend_type = (ImageView) view
				.findViewById(R.id.img_friend_type);
		// The badge is shown only when the user type is exactly "SALER"; null or any other value
		// hides it.
		if (obj.getUserType() == null || !obj.getUserType().equals("SALER")) {
			img_friend_type.setVisibility(View.GONE);
		} else {
			img_friend_type.setVisibility(View.VISIBLE);
		}

		TextView txt_nickname = (TextView) view
				.findViewById(R.id.txt_nickname);
		txt_nickname.setText(obj.getNickName());

		ImageView mobile_contacts_status = (ImageView) view
				.findViewById(R.id.mobile_contacts_status);
		mobile_contacts_status.setTag(obj);
		// Null, empty and "1" all use the first status icon. "0", "2" and "3" use their own icons,
		// and any other value leaves the image unchanged.
		if (obj.getUserStatus() == null || obj.getUserStatus().equals("")) {
			mobile_contacts_status
					.setImageResource(R.drawable.icon_mobile_contacts_status1);
		} else {
			if (obj.getUserStatus().equals("0")) {
				mobile_contacts_status
						.setImageResource(R.drawable.icon_mobile_contacts_status2);
			}
			if (obj.getUserStatus().equals("1")) {
				mobile_contacts_status
						.setImageResource(R.drawable.icon_mobile_contacts_status1);
			}
			if (obj.getUserStatus().equals("2")) {
				mobile_contacts_status
						.setImageResource(R.drawable.icon_mobile_contacts_status3);
			}
			if (obj.getUserStatus().equals("3")) {
				mobile_contacts_status
						.setImageResource(R.drawable.icon_mobile_contacts_status5);
			}
		}

		return view;
	}
}
