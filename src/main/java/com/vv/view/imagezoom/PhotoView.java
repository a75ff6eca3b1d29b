/*
 * Shows the picture through baseMatrix, which fits it to the view, followed by suppMatrix, which
 * the scale and gesture detectors change. After each change, applyMatrix pulls the picture back
 * against the view's edges and sets the combined matrix on the view. A new drawable or view size
 * recomputes baseMatrix and drops the user's zoom.
 */
package com.vv.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed up to three times with two fingers
 * or a double tap, and moved while zoomed. Inside a ViewPager the pager gets the swipe when the
 * picture is not zoomed or already shows its edge on that side.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 3f;

	/** Fits the picture into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and move on top of baseMatrix. */
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused to hold baseMatrix followed by suppMatrix.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect, so the returned rect changes on its next call.
	 */
	private final RectF displayRect = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		// MATRIX is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the factor so the total zoom stays between 1 and 3. At scale 2.5, a
				// factor of 1.5 is cut to 1.2 (3/2.5). At scale 1, a factor of 0.8 is raised to 1.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					// During a pinch, scroll events do not move the picture.
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				// The move is undone by applyMatrix wherever it would leave a gap, so an unzoomed
				// picture does not move.
				applyMatrix();
				RectF rect = getDisplayRect();
				// A finger moving right (distanceX < 0) brings in the left side, which is at its
				// edge once left reaches 0. The 0.5px margin allows for float rounding.
				boolean atEdge = distanceX < 0 ? rect.left >= -0.5f : rect.right <= getWidth() + 0.5f;
				if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
					// Only for mostly horizontal moves: at the edge the pager may take the swipe,
					// otherwise it is kept out.
					getParent().requestDisallowInterceptTouchEvent(!atEdge);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1.01 allows for rounding. A zoomed picture goes back to scale 1, and an unzoomed
				// one doubles around the tap.
				float factor = getScale() > 1.01f ? 1f / getScale() : 2f;
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// baseMatrix depends on both the drawable and the view size, so it is rebuilt when either
		// changes.
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (getParent() != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
			// A zoomed picture or a pinch keeps the gesture from the pager.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Only uniform scales and translations go into suppMatrix, so the X scale is the zoom.
		return values[Matrix.MSCALE_X];
	}

	private void updateBaseMatrix() {
		// Called from ImageView's constructor too, before the fields are set.
		if (suppMatrix == null) {
			return;
		}
		Drawable drawable = getDrawable();
		suppMatrix.reset();
		// Before layout the view is 0 wide, and some drawables have no intrinsic size (-1). Both
		// cases leave the identity.
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			baseMatrix.reset();
		} else {
			// CENTER fits the whole picture and keeps its aspect ratio. A 1000x500 picture in a
			// 400x400 view becomes 400x200, 100px from the top.
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (drawable == null) {
			displayRect.setEmpty();
		} else {
			displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(displayRect);
		}
		return displayRect;
	}

	/** Keeps the picture centred where it is smaller than the view, and its edges on the view's where larger. */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		float dx = 0;
		float dy = 0;
		if (rect.width() <= getWidth()) {
			// Centring: in a 400px-wide view, a 300px picture at left 20 gets dx = 50 - 20 = 30. A
			// wider picture with left at 10 gets dx = -10 instead.
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		// The correction goes into suppMatrix, so the next gesture starts from the corrected
		// place.
		suppMatrix.postTranslate(dx, dy);
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
