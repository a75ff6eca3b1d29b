/*
 * getInstance creates a single OkHttpUtil the first time it is called, under a lock. Each
 * runMultipartRequest builds a form body, enqueues it on the shared client and returns at once.
 * OkHttp then calls back on a worker thread. The success and failure paths both switch to the
 * activity's UI thread before they call ResultCallBack, so the callbacks may update views.
 */
package com.vv.network;

import android.app.Activity;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts multipart forms (the decoration handbook requests) with one shared OkHttpClient and hands
 * the answer to the caller on the activity's UI thread.
 */
public class OkHttpUtil {
	private static OkHttpUtil instance;

	private OkHttpClient client = new OkHttpClient();

	public interface ResultCallBack {
		void onSuccess(Call call, String response);

		void onFail(Call call, IOException e);
	}

	/**
	 * Synchronized so that two threads calling at the same time cannot create two instances, each
	 * with its own client.
	 */
	public static synchronized OkHttpUtil getInstance() {
		if (instance == null) {
			instance = new OkHttpUtil();
		}
		return instance;
	}

	/** Each entry of params becomes one form field, its value as text. */
	public void runMultipartRequest(final Activity activity, String url, Map<String, ?> params,
			final ResultCallBack callBack) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, ?> param : params.entrySet()) {
			// String.valueOf turns a null value into the text "null", and a number such as 2
			// becomes "2". The params map itself must not be null, because its entry set is
			// iterated.
			body.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(final Call call, Response response) {
				try {
					// A non-2xx status goes to the same failure path. For example, a 404 reaches
					// onFail as an IOException with the message "HTTP 404".
					if (!response.isSuccessful()) {
						onFailure(call, new IOException("HTTP " + response.code()));
						return;
					}
					// The body is read here on the worker thread, because string() blocks and may
					// throw IOException. Only the finished text is handed to the UI thread.
					final String result = response.body().string();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(call, result);
						}
					});
				} catch (IOException e) {
					onFailure(call, e);
				} finally {
					// Closing in finally releases the response on every path, including the early
					// return after a failed status.
					response.close();
				}
			}

			@Override
			public void onFailure(final Call call, final IOException e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callBack.onFail(call, e);
					}
				});
			}
		});
	}
}
