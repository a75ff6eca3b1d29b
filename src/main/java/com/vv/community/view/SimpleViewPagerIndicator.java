/*
 * Lays out one equal-width TextView per title and draws the bar after the children, so it lies
 * over them at the bottom edge, one tab wide. The pager reference is used only for title taps. The
 * bar moves only when the caller passes page-scroll values to scroll.
 */
package com.vv.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles side by side with a bar under the current one. A tap on a title turns the pager to
 * that page; scroll moves the bar along with the pages.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private static final int COLOR_INDICATOR = 0xFFFF8800;

	private final Paint paint = new Paint();
	private final float indicatorHeight;
	private String[] mTitles = new String[0];
	private ViewPager mViewPager;
	private float mTranslationX;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		paint.setColor(COLOR_INDICATOR);
		indicatorHeight = 3 * context.getResources().getDisplayMetrics().density;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
		// Calling this again clears the old titles and rebuilds the whole row.
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(titles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap before setViewPager has been called does nothing.
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
			// Zero width with weight 1 gives every tab an equal share, which matches the tab width
			// the bar is drawn with.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	/**
	 * Places the bar at page position plus offset, a fraction of the next page.
	 */
	public void scroll(int position, float offset) {
		if (mTitles.length > 0) {
			// Example: a view 600 px wide with three titles, at position 1 and offset 0.5, puts
			// the bar at 300, halfway between the second and third tabs.
			mTranslationX = getWidth() / (float) mTitles.length * (position + offset);
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTitles.length > 0) {
			float tabWidth = getWidth() / (float) mTitles.length;
			canvas.drawRect(mTranslationX, getHeight() - indicatorHeight, mTranslationX + tabWidth, getHeight(), paint);
		}
	}
}
