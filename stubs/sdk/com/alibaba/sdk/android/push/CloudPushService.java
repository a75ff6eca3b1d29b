/*
 * Stand-in for Alibaba cloud push (the push channel cannot be had here): registering succeeds with
 * a device id made for this run; pushes reach the app only as broadcasts to its MessageReceiver.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
	private final String deviceId = UUID.randomUUID().toString().replace("-", "");

	/**
	 * Calls back at once, where Alibaba's push registers with its server and calls back later.
	 */
	public void register(Context context, CommonCallback callback) {
		callback.onSuccess(deviceId);
	}
}
