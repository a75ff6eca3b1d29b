/*
 * Listens to its own focus and text changes and from them shows or removes the right compound
 * drawable. The touch handler treats a release over that drawable as a request to clear.
 */
package com.vv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.vv.beelade.R;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text. Tapping
 * the button empties the field. The button is the layout's drawableRight, else icon_clear_text.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * The clear icon is kept here because it is taken out of the compound drawables while hidden.
	 */
	private Drawable clearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of the compound drawables is the right one.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.icon_clear_text);
		}
		// setCompoundDrawables uses the bounds as they are set, so they must be given here or the
		// icon would draw at zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This only acts while the icon is shown, since a hidden icon leaves slot 2 null.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The hit zone is one icon width to the left of the right padding. For example, a view
			// width of 300, padding of 10 and an icon of 40 give x between 250 and 290.
			if (event.getX() > right - clearDrawable.getBounds().width() && event.getX() < right) {
				setText("");
			}
		}
		// The event still goes to EditText, so cursor and focus handling carry on.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Text set while the field is unfocused leaves the icon hidden. The icon shows once focus
		// arrives and there is text.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept as they are.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
