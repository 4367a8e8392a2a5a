/*
 * Shows a short toast from any thread: off the main thread the call reposts itself to the main
 * looper, and a null context falls back to the application context.
 */
package com.zenrolix.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenrolix.KYApplication;

public class UUToast {

	/**
	 * 显示提示，context为空时用应用的context；在后台线程调用时交给主线程显示
	 */
	public static void showUUToast(final Context context, final String text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showUUToast(context, text);
				}
			});
			return;
		}
		Toast.makeText(context == null ? KYApplication.ApplicationContext : context, text, Toast.LENGTH_SHORT).show();
	}

}
