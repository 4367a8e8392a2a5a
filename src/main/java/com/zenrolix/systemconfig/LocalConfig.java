package com.zenrolix.systemconfig;

import android.os.Environment;

import com.zenrolix.KYApplication;

/**
 * 本地存储路径
 */
public class LocalConfig {

	/** sdcard上的图片缓存目录 */
	public static String mImageCacheSavePath_SD = Environment.getExternalStorageDirectory().getPath()
			+ "/healthin/imagecache/";
	/** 应用内部的图片缓存目录 */
	public static String mImageCacheSavePath_Absolute = KYApplication.ApplicationContext.getCacheDir().getPath()
			+ "/imagecache/";

}
