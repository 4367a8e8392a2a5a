/*
 * A one-shot started service that reads every alarm from HealthinAlarmManager, passes each one
 * whose isOn is 1 back to updateAlarm, and then stops itself.
 */
package com.zenrolix.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import java.util.List;

/**
 * 首页启动：把每个开启的提醒重新交给AlarmManager（重启或重装后系统里的闹钟已不在）
 */
public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		HealthinAlarmManager healthinAlarmManager = HealthinAlarmManager.get(this);
		List<Alarm> list = healthinAlarmManager.getAll();
		for (Alarm alarm : list) {
			if (alarm.getIsOn() == 1) {
				// updateAlarm写回这一行并按is_on重新设置每天的闹钟
				healthinAlarmManager.updateAlarm(alarm);
			}
		}
		// stopSelf(startId) only stops the service if no later start request has arrived;
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

}
