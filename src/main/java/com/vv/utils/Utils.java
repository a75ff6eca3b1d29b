/*
 * Static helpers used across the app: a short toast, splitting strings, checking phone numbers and
 * password strength, reading network state, formatting times and photo file names, building the
 * camera intent and finding a picked picture's path. The methods share no state, and each
 * SimpleDateFormat is made anew on every call.
 */
package com.vv.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Splits str at every occurrence of the literal separator (not a regular expression, so
	 * "{@}" works). Empty pieces are kept, so "a#b" gives [a, b] and "a##b" gives [a, "", b].
	 */
	public static String[] breakStr2Array(String str, String separator) {
		// Pattern.quote makes any regex characters in the separator literal. The limit -1 also
		// keeps trailing empty pieces, so "a#" gives [a, ""], where split without a limit would
		// give [a].
		return str.split(Pattern.quote(separator), -1);
	}

	/**
	 * Cuts a note summary into its pieces: the text outside the braces and the "url'code" inside
	 * each "{...}" block, in order. The list can be changed by the caller.
	 */
	public static List<String> getStrListByString(String str) {
		// Splitting on either brace turns "a{u'c}b" into [a, u'c, b]. A leading brace gives an
		// empty first piece, so "{u'c}" gives ["", u'c], while trailing empty pieces are dropped.
		// A null string gives an empty list.
		List<String> list = new ArrayList<String>();
		if (str != null) {
			list.addAll(Arrays.asList(str.split("[{}]")));
		}
		return list;
	}

	/** Mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isValidPhone(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Password strength: 0 when every character is the same, else the number of kinds it mixes
	 * (digits, letters, other characters), 1 to 3.
	 */
	public static int checkPwdSafety(String password) {
		// Removing every copy of the first character leaves nothing only when all characters are
		// equal. So "aaaa" gives 0, while "ab1!" goes on to score 3.
		if (password.replace(password.substring(0, 1), "").length() == 0) {
			return 0;
		}
		int level = 0;
		if (password.matches(".*\\d.*")) {
			level++;
		}
		if (password.matches(".*[a-zA-Z].*")) {
			level++;
		}
		// Anything outside ASCII letters and digits counts here, including spaces and non-Latin
		// letters.
		if (password.matches(".*[^a-zA-Z0-9].*")) {
			level++;
		}
		return level;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A millisecond timestamp as "yyyy-MM-dd"; text that is no number comes back unchanged. */
	public static String timeStamp2DateWithoutTime(String timeStamp) {
		try {
			// Formats in the device's default time zone. A null timestamp also fails parseLong and
			// comes back as null.
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timeStamp)));
		} catch (NumberFormatException e) {
			return timeStamp;
		}
	}

	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A file name for a new camera picture, from the current time. */
	public static String getPhotoFileName() {
		// The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}

	/** Camera intent that writes the picture into file. */
	public static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		// With EXTRA_OUTPUT set, the camera app writes the full picture to this file: uri instead
		// of returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** The file path behind a file or content uri, or null when the provider has none. */
	public static String getRealFilePath(ContentResolver resolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A uri with no scheme is taken as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		// Only the DATA column is asked for, and the first row, if there is one, holds the path.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				// getColumnIndex gives -1 when the provider lacks the column, and the result then
				// stays null.
				if (index > -1) {
					data = cursor.getString(index);
				}
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return data;
	}
}
