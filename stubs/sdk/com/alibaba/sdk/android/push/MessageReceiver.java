/*
 * Stand-in for Alibaba push's receiver (the push channel cannot be had here). A push is delivered
 * as a broadcast to the app's subclass: the action names the event, and the extras "messageId",
 * "title", "summary" (the content of a message) and "extraMap" (a JSON object of strings) carry it.
 * onReceive hands each event to the callback that the subclass overrides.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";
	public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.RECEIVE_NOTIFICATION";
	public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
	public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String title = intent.getStringExtra("title");
		String summary = intent.getStringExtra("summary");
		String extraMap = intent.getStringExtra("extraMap");
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, summary));
		} else if (ACTION_NOTIFICATION.equals(action)) {
			// Only this callback runs; no notification is posted to the tray, as Alibaba's push
			// would also do.
			onNotification(context, title, summary, toMap(extraMap));
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			onNotificationOpened(context, title, summary, extraMap);
		} else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getStringExtra("messageId"));
		}
	}

	private static Map<String, String> toMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json == null) {
			return map;
		}
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.optString(key));
			}
		} catch (JSONException e) {
			// not a JSON object: the notification carries no extras
		}
		return map;
	}

	protected void onMessage(Context context, CPushMessage message) {
	}

	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
	}

	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
	}

	protected void onNotificationRemoved(Context context, String messageId) {
	}
}
