/*
 * Adds up file sizes by walking a folder tree recursively, and empties cache folders depth-first
 * while keeping the folders themselves.
 */
package com.vv.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and empties the app's cache folders.
 */
public class DataCleanManager {

	/** Size of a folder and everything in it, in megabytes with up to two decimals: "1.25M", "0M". */
	public static String getCacheSize(File file) {
		// Example: 1310720 bytes divide to 1.25, giving "1.25M"; 1572864 bytes give 1.50, which
		// stripTrailingZeros turns into "1.5M".
		BigDecimal size = new BigDecimal(getFolderSize(file)).divide(new BigDecimal(1024 * 1024), 2,
				RoundingMode.HALF_UP);
		return (size.signum() == 0 ? "0" : size.stripTrailingZeros().toPlainString()) + "M";
	}

	/** Deletes everything in the internal and the external cache folders. */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		// listFiles gives null for a plain file, and the recursion ends with the file's length.
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		// A null folder, such as a missing external cache, does nothing.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// The children are emptied first, because File.delete does not remove a folder that
			// still has contents.
			deleteContents(child);
			child.delete();
		}
	}
}
