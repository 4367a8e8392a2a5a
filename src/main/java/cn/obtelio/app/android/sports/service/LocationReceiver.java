/*
 * Receives location broadcasts, takes the Location from the KEY_LOCATION_CHANGED extra and hands
 * it to MonitorSportsManager to store against the current run, then logs the coordinates,
 * accuracy, provider and optional city code and description.
 */
package cn.obtelio.app.android.sports.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationReceiver extends BroadcastReceiver {

	private static final String TAG = "LocationReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		Location loc = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);

		// Intents without a location extra are ignored.
		if (loc != null) {
			onLocationReceived(context, loc);
		}
	}

	public void onLocationReceived(Context c, Location loc) {

		MonitorSportsManager.get(c).insertLocation(loc);

		String cityCode = "";
		String desc = "";

		Bundle locBundle = loc.getExtras();

		// If the fix has no extras, the city code and description stay empty strings in the log.
		if (locBundle != null) {
			cityCode = locBundle.getString("citycode");
			desc = locBundle.getString("desc");
		}

		Log.d(TAG, "定位成功:(" + loc.getLongitude() + "," + loc.getLatitude() + ")\n精    度    :" + loc.getAccuracy()
				+ "米\n定位方式:" + loc.getProvider() + "\n城市编码:" + cityCode + "\n位置描述:" + desc);
	}
}
