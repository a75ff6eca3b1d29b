/*
 * A lazily created singleton that clears the memory and disk caches of both image libraries. Glide
 * needs clearMemory on the main thread and clearDiskCache off it, so the disk part runs on a new
 * thread.
 */
package com.vv.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vv.model.AppModel;

/**
 * Empties the image caches of Glide and of universal-image-loader.
 */
public class ImageCatchUtil {

	private static ImageCatchUtil instance;

	public static synchronized ImageCatchUtil getInstance() {
		if (instance == null) {
			instance = new ImageCatchUtil();
		}
		return instance;
	}

	/** Call on the main thread: memory caches are cleared at once, Glide's disk cache on a worker thread. */
	public void clearImageAllCache() {
		final Context context = AppModel.getInstance();
		Glide.get(context).clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// universal-image-loader is only touched once it has been initialised, because its caches
		// are not available before that.
		if (imageLoader.isInited()) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
		}
	}
}
