/*
 * Lists the medicine reminder alarms and lets the user change the time of each one. onCreate calls
 * LoadSuccess directly, which runs init() to bind the title bar, have HealthinAlarmManager set up
 * the medicine alarms and fill the list from getMedAlarm. The adapter reports edits and deletions
 * back through onEdit and onDelete, and both end by rebuilding the adapter from the manager's
 * current list.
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
import com.zenrolix.ui.activity.monitor.aaa.AdapterMedicine;

import java.util.Calendar;
import java.util.List;

public class MedicineMonitor extends LoadingActivity implements View.OnClickListener, AdapterMedicine.AdapterMedicineListener
{

	private HealthinAlarmManager healthinAlarmManager;
	private TextView title;
	private ImageView back;
	private ListView mList;
	private AdapterMedicine mAdapter;
	private List<Alarm> mAlarmClockInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_medicine);

		healthinAlarmManager = HealthinAlarmManager.get(this);
		// Passes null to LoadSuccess at once instead of loading anything, so init() and the base
		// class's success handling both run during onCreate.
		LoadSuccess(null);
	}

	private void init()
	{
		title = (TextView) findViewById(R.id.custom_alerts_title);
		back = (ImageView) findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("吃药提醒");
		// Must come before updateView, which reads the list through getMedAlarm.
		healthinAlarmManager.initMedAlarm();

		updateView();

	}

	@Override
	public void onClick(View v)
	{
		if (back == v)
		{
			this.finish();
		}
	}

	@SuppressWarnings("unchecked")
	private void updateView()
	{
		// A new adapter is built on every call instead of refreshing the old one, so the list
		// shows exactly what the manager returns at that moment.
		mAlarmClockInfoList = healthinAlarmManager.getMedAlarm();
		mList = (ListView) findViewById(R.id.montior_medicine_list);

		mAdapter = new AdapterMedicine(this, mAlarmClockInfoList, this);
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void LoadData()
	{
		super.LoadData();
	}

	@Override
	protected void LoadSuccess(Object data)
	{
		init();
		super.LoadSuccess(data);
	}

	@Override
	public void onEdit(Alarm info)
	{

		// set alert time
		Calendar cal = Calendar.getInstance();
		// The picker opens at the alarm's current hour and minute; a stored 08:30 opens at 8 and
		// 30 in 24-hour mode.
		cal.setTimeInMillis(info.getTime());
		int mm = cal.get(Calendar.MINUTE);
		int h = cal.get(Calendar.HOUR_OF_DAY);

		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				Calendar cal = Calendar.getInstance();
				// The chosen time is placed on today's date with seconds and milliseconds cleared;
				// picking 21:05 gives today at 21:05:00.000 whatever day the alarm was stored on.
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				info.setTime(cal.getTimeInMillis());

				healthinAlarmManager.updateAlarm(info);
				updateView();
			}

		}, h, mm, true).show();
	}

	@Override
	public void onDelete(Alarm info)
	{
		// Only rebuilds the list from the manager; this method removes nothing itself.
		updateView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Finishing on pause means leaving this screen ends it, so the next visit creates it again
		// and reruns init().
		finish();
	}
	
	
	
}
