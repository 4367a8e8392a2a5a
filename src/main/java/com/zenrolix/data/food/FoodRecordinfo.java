/*
 * Response object that carries a list of food record entries alongside the flag and info from
 * BaseResponseInfo. The list starts null, and the setter stores the caller's list reference
 * itself, so readers must check for null before iterating. Each FoodRecordItem holds seven strings
 * for one entry.
 */
package com.zenrolix.data.food;

import com.zenrolix.data.BaseResponseInfo;

import java.util.ArrayList;

public class FoodRecordinfo extends BaseResponseInfo {
	private static final long serialVersionUID = 1L;
	private ArrayList<FoodRecordItem> foodRecordlistinfo;

	public ArrayList<FoodRecordItem> getFoodRecordlistinfo() {
		return foodRecordlistinfo;
	}

	public void setFoodRecordlistinfo(ArrayList<FoodRecordItem> foodRecordlistinfo) {
		this.foodRecordlistinfo = foodRecordlistinfo;
	}

	/**
	 * Inner, non-static class, so each item needs an enclosing FoodRecordinfo, as in record.new
	 * FoodRecordItem().
	 */
	public class FoodRecordItem {
		public String getFoodtaboo() {
			return foodtaboo;
		}

		/**
		 * Prints all seven fields; any that were never set appear as null.
		 */
		@Override
		public String toString() {
			return "FoodRecordinfo [foodtaboo=" + foodtaboo + ", foodcomment=" + foodcomment + ", foodtime="
					+ foodtime + ", originalfoodname=" + originalfoodname + ", originalfoodid=" + originalfoodid
					+ ", foodimguri=" + foodimguri + ", foodid=" + foodid + "]";
		}

		public void setFoodtaboo(String foodtaboo) {
			this.foodtaboo = foodtaboo;
		}

		public String getFoodcomment() {
			return foodcomment;
		}

		public void setFoodcomment(String foodcomment) {
			this.foodcomment = foodcomment;
		}

		public String getFoodtime() {
			return foodtime;
		}

		public void setFoodtime(String foodtime) {
			this.foodtime = foodtime;
		}

		public String getOriginalfoodname() {
			return originalfoodname;
		}

		public void setOriginalfoodname(String originalfoodname) {
			this.originalfoodname = originalfoodname;
		}

		public String getOriginalfoodid() {
			return originalfoodid;
		}

		public void setOriginalfoodid(String originalfoodid) {
			this.originalfoodid = originalfoodid;
		}

		public String getFoodimguri() {
			return foodimguri;
		}

		public void setFoodimguri(String foodimguri) {
			this.foodimguri = foodimguri;
		}

		public String getFoodid() {
			return foodid;
		}

		public void setFoodid(String foodid) {
			this.foodid = foodid;
		}

		private String originalfoodname;

		private String foodid;

		private String originalfoodid;

		private String foodtaboo;

		private String foodcomment;

		private String foodtime;

		private String foodimguri;

	}

}
