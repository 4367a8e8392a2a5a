package com.zenrolix.utility;

import android.content.Context;
import android.widget.Toast;

import com.zenrolix.KYApplication;

public class UUToast {

	/**
	 * 显示提示，context为空时用应用的context
	 */
	public static void showUUToast(Context context, String text) {
		Toast.makeText(context == null ? KYApplication.ApplicationContext : context, text, Toast.LENGTH_SHORT).show();
	}

}
