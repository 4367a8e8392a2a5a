/*
 * Screen for user-defined reminders of type 3, stored through HealthinAlarmManager. onCreate calls
 * LoadSuccess directly, which runs init to bind the views and fill the list; the base class then
 * closes any progress dialog. The add button, a row tap and the AdapterDiy callbacks all open one
 * edit dialog. Each save or delete writes to the manager and rebuilds the list and adapter from
 * getDIYAlarm.
 */
package com.zenrolix.ui.activity.monitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.ui.activity.monitor.aaa.AdapterDiy;
import com.zenrolix.utility.UUToast;

import java.util.Calendar;
import java.util.List;

/**
 * 自定义提醒（type 3）：添加、列表中开关、点一行修改时间和内容或删除
 */
public class CustomAlerts extends LoadingActivity implements View.OnClickListener, AdapterDiy.AdapterDiyListener
{

	private HealthinAlarmManager healthinAlarmManager;
	private TextView title;
	private ImageView back;
	private TextView add;
	private ListView mList;
	private AdapterDiy mAdapter;
	private List<Alarm> mAlarmClockInfoList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alerts);

		healthinAlarmManager = HealthinAlarmManager.get(this);
		// No network load happens here. LoadSuccess is called with null only to run init, and the
		// base dismiss finds no dialog.
		LoadSuccess(null);
	}

	private void init()
	{
		title = (TextView) findViewById(R.id.custom_alerts_title);
		back = (ImageView) findViewById(R.id.title_second1_back);
		add = (TextView) findViewById(R.id.custom_alerts_add);
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		title.setText("自定义提醒");

		mList = (ListView) findViewById(R.id.custom_alerts_list);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Positions index mAlarmClockInfoList, which updateView replaces together with the
				// adapter, so the two stay aligned.
				onEdit(mAlarmClockInfoList.get(position));
			}
		});
		updateView();
	}

	@Override
	public void onClick(View v)
	{
		if (back == v)
		{
			finish();
		}
		if (add == v)
		{
			showEditDialog(null);
		}
	}

	private void updateView()
	{
		// Builds a fresh list and adapter each time, so changes show without notifyDataSetChanged.
		mAlarmClockInfoList = healthinAlarmManager.getDIYAlarm();
		mAdapter = new AdapterDiy(this, mAlarmClockInfoList, this);
		mList.setAdapter(mAdapter);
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
		showEditDialog(info);
	}

	@Override
	public void onDelete(Alarm info)
	{
		// Also reached from the dialog's delete button.
		healthinAlarmManager.deleteAlarm(info);
		updateView();
	}

	/**
	 * 编辑框：info为null时添加一条开启的提醒，否则修改或删除这一条
	 */
	private void showEditDialog(final Alarm info)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.custom_alerts_edit, null);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.custom_alerts_edit_time);
		final EditText content = (EditText) view.findViewById(R.id.custom_alerts_edit_text);
		// A new reminder's picker starts at the current time; an edited one starts at its stored
		// time of day.
		Calendar cal = Calendar.getInstance();
		if (info != null)
		{
			cal.setTimeInMillis(info.getTime());
			content.setText(info.getDescription());
		}
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

		// Cancel has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(info == null ? "添加提醒" : "修改提醒")
				.setView(view).setNegativeButton("取消", null)
				.setPositiveButton("保存", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String text = content.getText().toString().trim();
						// Blank or whitespace-only text closes the dialog without saving, because
						// the positive button always dismisses it.
						if ("".equals(text))
						{
							UUToast.showUUToast(CustomAlerts.this, "请输入提醒内容");
							return;
						}
						// 与其他提醒一样：今天的这个时刻，秒和毫秒为0，此后每天提醒
						Calendar time = Calendar.getInstance();
						// Only the hour and minute come from the picker and the date is today, so
						// saving an edit also moves the stored date to today. For example, picking
						// 07:30 gives today at 07:30:00.000.
						time.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
						time.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						time.set(Calendar.SECOND, 0);
						time.set(Calendar.MILLISECOND, 0);
						if (info == null)
						{
							Alarm alarm = new Alarm();
							alarm.setType(3);
							alarm.setTitle("自定义提醒");
							// New reminders start switched on.
							alarm.setIsOn(1);
							alarm.setTime(time.getTimeInMillis());
							alarm.setDescription(text);
							healthinAlarmManager.insertAlarm(alarm);
						} else
						{
							info.setTime(time.getTimeInMillis());
							info.setDescription(text);
							healthinAlarmManager.updateAlarm(info);
						}
						updateView();
					}
				});
		// Delete is offered only when editing an existing reminder.
		if (info != null)
		{
			builder.setNeutralButton("删除", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onDelete(info);
				}
			});
		}
		builder.show();
	}

}
