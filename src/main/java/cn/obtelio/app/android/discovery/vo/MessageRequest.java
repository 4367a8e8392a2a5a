/*
 * XStream request for the latest messages, holding only the user's id in h.
 */
package cn.obtelio.app.android.discovery.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 最新消息请求，h为用户id
 */
@XStreamAlias("MessageRequest")
public class MessageRequest {

	private String h;

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

}
