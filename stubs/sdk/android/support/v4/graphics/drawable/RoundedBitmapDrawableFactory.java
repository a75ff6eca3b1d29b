/*
 * Stand-in for support-v4's RoundedBitmapDrawableFactory, which the support-v4 r7 jar lacks.
 */
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class RoundedBitmapDrawableFactory {

	public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
		return new RoundedBitmapDrawable(res, bitmap);
	}
}
