/*
 * Loads one stored sports session by its id from the shared MonitorSportsManager; DataLoader
 * supplies the loader plumbing and loadInBackground does the lookup.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.content.Context;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

/**
 * A loader that asks the {@link MonitorSportsManager} for a {@link MonitorSports}.
 */
class MonitorSportsLoader extends DataLoader<MonitorSports> {

    private long monitorSportsId;
    
    public MonitorSportsLoader(Context context, long monitorSportsId) {
        super(context);
        this.monitorSportsId = monitorSportsId;
    }

    @Override
    public MonitorSports loadInBackground() {
        // The id is fixed at construction, so every reload repeats the same lookup.
        return MonitorSportsManager.get(getContext()).getMonitorSports(monitorSportsId);
    }

}
