/*
 * Stand-in for support-v4's RoundedBitmapDrawable, which the support-v4 r7 jar lacks: draws its
 * bitmap scaled to its bounds with rounded corners (a corner radius of half the side or more gives
 * a circle for a square picture).
 */
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	private final int width;
	private final int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final RectF rect = new RectF();
	private float cornerRadius;

	RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
		this.bitmap = bitmap;
		int density = res.getDisplayMetrics().densityDpi;
		width = bitmap == null ? -1 : bitmap.getScaledWidth(density);
		height = bitmap == null ? -1 : bitmap.getScaledHeight(density);
		if (bitmap != null) {
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		rect.set(getBounds());
		Matrix matrix = new Matrix();
		matrix.setScale(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
		matrix.postTranslate(rect.left, rect.top);
		paint.getShader().setLocalMatrix(matrix);
		float radius = Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
