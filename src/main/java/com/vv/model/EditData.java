/*
 * Holds one edited entry: input text, a bitmap and its image path.
 */
package com.vv.model;

import android.graphics.Bitmap;

public class EditData {
	public String inputStr;
	public Bitmap bitmap;
	public String imagePath;
}
