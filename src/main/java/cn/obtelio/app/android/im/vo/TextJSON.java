/*
 * JSON-mapped body of a text chat message.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 文字消息体
 */
public class TextJSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
