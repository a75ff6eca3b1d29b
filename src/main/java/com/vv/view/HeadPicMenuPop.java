/*
 * Builds a full-screen popup from head_pic_menu_dialog whose panel slides up from the bottom and
 * slides down again before the window is dismissed. The caller constructs it with its click
 * listener, shows it, then calls setStartAnim. The cancel button and taps above the panel both go
 * through close, so the exit animation plays before dismiss.
 */
package com.vv.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.vv.beelade.R;

/**
 * The bottom menu for a new head picture: take a photo (btn_take_photo), pick one from the
 * gallery (btn_pick_photo) or cancel. The two choices go to the caller's listener; cancel and a
 * touch above the menu close it.
 */
public class HeadPicMenuPop extends PopupWindow {
	/**
	 * Used to load the two slide animations.
	 */
	private Activity context;
	/**
	 * The sliding panel. Its top edge separates taps on the menu from taps on the dimmed area
	 * above.
	 */
	private View contentView;

	public HeadPicMenuPop(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the window's size comes from the setters below.
		View mMenuView = inflater.inflate(R.layout.head_pic_menu_dialog, null);
		contentView = mMenuView.findViewById(R.id.pop_layout);
		mMenuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// Hidden until setStartAnim slides it in.
		contentView.setVisibility(View.GONE);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// The window fills the screen, so this translucent black dims everything behind the menu.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Y is measured from the root view, which fills the window, so comparing it with
				// the panel's top finds taps above the menu.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < contentView.getTop()) {
					close();
				}
				// Every touch is consumed, so taps on the dimmed area reach nothing else.
				return true;
			}
		});
	}

	/**
	 * Must be called after the popup is shown. Until then the panel stays GONE and the window is
	 * only a dimmed screen.
	 */
	public void setStartAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_in_buttom);
		contentView.setVisibility(View.VISIBLE);
		contentView.startAnimation(animation);
	}

	/** Slides the menu out, then dismisses the window. */
	public void close() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_out_buttom);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is dismissed only when the slide-out ends, so the animation is seen.
				// The panel stays in place until then.
				HeadPicMenuPop.this.dismiss();
			}
		});
		contentView.startAnimation(animation);
	}
}
