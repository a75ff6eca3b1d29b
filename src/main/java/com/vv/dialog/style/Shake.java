/*
 * Builds an effect that jerks the view sideways between -25 and 25 pixels in a single keyframed
 * run of mDuration and ends at its rest position.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", (float) 0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25,
						0.74f, -25, 0.9f, 1f, 0f).setDuration(mDuration));
	}

}
