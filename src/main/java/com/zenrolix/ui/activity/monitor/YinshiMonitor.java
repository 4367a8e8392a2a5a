/*
 * Shows a screen listing the Yinshi alarms kept by HealthinAlarmManager, with each row built by
 * AdapterYinshi, and lets the user set a new time for an alarm. onCreate sets the layout and gets
 * the manager, then calls LoadSuccess directly, which runs init before the superclass version.
 * init wires the back button, calls initYinshiAlarm and then updateView. A row tap comes back
 * through onEdit, which opens a 24-hour time picker; the chosen time is saved through updateAlarm
 * and the list is rebuilt.
 */
package com.zenrolix.ui.activity.monitor;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.ui.activity.monitor.aaa.AdapterYinshi;

import java.util.Calendar;
import java.util.List;

public class YinshiMonitor extends LoadingActivity implements AdapterYinshi.AdapterYinshiListener, View.OnClickListener {
	private ListView mList;
	private AdapterYinshi mAdapter;
	private HealthinAlarmManager healthinAlarmManager;
	private List<Alarm> mAlarmClockInfoList;

	private TextView title;
	private ImageView back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_yinshi);
		healthinAlarmManager = HealthinAlarmManager.get(this);
		
		// No data is loaded here, so passing null leads straight into init. The views that init
		// looks up exist only because setContentView has already run.
		LoadSuccess(null);
		
	}

	private void init(){
		title = (TextView) findViewById(R.id.title_second1_text);
		back = (ImageView) findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("饮食提醒");
		
		// This runs before updateView so that the list read there reflects whatever
		// initYinshiAlarm has set up.
		healthinAlarmManager.initYinshiAlarm();
		
		updateView();
	}
	
	@Override
	public void onClick(View v) {
		if(back == v){
			finish();
		}
	}
	
	/**
	 * Each call reads the alarms again and attaches a new adapter, so any change saved through the
	 * manager shows on screen after this call.
	 */
	private void updateView() {
		mAlarmClockInfoList = healthinAlarmManager.getYinshiAlarm();
		
		mList = (ListView)findViewById(R.id.montior_yinshi_list);
		mAdapter = new AdapterYinshi(this, mAlarmClockInfoList, this);
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void LoadData() {
		super.LoadData();
	}
	
	@Override
	protected void LoadSuccess(Object data) {
		init();
		super.LoadSuccess(data);
	}
	
	/**
	 * The picker starts at the alarm's stored hour and minute, read in the default time zone, and
	 * is set to show a 24-hour clock.
	 */
	@Override
	public void onEdit(final Alarm info) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(info.getTime());
		int initialMinute = cal.get(Calendar.MINUTE);
		int initialHour = cal.get(Calendar.HOUR_OF_DAY);
		
		TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog. OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// The chosen time is placed on today's date with seconds and milliseconds set
					// to zero. For example, picking 8:30 at 21:00 gives today at 08:30:00.000,
					// which is earlier than now.
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					cal.set(Calendar.HOUR_OF_DAY,hourOfDay);
					cal.set(Calendar.MINUTE,minute);
					cal.set(Calendar.SECOND,0);
					cal.set(Calendar.MILLISECOND,0);
					info.setTime(cal.getTimeInMillis());
					
					healthinAlarmManager.updateAlarm(info);
					updateView();
			}
		}, initialHour,initialMinute,true);
		dialog.show();
	}

	/**
	 * This only reloads the list from the manager; the alarm passed in is not changed here.
	 */
	@Override
	public void onDelete(Alarm info) {
		updateView();
	}
	/**
	 * Because finish is called on pause, the screen ends whenever it leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

}
