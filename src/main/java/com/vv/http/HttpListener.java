package com.vv.http;

import java.io.InputStream;

/**
 * Http操作结果监听接口
 * 
 */
public interface HttpListener {
	/** 进度通知 */
	void notifyProcess(int type, int process);

	/** 接收数据通知 */
	boolean receiveInputStream(InputStream is, int totalLength);

	/** 处理服务器发来的返回信息 */
	void receiveResponse(final Object response);

	/** 处理服务器发来的返回信息 */
	void handleHttpError(final int resultCode);
}
