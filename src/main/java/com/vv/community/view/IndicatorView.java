/*
 * Draws one small circle per page, evenly spaced and centred in the view, and fills the current
 * page's circle with COLOR_CURRENT. setViewPager reads the page count once and then changes only
 * the current index. setPosition stores both numbers and asks for a new measure as well as a
 * redraw.
 */
package com.vv.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the dot of the current page is drawn in the highlight colour.
 */
public class IndicatorView extends View {

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_CURRENT = 0xFFFF8800;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private int count;
	private int current;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and spacing are given in dp: at density 2 each dot is 12 px across, and the
		// centres are 24 px apart.
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 12 * density;
	}

	/**
	 * Shows one dot per page of pager and follows its page changes.
	 */
	public void setViewPager(ViewPager pager) {
		setPosition(pager.getAdapter().getCount(), pager.getCurrentItem());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// count is the value read when the pager was attached, so pages added to the
				// adapter later are not counted.
				setPosition(count, position);
			}
		});
	}

	void setPosition(int count, int current) {
		this.count = count;
		this.current = current;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for count × spacing in width and two diameters in height, subject to the parent's
		// spec: 5 pages at density 2 ask for 120 × 24 px.
		setMeasuredDimension(resolveSize((int) (count * spacing), widthMeasureSpec),
				resolveSize((int) (4 * radius), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first centre sits half a spacing in from the left of the centred row. With width
		// 200, 5 dots and spacing 24 it is (200 − 120 + 24) / 2 = 52, followed by 76, 100, 124 and
		// 148.
		float x = (getWidth() - count * spacing + spacing) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? COLOR_CURRENT : COLOR_NORMAL);
			canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, paint);
		}
	}
}
