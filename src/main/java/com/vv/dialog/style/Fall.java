/*
 * Builds a dialog entrance effect in which the view shrinks from twice its size to normal while
 * fading in.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// All three start together, but the fade lasts half again as long: an mDuration of 600
		// gives 900 ms of alpha.
		getAnimatorSet()
				.playTogether(
						ObjectAnimator.ofFloat(view, "scaleX", (float) 2, 1.5f, 1f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "scaleY", (float) 2, 1.5f, 1f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "alpha", (float) 0, 1f).setDuration(mDuration * 3 / 2));
	}

}
