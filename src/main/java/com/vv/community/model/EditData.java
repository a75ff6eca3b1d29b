/*
 * Groups input text, an image path and an Android Bitmap in public fields.
 */
package com.vv.community.model;

import android.graphics.Bitmap;

public class EditData {
	public String inputStr;

	public String imagePath;

	public Bitmap bitmap;
}
