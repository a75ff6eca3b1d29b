/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry we can reach): a
 * vertical container around the refreshable view. Dragging down at its top (or calling pullDown())
 * refreshes from the start; in Mode.BOTH, dragging up at its end (or pullUp()) refreshes from the
 * end. Either calls the OnRefreshListener while isHeaderShown()/isFooterShown() tell which end,
 * until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int NOT_REFRESHING = 0, HEADER = 1, FOOTER = 2;

	private final T refreshableView;
	final LoadingLayout header;
	final LoadingLayout footer;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private int refreshing = NOT_REFRESHING;
	private float downY;
	private final int pullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(refreshableView);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the header, the refreshable view and the footer in place. */
	protected void addRefreshableView(T view) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public LoadingLayout getLoadingLayoutProxy() {
		// Labels set through this reach only the header, unlike the library, whose default proxy
		// sets them on both the header and the footer.
		return header;
	}

	public boolean isHeaderShown() {
		return refreshing == HEADER;
	}

	public boolean isFooterShown() {
		return refreshing == FOOTER;
	}

	/** A pull down at the start: refreshes from the start, as the drag gesture does. */
	public void pullDown() {
		startRefresh(HEADER);
	}

	/** A pull up at the end: refreshes from the end in Mode.BOTH, as the drag gesture does. */
	public void pullUp() {
		if (mode == Mode.BOTH) {
			startRefresh(FOOTER);
		}
	}

	public void onRefreshComplete() {
		refreshing = NOT_REFRESHING;
		header.show(false);
		footer.show(false);
	}

	private void startRefresh(int end) {
		if (refreshing != NOT_REFRESHING || refreshListener == null) {
			return;
		}
		refreshing = end;
		(end == HEADER ? header : footer).show(true);
		refreshListener.onRefresh(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float distance = event.getY() - downY;
			// The refresh starts as soon as the drag passes pullDistance, with the finger still
			// down, unlike the library, which starts it only when the finger is lifted after
			// pulling that far.
			if (distance > pullDistance && !refreshableView.canScrollVertically(-1)) {
				pullDown();
			} else if (distance < -pullDistance && !refreshableView.canScrollVertically(1)) {
				pullUp();
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
