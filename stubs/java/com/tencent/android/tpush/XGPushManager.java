/*
 * Stand-in for the XG push service's client (com.tencent.android.tpush), which can't be had
 * here: no push service runs, so there are no local push notifications to clear or report to.
 * Only the calls ChatActivity makes are present.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	/**
	 * Does nothing here, while the real client clears the app's local notifications.
	 */
	public static void clearLocalNotifications(Context context) {
	}

	public static void onActivityStarted(Activity activity) {
	}

	public static void onActivityStoped(Activity activity) {
	}
}
