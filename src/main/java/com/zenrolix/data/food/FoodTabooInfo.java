package com.zenrolix.data.food;

import com.zenrolix.data.BaseResponseInfo;

/**
 * 饮食禁忌：每项为一个类型和它的禁忌食物（以"、"分隔）
 */
public class FoodTabooInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

	/**
	 * Inner class, as FoodTherapyInfo.Therapy, so each Info is created through a FoodTabooInfo
	 * instance.
	 */
	public class Info {
		/**
		 * 禁忌类型
		 */
		private String name;
		/**
		 * 禁忌食物，以"、"分隔
		 */
		private String value;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Split on the ideographic comma "、", not ','. For example "A、B" yields A and B.
		 */
		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
