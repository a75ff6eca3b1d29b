/*
 * The row positions come from a current index plus a pixel offset. Touch goes through a
 * GestureDetector whose scroll and fling feed doScroll, either directly or through the Scroller
 * stepped in computeScroll. doScroll turns whole rows into currentItem and leaves the remainder in
 * scrollingOffset. When neither the scroller nor a finger is active, settle scrolls that remainder
 * back to zero.
 */
package com.vv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.vv.adpater.StrericWheelAdapter;

/**
 * A picker wheel: five rows of the adapter's texts, the middle one being the current item.
 * Dragging or flinging turns it; when it stops it settles on the nearest row, moved by the
 * interpolator given to setInterpolator. A cyclic wheel runs on from the last row to the first.
 */
public class WheelView extends View {

	/**
	 * Sets the measured height to five rows and the number of rows around the middle that are
	 * drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 400;

	private StrericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/** How far the rows are moved down from their resting place, in pixels. */
	private int scrollingOffset;
	/**
	 * The scroller's previous y, so each frame passes doScroll only the change since the last one.
	 */
	private int lastScrollY;
	/**
	 * True while a finger is down, which holds back settling.
	 */
	private boolean touching;
	private Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Twice the text size: 18sp at a scaled density of 2 gives 36px text and 72px rows.
	 */
	private final int itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xff3399ff);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		itemHeight = (int) (textPaint.getTextSize() * 2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling or settle so the finger takes over.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the old y minus the new y, so it is negated. Dragging down then
				// gives a positive delta, the rows move down and earlier items come up.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling may travel at most the whole list either way; for example, 10 items of
				// 72px give ±720px.
				int range = adapter.getItemsCount() * itemHeight;
				// The fling starts from 0, so lastScrollY must start at 0 too.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(StrericWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/** Makes index the current item; outside the adapter's range it wraps on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Wraps in both directions: with 12 items, -1 becomes 11 and 25 becomes 1.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		currentItem = index;
		scrollingOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	/** The text of the current item. */
	public String getCurrentItemValue() {
		return adapter.getItem(currentItem);
	}

	/** Moves the rows by delta pixels; the current item becomes the row nearest the middle. */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Rounds the offset to whole rows. With 72px rows, an offset of 100 gives 1 step, so the
		// previous item becomes current and 28 remains. An offset of -40 rounds to -1, so the next
		// item becomes current and 32 remains.
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int pos = currentItem - steps;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// On a non-cyclic wheel, the steps are cut to what reaches the first or last row, so
			// the rest stays in the offset.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * itemHeight;
		// Offset past the first or last row is dropped, so the ends cannot be pulled further.
		if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	private void settle() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// Scrolls by minus the offset over 400ms. An offset of 28 has the scroller run from 0
			// to -28, and computeScroll passes the steps to doScroll.
			scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Called during drawing. Each frame moves by the scroller's change since the last frame.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (!touching) {
			// settle starts nothing once the offset is zero, so this stops when the wheel is at
			// rest.
			settle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// After a fling the scroller is still running. computeScroll settles once it finishes.
			if (scroller.isFinished()) {
				settle();
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			String text = adapter.getItem(i);
			if (text != null) {
				width = Math.max(width, textPaint.measureText(text));
			}
		}
		// The width is the widest text plus one row height. The height is five rows, unless the
		// parent's spec limits them.
		setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// ascent is negative, so this is the shift that centres the text's height on a given y.
		float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
		// half is 3, so seven rows are drawn: one beyond each visible edge, so rows sliding in
		// during a scroll are already shown.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				textPaint.setColor(i == 0 ? 0xff333333 : 0xffaaaaaa);
				// Row i sits i row heights from the centre, moved down by the current offset.
				canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollingOffset + baseline, textPaint);
			}
		}
	}
}
