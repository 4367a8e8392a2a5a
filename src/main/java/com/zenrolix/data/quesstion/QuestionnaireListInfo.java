/*
 * Response holding a list of questionnaire entries; the list starts empty and is never replaced,
 * AddmQuestionnaireListInfo appends to it and getmQuestionnaireList returns it live.
 */
package com.zenrolix.data.quesstion;

import com.zenrolix.data.BaseResponseInfo;

import java.util.ArrayList;

/**
 * 问卷列表
 */
public class QuestionnaireListInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;
	private ArrayList<QuestionnaireListInfoItem> mQuestionnaireList = new ArrayList<QuestionnaireListInfoItem>();

	public ArrayList<QuestionnaireListInfoItem> getmQuestionnaireList() {
		return mQuestionnaireList;
	}

	public void AddmQuestionnaireListInfo(QuestionnaireListInfoItem item) {
		this.mQuestionnaireList.add(item);
	}

	/**
	 * 列表中的一份问卷；flag为"1"时已答，resultUrl为结果页面
	 */
	public class QuestionnaireListInfoItem {
		/**
		 * QuestionnaireListInfoItem is a non-static inner class, so an item can only be made
		 * through an outer instance, as in info.new QuestionnaireListInfoItem(), and it keeps a
		 * reference to that instance.
		 */
		private String id;
		private String name;
		private String describe;
		private String resultUrl;
		private String iconUrl;
		/**
		 * flag is a String, so the answered check compares text with equals, and it is null for an
		 * item whose flag was never set.
		 */
		private String flag;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public String getResultUrl() {
			return resultUrl;
		}

		public void setResultUrl(String resultUrl) {
			this.resultUrl = resultUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}
}
