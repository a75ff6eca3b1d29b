/*
 * Builds an entrance effect in which the view turns from edge-on to face front while it scales up
 * from nothing and fades in.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet()
				.playTogether(
						ObjectAnimator.ofFloat(view, "rotationY", (float) 90, 88f, 88f, 45, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "alpha", (float) 0, 0.4f, 0.8f, 1f).setDuration(mDuration * 3
								/ 2),
						ObjectAnimator.ofFloat(view, "scaleX", (float) 0, 0.5f, 0.9f, 0.9f, 1f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "scaleY", (float) 0, 0.5f, 0.9f, 0.9f, 1f).setDuration(mDuration));
	}

}
