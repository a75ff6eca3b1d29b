/*
 * Resolves a uri from a picker to a file path. On API 19 and later, document uris are split at ":"
 * into a type and an id, and the id is either joined to the external storage root or looked up in
 * the media store. Every other uri goes to Utils.getRealFilePath.
 */
package com.vv.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtilss {

	/**
	 * The file path behind a uri that a picker returned: document uris of the external storage
	 * and media providers, then plain content and file uris. Null when none is found.
	 */
	public static String getPath(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
				// Example: a document id "x:DCIM/a.jpg" gives the storage root plus "/DCIM/a.jpg";
				// split[0] is not read here.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Every type other than video and audio, images included, is looked up in the
				// images table.
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				String path = null;
				// The DATA column of the row whose _ID is the document's id; if no row matches,
				// the result is null.
				Cursor cursor = context.getContentResolver().query(contentUri,
						new String[] { MediaStore.MediaColumns.DATA }, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] }, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
				return path;
			}
		}
		return Utils.getRealFilePath(context.getContentResolver(), uri);
	}
}
