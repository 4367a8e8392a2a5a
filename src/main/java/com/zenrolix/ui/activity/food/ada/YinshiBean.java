/*
 * Holds one record returned by a server response, with string ids and text, two long time values,
 * an image path, a list of Shicaibean items and a nested list of further YinshiBean records. Each
 * field is reached through a plain getter and setter with no checks or conversion.
 */
package com.zenrolix.ui.activity.food.ada;

import com.zenrolix.data.BaseResponseInfo;

import java.util.List;


public class YinshiBean extends BaseResponseInfo {
	/**
	 * Fixes the serialized form's version, so saved or sent instances stay readable while this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String foodeatid;
	private long createtime;
	private String masg;
	private String foodid;
	private String canci;
	private long foodtime;
	private String name;
	private String imgpath;
	private String pinglun;
	/**
	 * Set and returned as the same list object; nothing here copies or defaults it, so it stays
	 * null until a setter runs.
	 */
	private List<Shicaibean> GridInfolist;
	/**
	 * Entries are of this same type, so a record can hold child records to any depth.
	 */
	private List<YinshiBean> ShowGridInfoItemlist;

	public List<YinshiBean> getShowGridInfoItemlist() {
		return ShowGridInfoItemlist;
	}

	public void setShowGridInfoItemlist(List<YinshiBean> showGridInfoItemlist) {
		ShowGridInfoItemlist = showGridInfoItemlist;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getMasg() {
		return masg;
	}

	public void setMasg(String masg) {
		this.masg = masg;
	}

	public String getFoodeatid() {
		return foodeatid;
	}

	public void setFoodeatid(String foodeatid) {
		this.foodeatid = foodeatid;
	}

	public String getFoodid() {
		return foodid;
	}

	public void setFoodid(String foodid) {
		this.foodid = foodid;
	}

	public String getCanci() {
		return canci;
	}

	public void setCanci(String canci) {
		this.canci = canci;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public long getFoodtime() {
		return foodtime;
	}

	public void setFoodtime(long foodtime) {
		this.foodtime = foodtime;
	}

	public List<Shicaibean> getGridInfolist() {
		return GridInfolist;
	}

	public void setGridInfolist(List<Shicaibean> gridInfolist) {
		GridInfolist = gridInfolist;
	}

	/**
	 * Always returns the same fixed text, whatever the field values are.
	 */
	@Override
	public String toString() {
		return "ShowGridInfo []";
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
