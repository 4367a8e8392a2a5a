/*
 * Summary and track of one finished GPS run, keyed by the long extra "RUN_ID". The record and its
 * location list both come from the same MonitorSportsManager. An unknown id shows a toast and
 * finishes before any view is filled. Otherwise the labels show name with start time, duration,
 * distance in km, average pace, calories and evaluation, and TrackView receives the locations.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.utility.UUToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 已结束的GPS运动：运动汇总和保存的轨迹
 */
public class FxRunMapActivity extends KYActivity {

	private static final DecimalFormat df = new DecimalFormat("0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fx_run_map);

		TextView title = (TextView) findViewById(R.id.title_second1_text);
		title.setText("运动轨迹");
		findViewById(R.id.title_second1_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A missing extra gives -1, and the not-found check below covers whatever the lookup
		// returns for it.
		long runId = getIntent().getLongExtra("RUN_ID", -1);
		MonitorSportsManager monitorSportsManager = MonitorSportsManager.get(this);
		MonitorSports monitorSports = monitorSportsManager.getMonitorSports(runId);
		if (monitorSports == null) {
			UUToast.showUUToast(this, "没有找到该运动记录");
			finish();
			// return is needed because finish only schedules closing, and onCreate would otherwise
			// go on with a null record.
			return;
		}

		((TextView) findViewById(R.id.fx_run_map_name)).setText(monitorSports.getSportsName() + "  "
				+ dateFormat.format(new Date(monitorSports.getStartTime())));
		((TextView) findViewById(R.id.fx_run_map_time)).setText("时长 : "
				+ MonitorSports.formatDuration(monitorSports.getLastingTime().intValue()));
		((TextView) findViewById(R.id.fx_run_map_distance)).setText("距离 : "
				+ df.format(monitorSports.getDistance() / 1000.0) + " km");
		((TextView) findViewById(R.id.fx_run_map_speed)).setText("均速 : "
				+ df.format(monitorSports.getAveragePace()) + " km/h");
		((TextView) findViewById(R.id.fx_run_map_calorie)).setText("热量 : "
				+ df.format(monitorSports.getCalorie()) + " kcal");
		String evaluation = monitorSports.getEvaluation();
		((TextView) findViewById(R.id.fx_run_map_evaluation)).setText(evaluation == null ? "尚未同步，暂无评价"
				: evaluation);
		((TrackView) findViewById(R.id.fx_run_map_track)).setTrack(monitorSportsManager
				.getMonitorSportsLocationList(runId));
	}

}
