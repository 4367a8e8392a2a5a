/*
 * Wraps HttpURLConnection for one request at a time: callers set proxy, method, timeout and
 * headers, call connect, read the body with getInputStream and finish with disconnect. The open
 * connection stays in a field between those calls, and connect closes any earlier one first.
 * Settings persist across connect calls on the same object.
 */
package com.zenrolix.httphelp;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP连接，connect返回0为成功
 */
public class HttpConnector {

	private Proxy mProxy = Proxy.NO_PROXY;
	private String mMethod = "GET";
	private int mTimeout = 10000;
	private Map<String, String> mProperties = new HashMap<String, String>();
	private HttpURLConnection mConnection;

	/**
	 * 系统设置的HTTP代理，没有时直连
	 */
	public static Proxy getProxy(Context context) {
		// Reads the JVM properties http.proxyHost and http.proxyPort, using port 80 when none is
		// set; a non-numeric port makes parseInt throw NumberFormatException.
		String host = System.getProperty("http.proxyHost");
		if (host == null || "".equals(host)) {
			return Proxy.NO_PROXY;
		}
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
	}

	/**
	 * 系统属性healthin.server（如 http://127.0.0.1:8089）设置时，请求地址的协议和主机换成它
	 */
	private static String serverUrl(String url) {
		String server = System.getProperty("healthin.server");
		if (server == null || "".equals(server) || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	public void setProxy(Proxy proxy) {
		mProxy = proxy == null ? Proxy.NO_PROXY : proxy;
	}

	public void setRequestMethod(String method) {
		mMethod = method;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public void setRequestProperty(String key, String value) {
		mProperties.put(key, value);
	}

	/**
	 * 发送请求，data为空时不写请求体；返回0为成功，-1为失败
	 */
	public int connect(String url, byte[] data) {
		disconnect();
		try {
			mConnection = (HttpURLConnection) new URL(serverUrl(url)).openConnection(mProxy);
			mConnection.setConnectTimeout(mTimeout);
			mConnection.setReadTimeout(mTimeout);
			// Without a body the method is always GET, whatever setRequestMethod chose.
			mConnection.setRequestMethod(data == null ? "GET" : mMethod);
			for (Map.Entry<String, String> e : mProperties.entrySet()) {
				mConnection.setRequestProperty(e.getKey(), e.getValue());
			}
			if (data != null) {
				mConnection.setDoOutput(true);
				OutputStream out = mConnection.getOutputStream();
				out.write(data);
				out.close();
			}
			// Only status 200 counts as success; any other status, such as 201 or 204, and any
			// exception return -1.
			return mConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public InputStream getInputStream() {
		try {
			// Returns null when the stream cannot be opened, and also when connect was never
			// called.
			return mConnection.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	public void disconnect() {
		if (mConnection != null) {
			mConnection.disconnect();
			mConnection = null;
		}
	}

}
