/*
 * Stand-in for support-v4's SwipeRefreshLayout, which the support-v4 r7 jar lacks: a FrameLayout
 * around one scrolling child. Dragging down while the child is at its top (or calling pullDown())
 * starts refreshing and calls the OnRefreshListener; while refreshing it draws a dot in the first
 * colour of its scheme at its top, until setRefreshing(false).
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int pullDistance;
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(Color.BLUE);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setColorSchemeResources(int... colorResIds) {
		if (colorResIds.length > 0) {
			paint.setColor(getResources().getColor(colorResIds[0]));
		}
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	/** A pull down at the top: starts refreshing and calls the listener, as the drag gesture does. */
	public void pullDown() {
		if (refreshing || !isEnabled()) {
			return;
		}
		setRefreshing(true);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > pullDistance) {
			View child = getChildAt(0);
			if (child == null || !child.canScrollVertically(-1)) {
				pullDown();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			float radius = pullDistance / 6f;
			canvas.drawCircle(getWidth() / 2f, radius * 2, radius, paint);
		}
	}
}
