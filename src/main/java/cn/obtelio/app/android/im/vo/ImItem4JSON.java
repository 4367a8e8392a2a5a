/*
 * JSON-mapped reply when receiving chat messages: an error code plus the new messages. The
 * messages list starts empty and stays non-null unless setMessages replaces it.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收消息的返回：错误码和新消息列表
 */
public class ImItem4JSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String errcode;
	private List<ImMessageJSON> messages = new ArrayList<ImMessageJSON>();

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public List<ImMessageJSON> getMessages() {
		return messages;
	}

	public void setMessages(List<ImMessageJSON> messages) {
		this.messages = messages;
	}
}
