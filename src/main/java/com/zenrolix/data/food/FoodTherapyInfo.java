/*
 * Response object that collects named therapy entries. The list starts empty, AddmFoodTherapyInfo
 * appends each Therapy in call order without checking for null or duplicates, and
 * getmFoodTherapyInfo returns the field's list itself.
 */
package com.zenrolix.data.food;

import com.zenrolix.data.BaseResponseInfo;

import java.util.ArrayList;

public class FoodTherapyInfo extends BaseResponseInfo {

	private ArrayList<Therapy> mFoodTherapyInfo = new ArrayList<FoodTherapyInfo.Therapy>();

	public ArrayList<Therapy> getmFoodTherapyInfo() {
		return mFoodTherapyInfo;
	}

	public void AddmFoodTherapyInfo(Therapy mTherapy) {
		mFoodTherapyInfo.add(mTherapy);
	}

	/**
	 * Inner, non-static class, so each Therapy needs an enclosing FoodTherapyInfo instance.
	 */
	public class Therapy {
		/**
		 * 疗法或食疗名称
		 */
		private String therapyName;
		/**
		 * 疗法或食疗内容
		 */
		private String therapyContent;

		public String getTherapyName() {
			return therapyName;
		}

		public void setTherapyName(String therapyName) {
			this.therapyName = therapyName;
		}

		public String getTherapyContent() {
			return therapyContent;
		}

		public void setTherapyContent(String therapyContent) {
			this.therapyContent = therapyContent;
		}

	}
}
