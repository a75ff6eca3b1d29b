/*
 * Saves a Bitmap as a JPEG at quality 90 in the note-picture folder on external storage, creating
 * the folder first; a write failure is only logged.
 */
package com.vv.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.vv.model.AppModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** The folder of the note pictures, the one the note screens read and clear. */
	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/" + AppModel.APPPATH
			+ "/Photo_note/";

	/** Writes bm as SDPATH + picName + ".JPEG". A null bitmap writes nothing. */
	public static void saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return;
		}
		try {
			// mkdirs creates any missing parent folders too, and does nothing when the folder
			// already exists.
			new File(SDPATH).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
