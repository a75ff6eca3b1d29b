/*
 * Builds an entrance effect that spins the view through three full turns back to upright while it
 * grows from a tenth of its size and fades in.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		// Rotation passes 1080, 720, 360 and ends at 0, so the view finishes unrotated.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotation", 1080f, 720f, 360f, 0f).setDuration(mDuration), 
				ObjectAnimator.ofFloat(view, "alpha", (float) 0f, 1f).setDuration(mDuration * 3 / 2), 
				ObjectAnimator.ofFloat(view, "scaleX", (float) 0.1f, 0.5f, 1f).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", (float) 0.1f, 0.5f, 1f).setDuration(mDuration));
	}

}
