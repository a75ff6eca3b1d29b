/*
 * Scrolls its own content, clamped to the header height, to hide or show the header. onMeasure
 * sizes the pager so that the indicator and pager together fill the view, which makes the content
 * exactly one header taller than the view. onInterceptTouchEvent uses the drag direction, the
 * current scroll and the inner list to decide whether to take a vertical drag away from the
 * children. onTouchEvent then moves the content by the finger's movement.
 */
package com.vv.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.vv.beelade.R;

/**
 * A vertical layout of a header (the first child), the tab indicator (id_stickynavlayout_indicator)
 * and the pager (id_stickynavlayout_viewpager). Dragging up scrolls the header away until the
 * indicator sticks at the top, and the pager then fills the rest; dragging down brings the header
 * back once the current page's list (id_stickynavlayout_innerscrollview) is at its top. Pull to
 * refresh works only while the whole header shows.
 */
public class StickyNavLayout extends LinearLayout {

	private View mTop;
	private View mNav;
	private ViewPager mViewPager;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private final int mTouchSlop;
	private float mLastY;
	private boolean mDragging;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header, indicator and pager must all exist once inflation ends, because onMeasure
		// and the touch code use them without checking for null.
		mTop = getChildAt(0);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewPager.getLayoutParams().height = getMeasuredHeight() - mNav.getMeasuredHeight();
		// The view is measured twice: the first pass finds the view and indicator heights, and the
		// second applies the new pager height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The list of the page that the pager shows now, or null.
	 */
	private View getInnerScrollView() {
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			View page = mViewPager.getChildAt(i);
			// Only a page lying exactly at the pager's scroll offset counts. In the middle of a
			// swipe no page matches, and the list is then treated as being at its top.
			if (page.getLeft() == mViewPager.getScrollX()) {
				return page.findViewById(R.id.id_stickynavlayout_innerscrollview);
			}
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				View inner = getInnerScrollView();
				boolean innerAtTop = inner == null || !inner.canScrollVertically(-1);
				// Takes the drag when the finger moves up while part of the header still shows. It
				// also takes it when the finger moves down while the header is partly hidden and
				// the inner list cannot scroll any further up.
				if ((dy < 0 && getScrollY() < mTop.getHeight()) || (dy > 0 && getScrollY() > 0 && innerAtTop)) {
					mDragging = true;
					// Resets the reference point so that the first move in onTouchEvent is
					// measured from here, not from the down event.
					mLastY = y;
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			// Claiming the down event keeps the rest of the gesture coming here when no child
			// takes it.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (!mDragging && Math.abs(dy) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// A finger moving up gives a negative dy and so a larger scrollY. scrollBy goes
				// through scrollTo, so the clamp below applies.
				scrollBy(0, (int) -dy);
				mLastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		y = Math.max(0, Math.min(y, mTop.getHeight()));
		super.scrollTo(x, y);
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setEnabled(y == 0);
		}
	}
}
