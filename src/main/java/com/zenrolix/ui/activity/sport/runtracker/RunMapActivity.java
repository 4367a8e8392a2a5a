/*
 * Shows the live track of one run, chosen by the RUN_ID long extra. Two loaders on the support
 * LoaderManager read the run (id 0) and its last location (id 1). Each finished load stores its
 * result in a field and calls updateUI, which rebuilds the info text from whichever results are
 * set and hands the run's points to the TrackView. While the activity is started, a receiver for
 * MonitorSportsManager.ACTION_LOCATION restarts both loaders whenever the manager's current run is
 * this one, so the screen refreshes on every fix for it.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.po.MonitorSportsLocation;
import cn.obtelio.app.android.sports.service.LocationReceiver;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

import com.zenrolix.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 当前运动的实时轨迹：运动和最后位置由两个加载器读出，每收到一个定位就重新加载
 */
public class RunMapActivity extends FragmentActivity {

	private static final int LOAD_MONITOR_SPORTS = 0;
	private static final int LOAD_LOCATION = 1;
	/**
	 * Formats the distance in km to two decimals, e.g. 1234 divided by 1000 shows as 1.23.
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");

	private long mRunId;
	private MonitorSports mMonitorSports;
	private Location mLastLocation;
	private TrackView mTrackView;
	private TextView mInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.run_map);

		TextView title = (TextView) findViewById(R.id.title_second1_text);
		title.setText("实时轨迹");
		findViewById(R.id.title_second1_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTrackView = (TrackView) findViewById(R.id.run_map_track);
		mInfo = (TextView) findViewById(R.id.run_map_info);

		// -1 when the extra is missing; this value is compared with the current run in the
		// receiver and handed to both loaders.
		mRunId = getIntent().getLongExtra("RUN_ID", -1);
		LoaderManager lm = getSupportLoaderManager();
		// initLoader reuses a loader already registered under the same id, e.g. after a
		// configuration change, instead of starting a new one.
		lm.initLoader(LOAD_MONITOR_SPORTS, null, new MonitorSportsLoaderCallbacks());
		lm.initLoader(LOAD_LOCATION, null, new LocationLoaderCallbacks());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so reloads only happen while the
		// screen is visible; the two calls must stay paired, because unregisterReceiver throws for
		// a receiver that is not registered.
		registerReceiver(mLocationReceiver, new IntentFilter(MonitorSportsManager.ACTION_LOCATION));
	}

	@Override
	protected void onStop() {
		unregisterReceiver(mLocationReceiver);
		super.onStop();
	}

	/**
	 * Runs after either loader finishes, so it may see only one of the two results; a null run
	 * shows the not-found text and leaves the TrackView as it was, and a null location just omits
	 * the second line.
	 */
	private void updateUI() {
		StringBuilder sb = new StringBuilder();
		if (mMonitorSports != null) {
			List<MonitorSportsLocation> track = mMonitorSports.getLocationList();
			// The result is divided by 1000 below for the km label.
			double distance = MonitorSportsTrackerActivity.getDistance(track);
			sb.append(mMonitorSports.getSportsName()).append("  已记录").append(track.size()).append("个定位点，距离 ")
					.append(df.format(distance / 1000)).append(" km");
			mTrackView.setTrack(track);
		} else {
			sb.append("没有找到该运动记录");
		}
		if (mLastLocation != null) {
			sb.append("\n当前位置 : 经度 ").append(mLastLocation.getLongitude()).append("，纬度 ")
					.append(mLastLocation.getLatitude());
		}
		mInfo.setText(sb.toString());
	}

	/**
	 * 当前运动的定位点已由清单里的LocationReceiver存入表中，这里只重新加载
	 */
	private LocationReceiver mLocationReceiver = new LocationReceiver() {
		@Override
		public void onLocationReceived(Context c, Location loc) {
			// Fixes that belong to any other run are ignored, so a finished run's map is not
			// reloaded.
			if (MonitorSportsManager.get(c).getCurrentMonitorSportsId() == mRunId) {
				LoaderManager lm = getSupportLoaderManager();
				// restartLoader, unlike initLoader, drops the existing loader and reads again,
				// which is what brings in the newest point.
				lm.restartLoader(LOAD_MONITOR_SPORTS, null, new MonitorSportsLoaderCallbacks());
				lm.restartLoader(LOAD_LOCATION, null, new LocationLoaderCallbacks());
			}
		}
	};

	private class MonitorSportsLoaderCallbacks implements LoaderManager.LoaderCallbacks<MonitorSports> {

		@Override
		public Loader<MonitorSports> onCreateLoader(int id, Bundle args) {
			// mRunId is read when the loader is created, so it must be set before initLoader is
			// called in onCreate.
			return new MonitorSportsLoader(RunMapActivity.this, mRunId);
		}

		@Override
		public void onLoadFinished(Loader<MonitorSports> loader, MonitorSports data) {
			mMonitorSports = data;
			updateUI();
		}

		@Override
		public void onLoaderReset(Loader<MonitorSports> loader) {
			// Only clears the field; the info text and the track are not redrawn here.
			mMonitorSports = null;
		}
	}

	private class LocationLoaderCallbacks implements LoaderManager.LoaderCallbacks<Location> {

		@Override
		public Loader<Location> onCreateLoader(int id, Bundle args) {
			return new LastLocationLoader(RunMapActivity.this, mRunId);
		}

		@Override
		public void onLoadFinished(Loader<Location> loader, Location data) {
			mLastLocation = data;
			updateUI();
		}

		@Override
		public void onLoaderReset(Loader<Location> loader) {
			mLastLocation = null;
		}
	}

}
