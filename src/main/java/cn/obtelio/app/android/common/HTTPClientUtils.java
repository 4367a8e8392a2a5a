/*
 * Sends HTTP POST requests and always hands back the response body as a UTF-8 string, never an
 * exception. request Base64-encodes an XML body, adds an MD5 key header and decodes the reply;
 * requestNoEncode and requestJSON send raw text; the upload methods build a multipart body first.
 * Every path ends in post, which returns "" on any connection error, non-zero connect result or
 * decode failure, so callers can only tell failure by the empty string.
 */
package cn.obtelio.app.android.common;

import android.util.Log;

import com.zenrolix.httphelp.HttpConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 网络请求工具，失败时返回""
 */
public class HTTPClientUtils {

	private static final String TAG = "HTTPClientUtils";
	private static final String KEY = "webservice_key";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String BOUNDARY = "----healthin-boundary";

	/**
	 * 编码后的xml请求，返回解码后的xml
	 */
	public static String request(String url, String content) {
		// The body is the Base64 form of content, but the key header is the MD5 of the plain
		// content, so the server must decode before checking the digest.
		String res = post(url, PasswordCoder.encode(content).getBytes(UTF8), "text/xml",
				PasswordCoder.encodeMD5(content));
		try {
			// An empty result from post means failure and is returned as-is, because
			// Base64-decoding "" would give "" anyway and must not be mistaken for a reply.
			return "".equals(res) ? res : PasswordCoder.decode(res);
		} catch (Exception e) {
			Log.e(TAG, "decode", e);
			return "";
		}
	}

	/**
	 * 不编码的xml请求
	 */
	public static String requestNoEncode(String url, String content) {
		return post(url, content.getBytes(UTF8), "text/xml", null);
	}

	/**
	 * json请求
	 */
	public static String requestJSON(String url, String content) {
		return post(url, content.getBytes(UTF8), "application/json;charset=UTF-8", null);
	}

	/**
	 * 表单上传文件，文件字段为file
	 */
	public static String uploadFile(String url, Map<String, String> params, File file) {
		// The boundary in the header has no leading dashes; multipart adds "--" before it on each
		// delimiter line, as the multipart format requires.
		return post(url, multipart(params, "file", file), "multipart/form-data; boundary=" + BOUNDARY, null);
	}

	/**
	 * 表单上传聊天文件，文件字段为media
	 */
	public static String uploadIMFile(String url, Map<String, String> params, File file) {
		// Same as uploadFile; only the form field name carrying the file differs, so the two
		// endpoints can expect different field names.
		return post(url, multipart(params, "media", file), "multipart/form-data; boundary=" + BOUNDARY, null);
	}

	private static byte[] multipart(Map<String, String> params, String fileField, File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// One part per parameter, written in the map's iteration order; a null value becomes
			// an empty part body rather than the text "null".
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes(UTF8));
			}
			// The file part is skipped when file is null, missing or a directory, so the request
			// still goes out with just the parameter parts.
			if (file != null && file.isFile()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileField
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes(UTF8));
			}
			// The closing delimiter is always written, so with no parameters and no file the body
			// is only "--" + BOUNDARY + "--\r\n".
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
		} catch (Exception e) {
			Log.e(TAG, "multipart", e);
		}
		return out.toByteArray();
	}

	/**
	 * key is sent as the webservice_key header only when non-null; only request passes one, the
	 * other callers pass null.
	 */
	private static String post(String url, byte[] body, String contentType, String key) {
		HttpConnector hc = new HttpConnector();
		hc.setRequestMethod("POST");
		hc.setTimeout(20000);
		hc.setRequestProperty("Content-Type", contentType);
		if (key != null) {
			hc.setRequestProperty(KEY, key);
		}
		try {
			// Any non-zero return from connect is treated as failure and turned into "".
			if (hc.connect(url, body) != 0) {
				return "";
			}
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			InputStream in = hc.getInputStream();
			copy(in, res);
			in.close();
			return new String(res.toByteArray(), UTF8);
		} catch (Exception e) {
			Log.e(TAG, url, e);
			return "";
		} finally {
			// Runs on every path, including the early return and the catch, so each connector is
			// released after one request.
			hc.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buf = new byte[8192];
		int n;
		// Stops when read returns -1 at end of stream; buf is never empty, so a 0 result cannot
		// occur and end the loop early.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}

}
