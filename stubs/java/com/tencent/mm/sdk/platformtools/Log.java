/*
 * Stand-in for the old WeChat SDK's logger (com.tencent.mm.sdk.platformtools.Log), which no
 * registry serves: passes the calls the app makes on to android.util.Log.
 */
package com.tencent.mm.sdk.platformtools;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
