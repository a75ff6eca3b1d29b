/*
 * An AsyncTask that reads each picture's id, path and folder name from the media store and turns
 * the folders into PhotoAlbumModel entries. The calls go getHelper, then init, then
 * setGetAlbumList, then execute; init has to come before execute because doInBackground uses the
 * context it stores. Only the application context is kept, so the task holds no reference to an
 * Activity.
 */
package com.vv.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.vv.model.PhotoAlbumModel;
import com.vv.model.PicsModle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store on a worker thread, grouped into albums by
 * folder (newest first), and hands the albums to the GetAlbumList callback on the main thread.
 * Each helper runs once: take a new one from getHelper() for every load. The Boolean handed to
 * execute is not read; the media store is queried on every load.
 */
public class PhotoAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoAlbumModel>> {

	public interface GetAlbumList {
		void getAlbumList(List<PhotoAlbumModel> albumList);
	}

	private Context context;
	private GetAlbumList getAlbumList;

	public static PhotoAlbumHelper getHelper() {
		return new PhotoAlbumHelper();
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		this.getAlbumList = getAlbumList;
	}

	@Override
	protected List<PhotoAlbumModel> doInBackground(Boolean... params) {
		// A LinkedHashMap keeps the albums in the order they first appear. Because the rows come
		// newest first, the album with the newest picture is listed first, and pictures inside
		// each album also stay newest first.
		Map<String, List<PicsModle>> albums = new LinkedHashMap<String, List<PicsModle>>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// When the query returns no cursor, the result is an empty album list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				// Rows without a file path are skipped.
				if (path == null) {
					continue;
				}
				PicsModle pic = new PicsModle();
				pic.setImageId(cursor.getString(0));
				pic.setImagePath(path);
				// The folder name can be null, and the map accepts null as a key, so all such
				// pictures end up in one album with a null name.
				String name = cursor.getString(2);
				if (!albums.containsKey(name)) {
					albums.put(name, new ArrayList<PicsModle>());
				}
				albums.get(name).add(pic);
			}
			cursor.close();
		}
		List<PhotoAlbumModel> albumList = new ArrayList<PhotoAlbumModel>();
		for (Map.Entry<String, List<PicsModle>> entry : albums.entrySet()) {
			PhotoAlbumModel album = new PhotoAlbumModel();
			album.setAlbumName(entry.getKey());
			album.setImageList(entry.getValue());
			albumList.add(album);
		}
		return albumList;
	}

	@Override
	protected void onPostExecute(List<PhotoAlbumModel> albumList) {
		// Without a callback, the result is dropped.
		if (getAlbumList != null) {
			getAlbumList.getAlbumList(albumList);
		}
	}
}
