/*
 * Detail screen for one stored sport record. The record id arrives as the string extra "id", is
 * parsed to long and is looked up through MonitorSportsManager. If no record comes back, a toast
 * is shown and the activity finishes before any field is filled. Otherwise each label gets one
 * value: name, start and end times, duration, calories, sync state, and the evaluation or a
 * not-yet-synced notice when it is null.
 */
package com.zenrolix.ui.activity.sport.gps;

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
 * 运动记录详情（非GPS运动），extra "id" 为记录的本地ID
 */
public class XingZouGuiJiGPS extends KYActivity {

	private static final DecimalFormat df = new DecimalFormat("0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sport_record_detail);

		TextView title = (TextView) findViewById(R.id.title_second1_text);
		title.setText("运动详情");
		findViewById(R.id.title_second1_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		MonitorSports monitorSports = MonitorSportsManager.get(this).getMonitorSports(
				Long.parseLong(getIntent().getStringExtra("id")));
		if (monitorSports == null) {
			UUToast.showUUToast(this, "没有找到该运动记录");
			finish();
			// return is needed because finish does not stop onCreate. Without it, the code would
			// go on to read the null record.
			return;
		}

		((TextView) findViewById(R.id.sport_record_detail_name)).setText(monitorSports.getSportsName());
		((TextView) findViewById(R.id.sport_record_detail_start)).setText("开始时间 : "
				+ dateFormat.format(new Date(monitorSports.getStartTime())));
		((TextView) findViewById(R.id.sport_record_detail_end)).setText("结束时间 : "
				+ dateFormat.format(new Date(monitorSports.getEndTime())));
		((TextView) findViewById(R.id.sport_record_detail_duration)).setText("时长 : "
				+ MonitorSports.formatDuration(monitorSports.getLastingTime().intValue()));
		((TextView) findViewById(R.id.sport_record_detail_calorie)).setText("热量 : "
				+ df.format(monitorSports.getCalorie()) + " kcal");
		String evaluation = monitorSports.getEvaluation();
		((TextView) findViewById(R.id.sport_record_detail_evaluation)).setText(evaluation == null ? "尚未同步，暂无评价"
				: evaluation);
		((TextView) findViewById(R.id.sport_record_detail_state)).setText(monitorSports.getIsComit() == 1 ? "已同步"
				: "未同步");
	}

}
