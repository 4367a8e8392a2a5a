/*
 * Adds one url string to BaseResponseInfo; it stays null until setUrl is called.
 */
package com.zenrolix.data.quesstion;

import com.zenrolix.data.BaseResponseInfo;

/**
 * 提交问卷的结果：结果页面（个人报告）的地址
 */
public class QuestionnaireResult extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
