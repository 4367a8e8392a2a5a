/*
 * Static codec for the network protocol, used by HTTPClientUtils.request: encode and decode
 * convert between text and UTF-8 Base64, and encodeMD5 produces the hex digest sent as the request
 * key. encodeMD5ForLogin applies the same digest to passwords.
 */
package cn.obtelio.app.android.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * 网络协议编码：报文以UTF-8的Base64传输，webservice_key为报文的MD5，密码以MD5摘要传输
 */
public class PasswordCoder {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 编码报文
	 */
	public static String encode(String content) {
		return Base64.getEncoder().encodeToString(content.getBytes(UTF8));
	}

	/**
	 * 解码报文
	 */
	public static String decode(String content) {
		// trim drops surrounding whitespace or line breaks from the reply, which the basic Base64
		// decoder would otherwise reject with an IllegalArgumentException.
		return new String(Base64.getDecoder().decode(content.trim()), UTF8);
	}

	/**
	 * 报文摘要（小写十六进制MD5）
	 */
	public static String encodeMD5(String content) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(content.getBytes(UTF8))) {
				// b & 0xff turns a negative byte into 0-255, and %02x pads it to two lowercase hex
				// digits, so the digest is always 32 characters long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Returns "" if no MD5 implementation is available.
			return "";
		}
	}

	/**
	 * 登录密码摘要，注册、登录和修改密码都用它
	 */
	public static String encodeMD5ForLogin(String passWord) {
		return encodeMD5(passWord);
	}

}
