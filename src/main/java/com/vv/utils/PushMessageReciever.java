/*
 * Receives push SDK callbacks by overriding MessageReceiver; every override first forwards to the
 * superclass. onMessage keeps the most recent context in ctx. onNotificationOpened logs the title,
 * summary and extra string at error level, and the other callbacks add nothing.
 */
package com.vv.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class PushMessageReciever extends MessageReceiver {
	private Context ctx;

	@Override
	protected void onMessage(Context context, CPushMessage cPushMessage) {
		super.onMessage(context, cPushMessage);
		// Overwritten on every message; it stays null until the first message arrives.
		ctx = context;
	}

	@Override
	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		super.onNotification(context, title, summary, extraMap);
		
	}

	@Override
	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		super.onNotificationOpened(context, title, summary,extraMap);
		Log.e("onNotificationOpened","消息被打开了!!!!!!!!!!!!!!!!!");
		Log.e("title","****************"+ title+"****************");
		Log.e("summary","****************"+ summary+"****************");
		Log.e("exp","****************"+ extraMap+"****************");
		
		
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		super.onNotificationRemoved(context, messageId);
	}

}
