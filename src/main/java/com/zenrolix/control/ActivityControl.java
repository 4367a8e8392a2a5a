/*
 * Keeps a static list of open activities so the app can close them all at once, and builds exit
 * and logout on it. Activities join with addActivity and leave with removeActivity, and finish
 * closes each listed one and empties the list. exit and logout show a confirmation dialog whose
 * left-button callback calls finish; logout then deletes the local data folders and starts
 * StartActivity.
 */
package com.zenrolix.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.pop.PopBoxCreat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityControl {

	private static List<Activity> mActivityList = new ArrayList<Activity>();
	
	public static void finish(){
		for (int i = 0, size = mActivityList.size(); i < size; i++) {
			if (null != mActivityList.get(i)) {
				mActivityList.get(i).finish();
			}
		}
		// The list is cleared after the loop, not inside it, so the cached size stays valid while
		// activities are finished.
		mActivityList.clear();
	}

	public static void addActivity(Activity activity) {
		if (null != activity)
			mActivityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		if (null != activity)
			mActivityList.remove(activity);
	}
	
	public static void exit(final Context context){
		PopBoxCreat.DialogWithTitleClick click=new PopBoxCreat.DialogWithTitleClick() {
			@Override
			public void onRightClick() {
			}
			@Override
			public void onLeftClick() {
				ActivityControl.finish();

			}
		};
		PopBoxCreat.createDialogWithTitle(context, "提示", "是否要退出?","","确定","取消", click);
		
	}


	public static void logout(final Context context){
		PopBoxCreat.DialogWithTitleClick click=new PopBoxCreat.DialogWithTitleClick() {
			@Override
			public void onRightClick() {
			}
			@Override
			public void onLeftClick() {
				ActivityControl.finish();
				// This runs after the activities are closed and before the start screen is
				// launched, so the new screen sees none of the old local data.
				ActivityControl.cleanDatabases(context);
				Intent mIntent=new Intent(context,StartActivity.class);
				context.startActivity(mIntent);
			}
		};
		PopBoxCreat.createDialogWithTitle(context, "提示", "是否要注销?","","确定","取消", click);
	}
	
	
	/**
	 * 注销后清除本地数据
	 */
	public static void cleanDatabases(Context context) {
		// Each call removes only the files directly inside one folder of the app's data directory,
		// so the folders themselves remain.
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/shared_prefs"));
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/cache"));
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/files"));
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/databases"));
	}
	
	/**
	 * * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
	 * 
	 * @param directory
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			// File.delete fails on a non-empty subdirectory and its result is ignored, so nested
			// content survives.
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}
