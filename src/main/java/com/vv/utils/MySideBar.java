/*
 * Draws the letters in equal slots down the view's height and turns a touch's y position into a
 * slot. chosen holds the slot under the finger, drawn in the highlight colour, or -1 when no
 * finger is down.
 */
package com.vv.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the contact list: "#" and A to Z from top to bottom. Touching or
 * sliding over a letter reports it to the listener.
 */
public class MySideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getHeight() / LETTERS.length;
		// The text fills 80% of a slot but never grows beyond 14sp.
		paint.setTextSize(Math.min(slot * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xff3399ff : 0xff666666);
			// Centres the text vertically in its slot. Example: slot 40, ascent -12 and descent 4
			// give an offset of (40 + 12 - 4) / 2 = 24.
			float y = slot * i + (slot - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else {
			// Example: with a height of 540, a touch at y 100 gives 100 / 540 * 27 = 5, which is
			// "E".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// A finger dragged above or below the view keeps the first or the last letter.
			index = Math.max(0, Math.min(index, LETTERS.length - 1));
			// Sliding within one slot reports nothing; the listener hears only when the letter
			// changes.
			if (index != chosen) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
			}
		}
		invalidate();
		// Every event is consumed, so the moves and the final up or cancel keep arriving here.
		return true;
	}
}
