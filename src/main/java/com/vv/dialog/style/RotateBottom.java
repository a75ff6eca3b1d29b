/*
 * Builds an entrance effect that tips the view from 90 degrees about its horizontal axis to flat
 * while it rises 300 pixels into place and fades in.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet()
				.playTogether(
						ObjectAnimator.ofFloat(view, "rotationX", (float) 90, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "translationY", (float) 300, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "alpha", (float) 0, 1f).setDuration(mDuration * 3 / 2));
	}

}
