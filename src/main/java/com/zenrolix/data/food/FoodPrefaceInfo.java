/*
 * Response object for a nutrition specialist introduction. It adds the specialist's name,
 * description, synopsis, image URL and a food principle text to the flag and info inherited from
 * BaseResponseInfo, whose flag starts as ERRO until set.
 */
package com.zenrolix.data.food;

import com.zenrolix.data.BaseResponseInfo;

/**
 * The inherited setFlag parses its argument with Integer.parseInt, so a flag such as "0" succeeds,
 * while a non-numeric or null string throws NumberFormatException.
 */
public class FoodPrefaceInfo extends BaseResponseInfo {
	private String specialistName;// 营养管理专家名称
	private String specialistDescribe;// 营养管理专家简述
	private String specialistSynopsis;// 营养管理简介
	private String specialistImgUrl;
	private String foodPrinciple;

	public String getSpecialistName() {
		return specialistName;
	}

	public void setSpecialistName(String specialistName) {
		this.specialistName = specialistName;
	}

	public String getSpecialistDescribe() {
		return specialistDescribe;
	}

	public void setSpecialistDescribe(String specialistDescribe) {
		this.specialistDescribe = specialistDescribe;
	}

	public String getSpecialistImgUrl() {
		return specialistImgUrl;
	}

	public void setSpecialistImgUrl(String specialistImgUrl) {
		this.specialistImgUrl = specialistImgUrl;
	}

	public String getFoodPrinciple() {
		return foodPrinciple;
	}

	public void setFoodPrinciple(String foodPrinciple) {
		this.foodPrinciple = foodPrinciple;
	}

	public String getSpecialistSynopsis() {
		return specialistSynopsis;
	}

	public void setSpecialistSynopsis(String specialistSynopsis) {
		this.specialistSynopsis = specialistSynopsis;
	}
}
