/*
 * Keeps one AnimatorSet for each effect object together with a duration for subclasses;
 * setupAnimation fills that set for the target view, and callers take it from getAnimatorSet.
 */
package com.vv.dialog.style;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the dialog entrance effects: each effect puts its animators into getAnimatorSet() in
 * setupAnimation, timed from mDuration.
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
