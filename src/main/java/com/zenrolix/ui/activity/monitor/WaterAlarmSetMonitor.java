/*
 * Lists the water reminder alarms and lets the user reset the time of each one. onCreate calls
 * LoadSuccess right away, and its init() binds the title bar, has HealthinAlarmManager set up the
 * water alarms and fills the list from getWaterAlarm. AdapterWater calls back into onEdit and
 * onDelete, and each of them finishes by rebuilding the adapter from the manager's list.
 */
package com.zenrolix.ui.activity.monitor;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.ui.activity.monitor.aaa.AdapterWater;

import java.util.Calendar;
import java.util.List;

public class WaterAlarmSetMonitor extends LoadingActivity implements
		View.OnClickListener, AdapterWater.AdapterWaterListener
{

	private HealthinAlarmManager healthinAlarmManager;
	private TextView title;
	private View back;
	private ListView mList;
	private AdapterWater mAdapter;
	private List<Alarm> mAlarmClockInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_water);

		healthinAlarmManager = HealthinAlarmManager.get(this);
		// LoadSuccess is called with null so that init() runs inside onCreate without a separate
		// load step.
		LoadSuccess(null);
	}

	private void init()
	{
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("喝水提醒");

		// Has to run before updateView, which reads the water alarms through getWaterAlarm.
		healthinAlarmManager.initWaterAlarm();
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
		// Builds a fresh adapter on every call, so the list always mirrors what the manager
		// returns now.
		mAlarmClockInfoList = healthinAlarmManager.getWaterAlarm();
		mList = (ListView) findViewById(R.id.montior_water_list);

		mAdapter = new AdapterWater(this, mAlarmClockInfoList, this);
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
		// Starts the picker at the alarm's stored hour and minute in 24-hour form, for example 7
		// and 45 for a 07:45 alarm.
		cal.setTimeInMillis(info.getTime());
		int mm = cal.get(Calendar.MINUTE);
		int h = cal.get(Calendar.HOUR_OF_DAY);

		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
		{

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute)
			{
				Calendar cal = Calendar.getInstance();
				// Combines today's date with the picked hour and minute and zeroes the seconds and
				// milliseconds, so 14:20 becomes today at 14:20:00.000.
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
		// Does nothing but reload the list from the manager.
		updateView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Ending the activity on pause forces a fresh onCreate, and so a new init(), on the next
		// visit.
		finish();
	}

}
