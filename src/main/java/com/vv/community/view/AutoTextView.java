/*
 * A TextSwitcher that builds its two single-line, vertically centred TextViews itself through
 * makeView. next sets a pair of 500 ms slides: the new line moves up into place from one height
 * below, and the old one moves up out of place by one height. The switch happens on the setText
 * that follows. Until next is called no animation is set, so setText changes the line at once.
 */
package com.vv.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line ticker: after next(), the following setText rolls the old line up and out while the
 * new line rolls in from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The switcher calls makeView here once for each of the two children it swaps between.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		return textView;
	}

	/**
	 * Sets the up-rolling animations for the next line.
	 */
	public void next() {
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}
}
