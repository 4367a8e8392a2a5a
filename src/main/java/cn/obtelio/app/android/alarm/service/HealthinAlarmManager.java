/*
 * Keeps alarm rows and the system AlarmManager in step: each add, update, delete or group toggle
 * first changes the table through AlarmDatabaseHelper and touches AlarmManager only when that call
 * succeeds. An armed alarm is a daily repeating RTC_WAKEUP broadcast to AlarmReceiver, with the
 * row id as PendingIntent request code, so rebuilding the same intent finds the same PendingIntent
 * to replace or cancel. Alarms are grouped by the type column, with per-type getters, open checks
 * and first-use init methods that seed default times. One shared instance is built lazily by get.
 */
package cn.obtelio.app.android.alarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.obtelio.app.android.alarm.dao.AlarmDatabaseHelper;
import cn.obtelio.app.android.alarm.po.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 闹钟管理
 */
public class HealthinAlarmManager {
	private static final String TAG = "AlarmManager";
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000, used both as the repeat interval and as the
	 * step in nextTime.
	 */
	private static final long INTERVAL_TIME = 86400000;
	/**
	 * Created on the first get call and reused afterwards; it keeps the application context, not
	 * the caller's.
	 */
	private static HealthinAlarmManager healthinAlarmManager;
	private Context appContext;
	private AlarmDatabaseHelper alarmDatabaseHelper;
	private AlarmManager alarmManager;
	
	private HealthinAlarmManager(Context appContext) {
		this.appContext = appContext;
		alarmDatabaseHelper = new AlarmDatabaseHelper(this.appContext);
		alarmManager = (AlarmManager)this.appContext.getSystemService(Context.ALARM_SERVICE);
	}
	
	public static HealthinAlarmManager get(Context context) {
		if(healthinAlarmManager == null) {
			healthinAlarmManager = new HealthinAlarmManager(context.getApplicationContext());
		}
		return healthinAlarmManager;
	}
	
	public boolean insertAlarm(Alarm alarm) {
		boolean flag = false;
		// The helper writes the new row id into alarm itself, so alarm.getId() below is that id; a
		// null return means the insert failed and nothing is scheduled.
		Alarm tmp = alarmDatabaseHelper.insertAlarm(alarm);
		if(tmp != null) {
			// Alarms stored switched off are saved but not scheduled.
			if(alarm.getIsOn() == 1) {
				int id = Integer.parseInt(alarm.getId().toString());
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("title", alarm.getTitle());
				intent.putExtra("content",alarm.getDescription());
				intent.putExtra("type",alarm.getType());
				intent.setClass(appContext, AlarmReceiver.class);
			    // FLAG_UPDATE_CURRENT swaps in the new extras when a PendingIntent with this
			    // request code and receiver already exists, and setRepeating with it replaces any
			    // earlier schedule of that alarm.
			    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
				// Armed at the next coming time of day, so a past start time does not fire at
				// once; it then repeats each day.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(alarm), INTERVAL_TIME, pendingIntent);	
			}
			flag = true;
		}
		return flag;
	}
	
	/** The stored time moved on by whole days until it is later than now. */
	private long nextTime(Alarm alarm) {
		long time = alarm.getTime();
		// Example: stored 06:30 yesterday with now at 10:00 today gives 06:30 today after one
		// step, still not later than now, so a second step yields 06:30 tomorrow; the Alarm's
		// stored time is not changed.
		while(time <= System.currentTimeMillis()) {
			time += INTERVAL_TIME;
		}
		return time;
	}
	
	public boolean deleteAlarm(Alarm alarm){
		boolean flag = false;
		boolean tmp = alarmDatabaseHelper.deleteAlarm(alarm);
		if(tmp) {
			int id = Integer.parseInt(alarm.getId().toString());
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("title", alarm.getTitle());
			intent.putExtra("content",alarm.getDescription());
			intent.putExtra("type",alarm.getType());
			intent.setClass(appContext, AlarmReceiver.class);
			// PendingIntent matching uses the request code and the intent's receiver class, not
			// its extras, so rebuilding it from the deleted alarm's id finds the armed one to
			// cancel.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, 0);
			alarmManager.cancel(pendingIntent);
			flag = true;
		}
		return flag;
	}
	
