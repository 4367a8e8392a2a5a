/*
 * Stores alarms as rows of the alarm table and reads them back as Alarm objects. Each method opens
 * its own database handle from BaseDAO and closes it before returning, so no connection is held
 * between calls. Inserts and updates also write healthin_id from KYPreference.GetId(), and update
 * and delete match rows by their id column.
 */
package cn.obtelio.app.android.alarm.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.base.dao.BaseDAO;

import com.zenrolix.data.KYPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 闹钟dao
 */
public class AlarmDatabaseHelper extends BaseDAO {
	private static final String TAG = "AlarmDatabaseHelper";
	
	public AlarmDatabaseHelper(Context context) {
		super(context);
	}
	
	/**
	 * 添加闹钟
	 */
	public Alarm insertAlarm(Alarm alarm) {
		SQLiteDatabase writeDb = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("healthin_id", KYPreference.GetId());
		values.put("type", alarm.getType());
		values.put("time", alarm.getTime());
		values.put("title", alarm.getTitle());
		values.put("description", alarm.getDescription());	
		values.put("is_on", alarm.getIsOn());	
		// SQLiteDatabase.insert returns the new row id, or -1 on failure; on success the id is
		// written back into the same Alarm the caller passed in, which HealthinAlarmManager relies
		// on when it reads alarm.getId() afterwards.
		long affectedId = writeDb.insert("alarm", null, values);
		if(affectedId == -1) {
			alarm = null;
		} else {
			alarm.setId(affectedId);
		}
		writeDb.close();
		return alarm;
	}
	
	/**
	 * 删除闹钟
	 */
	public boolean deleteAlarm(Alarm alarm) {
		SQLiteDatabase writeDb = this.getWritableDatabase();
		// Deletes by row id only; true means at least one row matched.
		int affectedRows = writeDb.delete("alarm", "id=?", 
    			new String[] {String.valueOf(alarm.getId())});
		writeDb.close();
		return (affectedRows > 0);
	}
	
	/**
	 * 更新闹钟
	 */
	public boolean updateAlarm(Alarm alarm) {
		SQLiteDatabase writeDb = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("healthin_id", KYPreference.GetId());
		values.put("type", alarm.getType());
		values.put("time", alarm.getTime());
		values.put("title", alarm.getTitle());
		values.put("description", alarm.getDescription());	
		values.put("is_on", alarm.getIsOn());	
		// Overwrites every stored column, including healthin_id, with the object's current values;
		// false when no row has that id.
		int affectedRows = writeDb.update("alarm", values, "id=?", 
    			new String[] {String.valueOf(alarm.getId())});
		writeDb.close();
		return (affectedRows > 0);
	}
	
	/**
	 * 查找匹配的闹钟
	 */
	public List<Alarm> find(String selection, String[] selectionArgs,String orderBy, String limit) {
		SQLiteDatabase readDb = this.getReadableDatabase();
		Cursor cursor = null;
		// A null limit takes the query overload without a limit argument, so no LIMIT clause is
		// added.
		if(limit == null) {
			cursor = readDb.query("alarm", null, selection, selectionArgs,
					null, null, orderBy);			
		} else {
			cursor = readDb.query("alarm", null, selection, selectionArgs,
					null, null, orderBy, limit);	
		}
		
		List<Alarm> list = new ArrayList<Alarm>();
		// An empty result gives a new empty list, never null.
		if(cursor.getCount() == 0) {
			cursor.close();
			readDb.close();
			return list;
		}
		while(cursor.moveToNext()) {
			Alarm alarm = new Alarm();
			// Columns are looked up by name, so the mapping does not depend on their order in the
			// table.
			alarm.setId(cursor.getLong(cursor.getColumnIndex("id")));
			alarm.setHealthinId(cursor.getString(cursor.getColumnIndex("healthin_id")));
			alarm.setType(cursor.getInt(cursor.getColumnIndex("type")));
			alarm.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			alarm.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			alarm.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			alarm.setIsOn(cursor.getInt(cursor.getColumnIndex("is_on")));
			list.add(alarm);
		}
		cursor.close();
		readDb.close();
		return list;
	}

}
