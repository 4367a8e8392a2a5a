/*
 * Adds no fields; every value it holds comes from BaseResponseInfo.
 */
package com.zenrolix.data.food;

import com.zenrolix.data.BaseResponseInfo;

/**
 * 食物交换的一项，FoodChangeListAdapterData的一行最多带四项
 */
public class FoodChangeInfo extends BaseResponseInfo {

	private static final long serialVersionUID = 1L;

}
