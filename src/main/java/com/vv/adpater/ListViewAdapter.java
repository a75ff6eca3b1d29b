/*
 * Shows the friend list in swipe-to-delete rows grouped under first-letter headers. The
 * constructor reads the screen width so each row's content panel fills the screen, and one touch
 * listener shared by all rows opens a row on a left swipe, remembers it in mScrollView, and closes
 * it on the next touch down while setting mLockOnTouch. getView binds the nickname, mobile number
 * and a rounded avatar, tags several child views with the model, and shows the catalog header only
 * when this row's first letter differs from the previous row's.
 */
package com.vv.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.model.FriendListModel;
import com.vv.utils.PinyingUtils;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<FriendListModel> {

	private LayoutInflater inflate;
	private Context contx;
	private int mScreenWidth;// 屏幕的宽度
	private LinearLayout.LayoutParams mParams;
	private ScrollViewScrollImpl mScrollImpl;
	/**
	 * The row currently swiped open, or null; one field serves every row, so only one open row is
	 * tracked.
	 */
	public HorizontalScrollView mScrollView;
	/**
	 * Set to true when a touch down only closed an open row; this class never sets it back to
	 * false.
	 */
	public boolean mLockOnTouch = false;

	/**
	 * The context is cast to Activity to read the display metrics, so it must be an Activity.
	 */
	public ListViewAdapter(Context context, int textViewResourceId,
			List<FriendListModel> addresslist) {
		super(context, textViewResourceId, addresslist);
		contx = context;
		this.inflate = LayoutInflater.from(contx);

		// 获取屏幕宽度
		WindowManager wm = ((Activity) context).getWindowManager();

		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);

		mScreenWidth = metrics.widthPixels;

		mParams = new LinearLayout.LayoutParams(mScreenWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mScrollImpl = new ScrollViewScrollImpl();
	}

	@Override
	public View getView(int position, View convertVw, ViewGroup parent) {
		View view = convertVw;
		if (view == null) {
			// The root of R.layout.item must be a HorizontalScrollView because it is cast to one
			// below; inflating with no parent leaves the root's own layout params unused.
			view = inflate.inflate(R.layout.item, null);
		}
		final FriendListModel obj = getItem(position);
		view.setTag(obj);

		final LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
		// One screen wide, so the delete button that follows it inside the scroll view starts off
		// screen.
		item.setLayoutParams(mParams);
		final LinearLayout itme_product = (LinearLayout) view
				.findViewById(R.id.itme_product);
		// The model is kept on the product panel, delete button and portrait so listeners on any
		// of them can read it back with getTag.
		itme_product.setTag(obj);

		final HorizontalScrollView scrollView = (HorizontalScrollView) view;
		scrollView.setOnTouchListener(mScrollImpl);
		// Recycled rows may have been left scrolled open, so each bind snaps back to the start.
		scrollView.scrollTo(0, 0);

		final Button deleteButton = (Button) view
				.findViewById(R.id.item_delete);
		deleteButton.setTag(obj);

		final TextView infoTextView = (TextView) view
				.findViewById(R.id.itemTv);
		infoTextView.setText(obj.getNickName());

		final TextView item_name = (TextView) view
				.findViewById(R.id.item_name);
		item_name.setText(obj.getMobile());

		final ImageView img_portrait = (ImageView) view
				.findViewById(R.id.img_portrait);
		img_portrait.setTag(obj);
		String url = obj.getFace();
		Glide.with(contx).load(url).asBitmap().centerCrop()
				.into(new BitmapImageViewTarget(img_portrait) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory
								.create(contx.getResources(), resource);
						// A radius of 100 pixels makes a full circle only for images up to 200
						// pixels on a side.
						circularBitmapDrawable.setCornerRadius(100);
						img_portrait.setImageDrawable(circularBitmapDrawable);
					}
				});

		TextView tv_catalog = (TextView) view.findViewById(R.id.tv_catalog);
		// An empty letter is used if the name converts to an empty string; the header logic assumes
		// the list is sorted by this letter.
		String catalog = firstLetter(obj.getNickName());
		// The header shows on the first row and wherever the letter differs from the row above;
		// with first letters A, A and B it shows on rows 0 and 2 only.
		if(position == 0) {
			// 第一个要显示
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(catalog);
		} else {
			// 获取上一个item的名字首字母 ，比较是否相同，相同的隐藏，不同的显示
			String lastCatalog = firstLetter(getItem(position-1).getNickName());
			if(catalog.equals(lastCatalog)) {
				tv_catalog.setVisibility(View.GONE);
			} else {
				tv_catalog.setVisibility(View.VISIBLE);
				tv_catalog.setText(catalog);
			}
		}
		
		return view;
	}

	public void scrollView(final HorizontalScrollView view, final int parameter) {
		// Posting defers pageScroll until after the current touch event has been dispatched.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.pageScroll(parameter);
			}
		});
	}

	/**
	 * Returns only the first character of what PinyingUtils.converterToFirstSpell gives back, or
	 * an empty string when that result is empty.
	 */
	private static String firstLetter(String name) {
		String spell = PinyingUtils.converterToFirstSpell(name);
		return spell.isEmpty() ? "" : spell.substring(0, 1);
	}

	// 工具方法 判断滑动状态 对View进行的一些属性进行设置
	private class ScrollViewScrollImpl implements View.OnTouchListener {
		private float startX = 0;

		/**
		 * Decides from the touch down and touch up points whether to snap the touched row open,
		 * snap it closed, or close the row already open.
		 */
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// When a row is open, this touch down only closes it and returns true, so the
				// touched row does not start scrolling.
				if (mScrollView != null) {
					scrollView(mScrollView, HorizontalScrollView.FOCUS_LEFT);
					mScrollView = null;
					mLockOnTouch = true;
					return true;
				}
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				HorizontalScrollView view = (HorizontalScrollView) v;
				// A left swipe needs the finger to end more than 50 pixels left of where it went
				// down: down at 300 and up at 240 opens the row, up at 260 snaps it shut.
				if (startX > event.getX() + 50) {
					startX = 0;
					scrollView(view, HorizontalScrollView.FOCUS_RIGHT);
					mScrollView = view;
				} else {
					scrollView(view, HorizontalScrollView.FOCUS_LEFT);
				}
				break;
			default:
				break;
			}
			// Returning false still lets the HorizontalScrollView handle the event, so the row
			// follows the finger before snapping.
			return false;
		}
	}
}
