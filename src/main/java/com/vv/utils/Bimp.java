/*
 * Holds the pictures picked for a note in one static list shared by the note screens, and turns a
 * file path or url into a Bitmap.
 */
package com.vv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Bitmap loading for the note editors.
 */
public class Bimp {

	private static final int MAX_SIDE = 1000;

	/** Pictures picked for the note being edited. */
	public static ArrayList<Bitmap> tempSelectBitmap = new ArrayList<Bitmap>();

	/** Decodes the file at path, halved as often as needed to keep both sides within 1000 pixels. */
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so the full picture is never decoded just to be
		// measured.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: 3000x2000 gives 3000 > 1000, so 2; then 1500 > 1000, so 4; then 750 and 500
		// both fit, so the picture decodes at 750x500.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture at a url (http, https or file) or at a plain file path; null when it can't be read. */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		// Text without "://" is taken as a file path and never opened as a url.
		if (url.indexOf("://") < 0) {
			return BitmapFactory.decodeFile(url);
		}
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
