/*
 * Shows friend invitations in rows that are swiped left to reveal a delete button. The constructor
 * reads the screen width from the Activity's window so each row's content panel is exactly one
 * screen wide, which pushes the button past the right edge. One touch listener is shared by all
 * rows: it pages a row open on a left swipe and records it in mScrollView, and the next touch down
 * on any row closes that row and sets mLockOnTouch. getView resets each row to closed and shows
 * button_geead when the status is 1, button_added otherwise.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vv.beelade.R;
import com.vv.model.InvitationModel;

import java.util.List;

public class HorizontalSlideAdapter extends ArrayAdapter<InvitationModel> {
	private Context ctx;
	private LayoutInflater inflate;
	private int mScreenWidth;// 屏幕的宽度
	private LinearLayout.LayoutParams mParams;
	private ScrollViewScrollImpl mScrollImpl;
	/**
	 * The row currently swiped open, or null; there is one field for all rows, so only one open
	 * row is tracked at a time.
	 */
	public HorizontalScrollView mScrollView;
	/**
	 * Set to true when a touch down did nothing but close an open row; this class only ever sets
	 * it to true.
	 */
	public boolean mLockOnTouch = false;

	/**
	 * The context is cast to Activity to reach the window manager, so any other Context throws
	 * ClassCastException.
	 */
	public HorizontalSlideAdapter(final Context context, final int textViewResourceId, final List<InvitationModel> commodityBrand) {
		super(context, textViewResourceId, commodityBrand);
		ctx = context;
		this.inflate = LayoutInflater.from(ctx);

		// 获取屏幕宽度
		WindowManager wm = ((Activity) context).getWindowManager();

		Display display = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);

		mScreenWidth = metrics.widthPixels;

		// Full screen width in pixels and parent height; getView applies these to the item panel
		// so the delete button beside it starts off screen.
		mParams = new LinearLayout.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);

		mScrollImpl = new ScrollViewScrollImpl();
	}

	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = inflate.inflate(R.layout.item_horizontal_slide_listview, null);
		}
		final InvitationModel obj = getItem(position);
		view.setTag(obj);

		final RelativeLayout item = (RelativeLayout) view.findViewById(R.id.item);
		item.setLayoutParams(mParams);

		// The inflated root must itself be a HorizontalScrollView, since the row view is cast to
		// one.
		final HorizontalScrollView scrollView = (HorizontalScrollView) view;
		scrollView.setOnTouchListener(mScrollImpl);
		// Rows are recycled, so the scroll is reset to the start; otherwise a reused row could
		// appear still swiped open.
		scrollView.scrollTo(0, 0);

		final Button deleteButton = (Button) view.findViewById(R.id.item_delete);
		// The invitation is kept on the delete button's tag so code holding the button can read
		// back which item it belongs to.
		deleteButton.setTag(obj);

		final TextView infoTextView = (TextView) view.findViewById(R.id.item_text);
		infoTextView.setText(obj.getNickName());
		final TextView button_added = (TextView) view.findViewById(R.id.button_added);
		final TextView msg_text = (TextView) view.findViewById(R.id.msg_text);
		msg_text.setText(obj.getFriendMsg());
		final TextView button_geead = (TextView) view.findViewById(R.id.button_geead);
		// Only status 1 shows button_geead and tags it with the invitation; every other status
		// shows button_added instead.
		if (obj.getStatus() == 1) {
			button_geead.setVisibility(View.VISIBLE);
			button_added.setVisibility(View.GONE);
			button_geead.setTag(obj);
		} else {
			button_geead.setVisibility(View.GONE);
			button_added.setVisibility(View.VISIBLE);
		}
		final ImageView itme_product = (ImageView) view.findViewById(R.id.img_portrait);

		String url = obj.getFace();
		Glide.with(ctx).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(itme_product) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
				circularBitmapDrawable.setCornerRadius(100);
				itme_product.setImageDrawable(circularBitmapDrawable);
			}
		});

		return view;
	}

	public void scrollView(final HorizontalScrollView view, final int parameter) {
		// pageScroll is posted to the view's queue rather than called at once, so it runs after
		// the current touch event has been handled.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.pageScroll(parameter);
			}
		});
	}

	private class ScrollViewScrollImpl implements View.OnTouchListener {
		private float startX = 0;

		/**
		 * Decides from the touch down and touch up points whether to snap the touched row open,
		 * snap it closed, or close the row that was already open.
		 */
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// When a row is already open, this touch down only closes it; returning true
				// consumes the event so the touched row does not start its own scroll.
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
				// A swipe counts as leftward only when the finger ends more than 50 pixels left of
				// where it went down: down at 300 and up at 240 opens the row, up at 260 snaps it
				// back.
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
			// Returning false leaves the event to the HorizontalScrollView as well, so the row
			// follows the finger before the page snap.
			return false;
		}
	}
}
