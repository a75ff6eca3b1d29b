/*
 * Performs one blocking HTTP request when run, then reports to a Handler with a Message from
 * createHttpMessage. A 200 reply sends what = HTTP_RECEIVE_OBJECT with the body bytes under
 * "resp"; any other code or any exception sends HTTP_RECEIVE_ERROR. The constructor supplies URL,
 * body text, method and an AppModel; setHttpListener must be called before run, because run sends
 * to that Handler. On the way it sends the stored cookie and saves selected Set-Cookie values back
 * into the settings model. setCancel(true) does not stop the connection; it only keeps the message
 * from being sent.
 */
package com.vv.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vv.model.AppModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpEngine implements Runnable {
	// 连接云端的输出流
	private OutputStream streamToCloud = null;
	// 连接云端的输入流
	private InputStream streamFromCloud = null;
	// 服务器发回的数据
	byte[] resp = null;

	/**
	 * Checked only just before each sendMessage, so a cancelled request still runs to the end and
	 * still updates cookies.
	 */
	private boolean isCancel = false;

	// 网络数据监听器
	private Handler iHttpListener;
	// server地址
	private String serverUrl = null;
	// 要传送的数据
	private String params;
	private String httpMethod;
	private AppModel appModel;

	public static final int HTTP_RECEIVE_OBJECT = 1;
	public static final int HTTP_RECEIVE_ERROR = 2;

	/** 发送给云端数据的字符编码 */
	public static final String SENDENCODE = "UTF-8";
	/** 移动MM手机资费代码的字符编码 */
	public static final String MOBILEENCODE = "UTF-8";

	public HttpEngine(String serverUrl, String params, String httpMethod, AppModel appModel) {
		this.serverUrl = serverUrl;
		this.params = params;
		this.httpMethod = httpMethod;
		this.appModel = appModel;
	}

	public void setHttpListener(Handler iHttpListener) {
		this.iHttpListener = iHttpListener;
	}

	public void run() {
		HttpURLConnection httpConn = null;
		byte[] bytes = null;
		try {
			URL server = new URL(serverUrl);
			// Cookie设置
			CookieSyncManager.createInstance(appModel);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Http连接建立
			httpConn = (HttpURLConnection) server.openConnection();
			// 设置URL链接可输出
			httpConn.setDoInput(true);
			// Output is enabled only when httpMethod is "POST", the only method whose body is
			// written.
			httpConn.setDoOutput(httpMethod.equals("POST"));
			// 设置请求的方式
			httpConn.setRequestMethod(httpMethod);
			// 进行连接超时设置
			httpConn.setConnectTimeout(30000);
			// 设置读取远程资源的超时时间
			httpConn.setReadTimeout(60000);
			// 设置Cookie：
			httpConn.setRequestProperty("Cookie", appModel.getSettingsModel().getCookie());
			// The body text is encoded for every method, but it is written and given a
			// Content-Length only for POST.
			bytes = params.getBytes(SENDENCODE);
			if (httpMethod.equals("POST")) {
				httpConn.setRequestProperty("Content-Length", "" + bytes.length);
			}
			// 组装请求参数，如果是Get方式请求，则这一步可以不做
			httpConn.connect();
			// 如果是POST方式，则需要将数据输出
			if (httpMethod.equals("POST")) {
				streamToCloud = httpConn.getOutputStream();
				streamToCloud.write(bytes);
				streamToCloud.flush();
				streamToCloud.close();
			}
			// 处理服务器返回的结果
			int httpResponseCode = httpConn.getResponseCode();
			if (httpResponseCode == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> map = httpConn.getHeaderFields();
				Set<String> set = map.keySet();

				// While this flag is set, the first 200 reply copies the whole Set-Cookie list, as
				// its toString text, into webviewCookie and clears the flag; the lookup uses the
				// exact header name.
				if (appModel.getSettingsModel().checkWebviewLoginStatus) {
					List<String> tempList = map.get("Set-Cookie");

					if (tempList != null) {
						appModel.getSettingsModel().webviewCookie = tempList.toString();
					}

					appModel.getSettingsModel().checkWebviewLoginStatus = false;
				}
				Iterator<String> keys = set.iterator();
				String key;
				while (keys.hasNext()) {
					key = (String) keys.next();
					if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
						// 获取cookie内容
						for (String cookie : map.get(key)) {
						// 将cookie分解成单独的和
						if (cookie != null) {
							// Only a segment that begins with the wanted name matches, which in
							// practice is the first: "JSESSIONID=abc; Path=/" splits into
							// "JSESSIONID=abc" and " Path=/", and only the first is stored.
							String[] cookies = cookie.split(";");
							// With isVerify false the "user.cookie.key=" pair is stored; with it
							// true the "JSESSIONID=" pair is stored and isVerify is reset, so the
							// next reply goes back to the first branch.
							if (!appModel.getSettingsModel().isVerify) {
								for (int i = 0; i < cookies.length; i++) {
									String temp = cookies[i];
									if (temp.startsWith("user.cookie.key=")) {
										appModel.getSettingsModel().setCookie(temp);
										appModel.getSettingsService().saveSettings();
									}
								}
							} else {
								for (int i = 0; i < cookies.length; i++) {
									String temp = cookies[i];
									if (temp.startsWith("JSESSIONID=")) {
										appModel.getSettingsModel().setCookie(temp);
										appModel.getSettingsService().saveSettings();
										appModel.getSettingsModel().isVerify = false;
									}
								}
							}
						}
						}
					}
				}

				streamFromCloud = httpConn.getInputStream();
				// resp is used as a 1024-byte read buffer here and is then replaced by the full
				// body collected in bout.
				resp = new byte[1024];
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				int bytesread = 0;
				while ((bytesread = streamFromCloud.read(resp)) > 0) {
					bout.write(resp, 0, bytesread);
				}
				resp = bout.toByteArray();
				bout.close();
				streamFromCloud.close();
				if (!isCancel) {
					iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_OBJECT, resp));
					Log.e("Http Response", new String(resp, "UTF-8") + "***********");
				}
			} else {
				if (!isCancel) {
					iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_ERROR, null));
				}
			}
		} catch (Exception e) {
			if (!isCancel) {
				String exceptionMsg = "";
				if (e != null) {
					exceptionMsg = e.getMessage();
				}
				iHttpListener.sendMessage(createHttpMessage(HTTP_RECEIVE_ERROR, null));
			}
		} finally {
			try {

				streamFromCloud = null;
				// 要关闭连接
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception ex) {
			}
		}
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * Always attaches a Bundle, so receivers get non-null data; the "resp" key is present only
	 * when bytes were given.
	 */
	public static Message createHttpMessage(int what, byte[] responseData) {
		Message msg = new Message();
		msg.what = what;

		Bundle bundler = new Bundle();
		if (responseData != null) {
			bundler.putByteArray("resp", responseData);
		}
		msg.setData(bundler);

		return msg;
	}

}
