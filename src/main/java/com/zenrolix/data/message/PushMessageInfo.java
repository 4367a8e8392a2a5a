/*
 * Holds one pushed message as seven strings on top of BaseResponseInfo; values are stored exactly
 * as given and stay null until set.
 */
package com.zenrolix.data.message;

import com.zenrolix.data.BaseResponseInfo;

/**
 * 推送消息：图片、日期、编号、标题、描述、概要和消息页面地址
 */
public class PushMessageInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;
	private String iconUrl;
	/**
	 * date is kept as text, so its format is whatever the producer wrote, and callers parse it if
	 * they need a time value.
	 */
	private String date;
	private String code;
	private String title;
	private String describe;
	private String outLine;
	private String htmlUrl;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getOutLine() {
		return outLine;
	}

	public void setOutLine(String outLine) {
		this.outLine = outLine;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
