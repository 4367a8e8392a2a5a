/*
 * Runs once at process start, before any activity, and puts the application context and screen
 * size into static fields that classes such as WeiXinShareControl and LocalConfig read.
 */
package com.zenrolix;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class KYApplication extends Application {

	public static Context ApplicationContext;
	/** 屏幕分辨率，如"480*800" */
	public static String PostResolution;
	/** 屏幕宽度 */
	public static int ScreenWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationContext = getApplicationContext();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScreenWidth = dm.widthPixels;
		// A 720 by 1280 screen gives "720*1280", taken in the orientation current at startup.
		PostResolution = dm.widthPixels + "*" + dm.heightPixels;
		// Universal Image Loader must be initialized before any display call, so it is set up here
		// with the library defaults.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
