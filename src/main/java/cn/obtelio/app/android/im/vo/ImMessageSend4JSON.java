/*
 * JSON-mapped reply to sending a chat message: an error code, the server's creation time and, for
 * images only, the image address.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 发送消息的返回：服务器时间，图片消息另有图片地址
 */
public class ImMessageSend4JSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errcode;
	private long createTime;
	private String url;

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Filled only for image messages.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
