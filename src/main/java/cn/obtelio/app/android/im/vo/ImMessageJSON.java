/*
 * JSON-mapped chat message as received. type tells whether content is text or an image address.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 收到的一条消息，图片消息的内容是图片地址
 */
public class ImMessageJSON implements Serializable {

	private static final long serialVersionUID = 1L;
	// 创建时间
	private long createTime;
	// 发送者的医栈ID
	private String fromHealthinId;
	// 接收者的医栈ID
	private String toHealthinId;
	// text 或 image
	private String type;
	/**
	 * The message text when type is "text", or the image address when it is "image".
	 */
	private String content;

	/**
	 * A primitive long, so a missing createTime in the JSON reads as 0.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getFromHealthinId() {
		return fromHealthinId;
	}

	public void setFromHealthinId(String fromHealthinId) {
		this.fromHealthinId = fromHealthinId;
	}

	public String getToHealthinId() {
		return toHealthinId;
	}

	public void setToHealthinId(String toHealthinId) {
		this.toHealthinId = toHealthinId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
