/*
 * Draws plain text around the child views that LinearLayout places in a row. onMeasure lets the
 * children measure first, then runs layoutText with no canvas only to get the text height. onDraw
 * runs the same layout with the canvas, so the line breaks used for measuring and for drawing
 * always match.
 */
package com.vv.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Text with pictures: the child views (icons from the layout) sit in a row at the top left, and
 * the text runs beside them, then on under them at full width.
 */
public class MixtureTextView extends LinearLayout {

	private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private String mText = "";

	public MixtureTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw when it has no background; without this line the text would
		// never be drawn.
		setWillNotDraw(false);
		paint.setColor(0xFF333333);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	public void setText(String text) {
		mText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	public void setTextSize(int unit, float size) {
		paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the taller of the children and the text, so short text beside tall icons still
		// leaves room for the icons.
		int height = Math.max(getMeasuredHeight(), layoutText(null, getMeasuredWidth()));
		setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layoutText(canvas, getWidth());
	}

	/**
	 * Breaks the text into lines, each line as wide as the room beside or under the pictures,
	 * draws them when canvas is given, and returns the height they take.
	 */
	private int layoutText(Canvas canvas, int width) {
		// All visible children are treated as one block. For example, two 40 px icons with 4 px
		// side margins give iconRight = paddingLeft + 96.
		int iconRight = getPaddingLeft();
		int iconBottom = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				iconRight += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
				iconBottom = Math.max(iconBottom, getPaddingTop() + lp.topMargin + child.getMeasuredHeight());
			}
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		float lineHeight = paint.getFontSpacing();
		float y = getPaddingTop();
		int start = 0;
		while (start < mText.length()) {
			int end = mText.indexOf('\n', start);
			if (end < 0) {
				end = mText.length();
			}
			float left = y < iconBottom ? iconRight : getPaddingLeft();
			int count = paint.breakText(mText, start, end, true, width - getPaddingRight() - left, null);
			// If not even one character fits beside the icons, the line moves below them and tries
			// again at full width. At full width one character is forced, so the loop always moves
			// forward.
			if (count == 0 && start < end) {
				if (left > getPaddingLeft()) {
					y = Math.max(y, iconBottom);
					continue;
				}
				count = 1;
			}
			if (canvas != null) {
				// The baseline is y − ascent, and ascent is negative, so the top of the text sits
				// at y.
				canvas.drawText(mText, start, start + count, left, y - fm.ascent, paint);
			}
			start += count;
			// At the end of a paragraph the loop steps over its '\n'. A trailing '\n' therefore
			// adds no empty last line, but an empty paragraph between two '\n' still takes a line.
			if (start == end) {
				start++;
			}
			y += lineHeight;
		}
		return (int) Math.ceil(y) + getPaddingBottom();
	}
}
