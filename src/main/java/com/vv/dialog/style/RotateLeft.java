/*
 * Builds an entrance effect that swings the view from 90 degrees about its vertical axis to face
 * front while it slides 300 pixels in from the left and fades in.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet()
				.playTogether(
						ObjectAnimator.ofFloat(view, "rotationY", (float) 90, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "translationX", (float) -300, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "alpha", (float) 0, 1f).setDuration(mDuration * 3 / 2));
	}

}
