/*
 * Builds an entrance effect that shrinks the view from double size while a 25-degree tilt and an
 * 80-pixel sideways offset both settle to zero.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SideFall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// All five animations start together, and the fade runs half of mDuration longer than the
		// others.
		getAnimatorSet()
				.playTogether(
						ObjectAnimator.ofFloat(view, "scaleX", (float) 2, 1.5f, 1f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "scaleY", (float) 2, 1.5f, 1f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "rotation", (float) 25, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "translationX", (float) 80, 0f).setDuration(mDuration),
						ObjectAnimator.ofFloat(view, "alpha", (float) 0, 1f).setDuration(mDuration * 3 / 2));
	}

}
