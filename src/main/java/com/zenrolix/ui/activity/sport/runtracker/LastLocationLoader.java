package com.zenrolix.ui.activity.sport.runtracker;

import android.content.Context;
import android.location.Location;

import cn.obtelio.app.android.sports.service.MonitorSportsManager;

/**
 * A loader that asks the {@link MonitorSportsManager} for the last {@link Location} of a given monitorSports.
 */
class LastLocationLoader extends DataLoader<Location> {

    private long monitorSportsId;
    
    public LastLocationLoader(Context context, long monitorSportsId) {
        super(context);
        this.monitorSportsId = monitorSportsId;
    }

    @Override
    public Location loadInBackground() {
        // Runs on the loader's background thread, so the manager lookup for this session's latest
        // fix never blocks the UI thread.
        return MonitorSportsManager.get(getContext()).getLastLocationForMonitorSports(monitorSportsId);
    }

}
