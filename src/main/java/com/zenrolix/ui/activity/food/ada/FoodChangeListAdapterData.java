/*
 * Holds the data for one row of a food-change list: a title, an image resource id, a text color,
 * an int type and up to four FoodChangeInfo entries. Each value is read and written through plain
 * getters and setters, with no checks.
 */
package com.zenrolix.ui.activity.food.ada;

import com.zenrolix.data.food.FoodChangeInfo;

public class FoodChangeListAdapterData {


	private String title;
	private int imgResource;
	private  int textColor;
	private int type;
	
	/**
	 * The four entries are fixed slots rather than a list; any slot never set stays null.
	 */
	private FoodChangeInfo mInfo1;
	private FoodChangeInfo mInfo2;
	private FoodChangeInfo mInfo3;
	private FoodChangeInfo mInfo4;
	
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getImgResource() {
		return imgResource;
	}

	public void setImgResource(int imgResource) {
		this.imgResource = imgResource;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public FoodChangeInfo getmInfo1() {
		return mInfo1;
	}

	public void setmInfo1(FoodChangeInfo mInfo1) {
		this.mInfo1 = mInfo1;
	}

	public FoodChangeInfo getmInfo2() {
		return mInfo2;
	}

	public void setmInfo2(FoodChangeInfo mInfo2) {
		this.mInfo2 = mInfo2;
	}

	public FoodChangeInfo getmInfo3() {
		return mInfo3;
	}

	public void setmInfo3(FoodChangeInfo mInfo3) {
		this.mInfo3 = mInfo3;
	}

	public FoodChangeInfo getmInfo4() {
		return mInfo4;
	}

	public void setmInfo4(FoodChangeInfo mInfo4) {
		this.mInfo4 = mInfo4;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
