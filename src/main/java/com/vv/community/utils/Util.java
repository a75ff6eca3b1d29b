/*
 * Static helpers for the community screens: short toasts and a non-blank check for inputs. One
 * shared set of image options with memory and disk caching. Millisecond times formatted in fixed
 * date patterns, and the file path of a picked or taken picture. A scaled-down JPEG in Base64, and
 * a builder that turns a post body with picture markers into a vertical layout of text and image
 * views. The only state kept is the display options, built lazily.
 */
package com.vv.community.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the community screens: toasts, time texts, image options, picture files and the
 * view of a post body.
 */
public class Util {

	/**
	 * Built on first use and then shared by every caller, so all community images follow the same
	 * caching rule.
	 */
	private static DisplayImageOptions displayImageOptions;

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells that the named field must be filled in.
	 */
	public static void toastCantBeEmpty(Context context, String name) {
		toast(context, name + "不能为空");
	}

	public static boolean checkEditTextIsNotEmpty(EditText editText) {
		// Trimming makes an input of only spaces count as empty.
		return editText.getText().toString().trim().length() > 0;
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		if (displayImageOptions == null) {
			displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		return displayImageOptions;
	}

	private static String format(String pattern, long time) {
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe. Locale.CHINA sets the language of the output; the time zone is the device
		// default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** Time of a post in a list, e.g. 2016-03-08 14:05 */
	public static String longToDateString1(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** Time of a post on its detail page, e.g. 2016-03-08 14:05:09 */
	public static String longToDateString2(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	/** Year, e.g. 2016 */
	public static String longToDateString3(long time) {
		return format("yyyy", time);
	}

	/** Hour and minute, e.g. 14:05 */
	public static String longToDateString4(long time) {
		return format("HH:mm", time);
	}

	/** Month and day, e.g. 03-08 */
	public static String longToDateString5(long time) {
		return format("MM-dd", time);
	}

	/**
	 * The file path of a picked picture: the path of a file uri, or the data column of a content
	 * uri.
	 */
	public static String getRealFilePath(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A uri without a scheme is taken as a plain path, and a file uri gives its path part;
		// /sdcard/a.jpg gives /sdcard/a.jpg.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		// For a content uri the media DATA column holds the file path; a query that returns no
		// cursor or no row gives null.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed on every path where one was returned.
			cursor.close();
		}
		return path;
	}

	/**
	 * The picture at path, at most about 1024 pixels on its long side, as JPEG in Base64.
	 */
	public static String getBitmapStr(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the long side fits: 4000x3000 goes to 2 (2000 still too
		// big), then 4 (1000), so the decode gives 1000x750. If the size can't be read, the loop
		// ends at once and the null check below handles the result.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1024) {
			sampleSize *= 2;
		}
		// Fresh options turn inJustDecodeBounds off again, so this decode returns real pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80 of 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the Base64 on one line, with no line breaks every 76 characters.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static String getPhotoFileName() {
		// For example IMG_20160308_140509.jpg; two calls within the same second give the same
		// name.
		return "IMG_" + format("yyyyMMdd_HHmmss", System.currentTimeMillis()) + ".jpg";
	}

	/**
	 * The camera intent that writes its picture to file.
	 */
	public static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full picture to this file instead of
		// returning a thumbnail in the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * Builds the body of a post. Text and pictures follow each other in content, each picture
	 * written as {url'code}: "hi{http://host/a.jpg'12}bye" gives a text, a picture and a text.
	 */
	public static View getViewByString(Context context, String content) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int start = 0;
		// Null content gives an empty layout.
		while (content != null && start < content.length()) {
			int open = content.indexOf('{', start);
			int close = open < 0 ? -1 : content.indexOf('}', open);
			// With no '{' left, or a '{' that is never closed, the rest is shown as text; "a{b"
			// gives one text, "a{b".
			if (close < 0) {
				addText(layout, content.substring(start));
				break;
			}
			// An empty gap between two pictures, as in "{x'1}{y'2}", adds no text view.
			if (open > start) {
				addText(layout, content.substring(start, open));
			}
			String image = content.substring(open + 1, close);
			// The last quote is used, so a quote inside the url stays part of it; without any
			// quote the whole text is the url.
			int quote = image.lastIndexOf('\'');
			ImageView imageView = new ImageView(context);
			// With adjustViewBounds and a wrap-content height, the picture keeps its aspect ratio
			// across the full width.
			imageView.setAdjustViewBounds(true);
			layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(quote < 0 ? image : image.substring(0, quote), imageView, getDisplayImageOptions());
			// Carries on after the '}', so "bye" in the example becomes the last text.
			start = close + 1;
		}
		return layout;
	}

	private static void addText(LinearLayout layout, String text) {
		TextView textView = new TextView(layout.getContext());
		textView.setText(text);
		layout.addView(textView);
	}
}
