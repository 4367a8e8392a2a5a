/*
 * XStream response for the latest messages: the inherited return code and message, plus a list
 * filled from repeated m elements.
 */
package cn.obtelio.app.android.discovery.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 最新消息响应，每条消息一个m元素，最新的在前；没有消息时m为null
 */
@XStreamAlias("MessageResponse")
public class MessageResponse extends BaseRes {

	@XStreamImplicit(itemFieldName = "m")
	private List<MessageItem> m;

	/**
	 * Null when no m element is present, so callers must check for null before iterating.
	 */
	public List<MessageItem> getM() {
		return m;
	}

	public void setM(List<MessageItem> m) {
		this.m = m;
	}

}