	public boolean updateAlarm(Alarm alarm){
		boolean flag = false;
		// The schedule changes only after the row update succeeds; the new time and is_on come
		// from the passed object.
		boolean tmp = alarmDatabaseHelper.updateAlarm(alarm);
		if(tmp) {
			int id = Integer.parseInt(alarm.getId().toString());
		    Intent intent = new Intent();
		    intent.putExtra("id", id);
			intent.putExtra("title", alarm.getTitle());
			intent.putExtra("content",alarm.getDescription());
			intent.putExtra("type",alarm.getType());
			intent.setClass(appContext, AlarmReceiver.class);
			if(alarm.getIsOn() == 1) {// 若为true开启设置闹铃
			    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(alarm), INTERVAL_TIME, pendingIntent);				
			} else {// 若为false取消闹铃
				PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, 0);
			    alarmManager.cancel(pendingIntent);
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Turns every alarm of one type on or off, both in the table and in AlarmManager. A group
	 * with no alarms yet gets its defaults first. A type outside 1 to 5 leaves the list empty
	 * and changes nothing. A null type or flag throws when
	 * unboxed.
	 */
	public void updateAlarms(Integer type, Boolean flag) {
		List<Alarm> list = new ArrayList<Alarm>();
		switch (type) {
		case 3:
			// Type 3 has no init method, so an empty group stays empty.
			list = getDIYAlarm();    
			break;
		case 1:
			initWaterAlarm();
			list = getWaterAlarm();    
			break;
		case 2:
			initMedAlarm();
			list = getMedAlarm();   
			break;
		case 4:
			initYinshiAlarm();
			list = getYinshiAlarm();  
			break;
		case 5:
			initYundongAlarm();
			list = getYundongAlarm();   
			break;
		}
		Iterator<Alarm> it = list.iterator();
		while(it.hasNext()) {
			Alarm alarm = it.next();
			// The flag is written into each alarm before saving, so the table and the schedule end
			// with the same on or off state for the whole group.
			alarm.setIsOn(flag ? 1 : 0);
			boolean tmp = alarmDatabaseHelper.updateAlarm(alarm);
			if(tmp) {
				int id = Integer.parseInt(alarm.getId().toString());
			    Intent intent = new Intent();
			    intent.putExtra("id", id);
				intent.putExtra("title", alarm.getTitle());
				intent.putExtra("content",alarm.getDescription());
				intent.putExtra("type",alarm.getType());
				intent.setClass(appContext, AlarmReceiver.class);
				if(flag) {// 若为true开启设置闹铃
				    PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(alarm), INTERVAL_TIME, pendingIntent);				
				} else {// 若为false取消闹铃
					PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, 0);
				    alarmManager.cancel(pendingIntent);
				}
			}
		}
	}
	
	/**
	 * True as soon as one alarm of the group is on; an empty group or one with all alarms off
	 * gives false. The other open checks below work the same way for their type.
	 */
	public boolean isYinshiAlarmOpen() {
		boolean flag = false;
		List<Alarm> list = getYinshiAlarm();
		Iterator<Alarm> it = list.iterator();
		while(it.hasNext()) {
			Alarm alarm = it.next();
			if(alarm.getIsOn() == 1) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag) {
				break;
			}
		}
		return flag;
	}
	
	public List<Alarm> getYinshiAlarm() {
		// Rows come back in id order, which for seeded groups is the order the defaults were
		// inserted.
		return alarmDatabaseHelper.find("type=?", new String[] {"4"}, 
				"id asc", null);
	}

	public boolean isYundongAlarmOpen() {
		boolean flag = false;
		List<Alarm> list = getYundongAlarm();
		Iterator<Alarm> it = list.iterator();
		while(it.hasNext()) {
			Alarm alarm = it.next();
			if(alarm.getIsOn() == 1) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag) {
				break;
			}
		}
		return flag;
	}
	
	public List<Alarm> getYundongAlarm() {
		return alarmDatabaseHelper.find("type=?", new String[] {"5"}, 
				"id asc", null);
	}
	
	public boolean isWaterAlarmOpen() {
		boolean flag = false;
		List<Alarm> list = getWaterAlarm();
		Iterator<Alarm> it = list.iterator();
		while(it.hasNext()) {
			Alarm alarm = it.next();
			if(alarm.getIsOn() == 1) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag) {
				break;
			}
		}
		return flag;
	}
	
	public List<Alarm> getWaterAlarm() {
		return alarmDatabaseHelper.find("type=?", new String[] {"1"}, 
				"id asc", null);
	}
	
	public boolean isMedAlarmOpen() {
		boolean flag = false;
		List<Alarm> list = getMedAlarm();
		Iterator<Alarm> it = list.iterator();
		while(it.hasNext()) {
			Alarm alarm = it.next();
			if(alarm.getIsOn() == 1) {
				flag = true;
			} else {
				flag = false;
			}
			if(flag) {
				break;
			}
		}
		return flag;
	}
	
	public List<Alarm> getMedAlarm() {
		return alarmDatabaseHelper.find("type=?", new String[] {"2"}, 
				"id asc", null);
	}
	
	public List<Alarm> getDIYAlarm() {
		return alarmDatabaseHelper.find("type=?", new String[] {"3"}, 
				"id asc", null);
	}
	
	/**
	 * No selection returns every alarm of every type, still sorted by id.
	 */
	public List<Alarm> getAll() {
		return alarmDatabaseHelper.find(null, null, "id asc", null);
	}
	
	// 首次使用的初始化方法
	public void initWaterAlarm() {
		// Seeds only when the group has no rows, so calling it again, as updateAlarms does on each
		// toggle, adds no duplicates.
		List<Alarm> list = getWaterAlarm();
		if(list.isEmpty()) {
			// hours, minutes and descriptions pair by index, giving eight daily times from 06:30
			// to 21:30; the loop bound 8 must match these array lengths.
			int hours[] = new int[] {6, 9, 11, 12, 15, 18, 19, 21};
			int minutes[] = new int[] {30, 0, 0, 50, 0, 0, 30, 30};
			String descriptions[] = new String[] {"排毒养颜，促进血液循环。", "镇定精神，提高工作效率。",
					"解乏放松，补充水分。", "促进消化，保持身材。",
					"提神醒脑，振奋精神。", "增加饱足感，利于减肥。",
					"帮助消化，促进吸收。", "补充一夜所需水分。"};
			for(int i = 0; i < 8; i++) {
				Alarm alarm = new Alarm();
				alarm.setType(1);
				alarm.setTitle("喝水提醒");
				// Each time is today's date at the given hour and minute with seconds cleared; a
				// time already past today is moved forward by nextTime when the alarm is armed.
				Calendar time = Calendar.getInstance();
		    	time.setTimeInMillis(System.currentTimeMillis());
		    	time.set(Calendar.HOUR_OF_DAY, hours[i]);
		    	time.set(Calendar.MINUTE, minutes[i]);
		    	time.set(Calendar.SECOND, 0);
		    	time.set(Calendar.MILLISECOND, 0);
				alarm.setTime(time.getTimeInMillis());
				// Seeded alarms start switched off; updateAlarms turns the group on afterwards and
				// arms each one.
				alarm.setIsOn(0);
				alarm.setDescription(descriptions[i]);
				insertAlarm(alarm);
			}
		}
	}
	
	public void initMedAlarm() {
		List<Alarm> list = getMedAlarm();
		if(list.isEmpty()) {
			// Three defaults at 09:00, 13:00 and 19:00, built the same way as the type 1 defaults.
			int hours[] = new int[] {9, 13, 19};
			int minutes[] = new int[] {0, 0, 0};
			String descriptions[] = new String[] {"忙于工作别忘了吃药，祝您早日康复。", "休息过后别忘了吃药，可多喝点水。","记得吃药，离健康又近了一步。"};
			for(int i = 0; i < 3; i++) {
				Alarm alarm = new Alarm();
				alarm.setType(2);
				alarm.setTitle("吃药提醒");
				Calendar time = Calendar.getInstance();
		    	time.setTimeInMillis(System.currentTimeMillis());
		    	time.set(Calendar.HOUR_OF_DAY, hours[i]);
		    	time.set(Calendar.MINUTE, minutes[i]);
		    	time.set(Calendar.SECOND, 0);
		    	time.set(Calendar.MILLISECOND, 0);
				alarm.setTime(time.getTimeInMillis());
				alarm.setIsOn(0);
				alarm.setDescription(descriptions[i]);
				insertAlarm(alarm);
			}
		}
	}
	
	public void initYinshiAlarm() {
		List<Alarm> list = getYinshiAlarm();
		if(list.isEmpty()) {
			// Defaults at 08:00, 12:00 and 18:00, stored with type 4.
			int hours[] = new int[] {8, 12, 18};
			int minutes[] = new int[] {0, 0, 0};
			String descriptions[] = new String[] {"早餐：早餐吃好，补充营养，精力充沛。", "午餐：午餐吃饱，能量加分，保持代谢。","晚餐：晚餐吃少，平衡能量，预防慢病。"};
			for(int i = 0; i < 3; i++) {
				Alarm alarm = new Alarm();
				alarm.setType(4);
				alarm.setTitle("饮食提醒");
				Calendar time = Calendar.getInstance();
		    	time.setTimeInMillis(System.currentTimeMillis());
		    	time.set(Calendar.HOUR_OF_DAY, hours[i]);
		    	time.set(Calendar.MINUTE, minutes[i]);
		    	time.set(Calendar.SECOND, 0);
		    	time.set(Calendar.MILLISECOND, 0);
				alarm.setTime(time.getTimeInMillis());
				alarm.setIsOn(0);
				alarm.setDescription(descriptions[i]);
				insertAlarm(alarm);
			}
		}
	}
	
	public void initYundongAlarm() {
		List<Alarm> list = getYundongAlarm();
		if(list.isEmpty()) {
			// A single default at 19:00, so the loop runs once.
			int hours[] = new int[] {19};
			int minutes[] = new int[] {0};
			String descriptions[] = new String[] {"运动健身。"};
			for(int i = 0; i < 1; i++) {
				Alarm alarm = new Alarm();
				alarm.setType(5);
				alarm.setTitle("运动提醒");
				Calendar time = Calendar.getInstance();
		    	time.setTimeInMillis(System.currentTimeMillis());
		    	time.set(Calendar.HOUR_OF_DAY, hours[i]);
		    	time.set(Calendar.MINUTE, minutes[i]);
		    	time.set(Calendar.SECOND, 0);
		    	time.set(Calendar.MILLISECOND, 0);
				alarm.setTime(time.getTimeInMillis());
				alarm.setIsOn(0);
				alarm.setDescription(descriptions[i]);
				insertAlarm(alarm);
			}
		}
	}
}
