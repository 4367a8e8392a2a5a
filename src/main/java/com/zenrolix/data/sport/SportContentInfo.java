/*
 * Response with two separate lists, one of SportItem and one of SportContent; each starts empty,
 * grows through its Add method and is returned live by its getter.
 */
package com.zenrolix.data.sport;

import com.zenrolix.data.BaseResponseInfo;

import java.util.ArrayList;

/**
 * 运动计划内容：推荐的运动项目（图标）与计划条目（名称、内容）
 */
public class SportContentInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here ties the two lists together, so an item at position i need not relate to the
	 * content at position i.
	 */
	private ArrayList<SportItem> mSportItemList = new ArrayList<SportItem>();
	private ArrayList<SportContent> mSportContentList = new ArrayList<SportContent>();

	public ArrayList<SportItem> getmSportItemList() {
		return mSportItemList;
	}

	public void AddmSportItemList(SportItem item) {
		mSportItemList.add(item);
	}

	public ArrayList<SportContent> getmSportContentList() {
		return mSportContentList;
	}

	public void AddmSportContentList(SportContent content) {
		mSportContentList.add(content);
	}

	/**
	 * 推荐的运动项目
	 */
	public class SportItem {
		/**
		 * SportItem is a non-static inner class, so it is built through a SportContentInfo
		 * instance, for example info.new SportItem(), and holds a reference to it.
		 */
		private String code;
		private String name;
		private String iconUrl;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
	}

	/**
	 * 运动计划条目
	 */
	public class SportContent {
		/**
		 * Built the same way as SportItem, through an outer SportContentInfo instance.
		 */
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

}
