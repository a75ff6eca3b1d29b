/*
 * Stand-in for OpenIM's result callback.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... results);

	void onProgress(int progress);

	void onError(int errCode, String description);
}
