/*
 * Stores workouts in the monitor_sports table and their GPS points in monitor_sports_location,
 * linked by monitor_sports_id. A GPS workout can be opened with insertGPSMonitorSports and then
 * extended point by point with insertLocation, using the row id it returned. Or a finished workout
 * can be saved whole with insertMonitorSports, which writes the row and then every point in its
 * list. Reads either build MonitorSports objects with their points attached, through find and
 * findById, or return LocationCursor wrappers that turn the current row into an android Location.
 */
package cn.obtelio.app.android.sports.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.po.MonitorSportsLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据库。数据库连接由本helper共用（加载器在后台线程读、定位在主线程写），用后不关闭：
 * 一个线程关闭会使另一线程正在读的游标失效。
 */
public class MonitorSportsDatabaseHelper extends BaseDAO{

	private static final String TAG = "MonitorSportsDatabaseHelper";

	public MonitorSportsDatabaseHelper(Context context) {
		super(context);
	}

	/**
	 * 保存GPS运动的开始数据
	 */
	public long insertGPSMonitorSports(MonitorSports monitorSports){
		// 获取数据库操作对象
		SQLiteDatabase db = getWritableDatabase();
		// 设置保存的内容
		ContentValues cv = new ContentValues();
		// Only the start-of-workout columns are written; end_time, lasting_time, create_time,
		// distance, paces, calories and evaluation take the table defaults here and can be filled
		// later through update. The returned value is SQLiteDatabase.insert's row id, or -1 if the
		// insert failed.
		cv.put("healthin_id", monitorSports.getHealthinId());
		cv.put("description", monitorSports.getDescription());
		cv.put("sport_code", monitorSports.getSportsCode());
		cv.put("sport_name", monitorSports.getSportsName());
		cv.put("start_time", monitorSports.getStartTime());
		cv.put("is_gps", monitorSports.getIsGPS());
		cv.put("is_comit", monitorSports.getIsComit());
		// 保存
		return db.insert("monitor_sports", null, cv);
	}
	
	/**
	 * 保存一个GPS位置
	 */
	public long insertLocation(long monitorSportsId, Location location) {
		// 设置保存的内容
		ContentValues cv = new ContentValues();
		// Each field of the android Location goes to its own column, and getTime is the fix time
		// in milliseconds, which the timestamp-ordered queries below sort on.
		cv.put("latitude", location.getLatitude());
		cv.put("longitude", location.getLongitude());
		cv.put("altitude", location.getAltitude());
		cv.put("accuracy", location.getAccuracy());
		cv.put("bearing", location.getBearing());
		cv.put("speed", location.getSpeed());
		cv.put("timestamp", location.getTime());
		cv.put("provider", location.getProvider());
		// The parent workout id is stored as given; nothing here checks that a monitor_sports row
		// with that id exists, so pass the id returned by insertGPSMonitorSports.
		cv.put("monitor_sports_id", monitorSportsId);        
        // 保存
        return getWritableDatabase().insert("monitor_sports_location", null, cv);
	}
	

	
	/**
	 * 保存运动计时数据
	 */
	public long insertMonitorSports(MonitorSports monitorSports) {
		// 获取数据库操作对象
		SQLiteDatabase db = getWritableDatabase();
		// 设置保存的内容
		ContentValues cv = new ContentValues();
		// Unlike insertGPSMonitorSports, this writes the complete workout, including end time,
		// duration, calories and evaluation, in one row.
		cv.put("healthin_id", monitorSports.getHealthinId());
		cv.put("description", monitorSports.getDescription());
		cv.put("create_time", monitorSports.getCreateTime());
		cv.put("sport_code", monitorSports.getSportsCode());
		cv.put("sport_name", monitorSports.getSportsName());
		cv.put("start_time", monitorSports.getStartTime());
		cv.put("end_time", monitorSports.getEndTime());
		cv.put("lasting_time", monitorSports.getLastingTime());
		cv.put("is_gps", monitorSports.getIsGPS());
		// Distance and pace columns are only written for GPS workouts (is_gps == 1); for others
		// they are left out, so they keep the table default, which find and findById still read
		// back.
		if(monitorSports.getIsGPS() == 1){
			cv.put("distance", monitorSports.getDistance());
			cv.put("average_pace", monitorSports.getAveragePace());
			cv.put("max_pace", monitorSports.getMaxPace());
			cv.put("min_pace", monitorSports.getMinPace());
		}
		cv.put("calories", monitorSports.getCalorie());
		cv.put("evaluation", monitorSports.getEvaluation());
		cv.put("is_comit", monitorSports.getIsComit());
		// 保存
		Long id = db.insert("monitor_sports", null, cv);
		
		// Points are inserted one at a time in list order under the id just returned, not under
		// each point's own monitorSportsId. getLocationList must therefore be non-null, and an
		// empty list writes only the workout row.
		for(MonitorSportsLocation monitorSportsLocation : monitorSports.getLocationList()){
			cv = new ContentValues();
			cv.put("monitor_sports_id", id);
			cv.put("timestamp", monitorSportsLocation.getTimestamp());
			cv.put("longitude", monitorSportsLocation.getLongitude());
			cv.put("altitude", monitorSportsLocation.getAltitude());
			cv.put("accuracy", monitorSportsLocation.getAccuracy());
			cv.put("bearing", monitorSportsLocation.getBearing());
			cv.put("speed", monitorSportsLocation.getSpeed());
			cv.put("latitude", monitorSportsLocation.getLatitude());
			cv.put("provider", monitorSportsLocation.getProvider());
			db.insert("monitor_sports_location", null, cv);
		}
		
		// Only the workout's row id is returned; the row ids of the point inserts are not kept.
		return id;
	}

	/**
	 * 删除
	 * @param monitorSports
	 */
	public void delete(MonitorSports monitorSports) {
		// 获取数据库操作对象
		SQLiteDatabase db = getWritableDatabase();
		// delete from monitor_sports_location where monitor_sports_id=?
		db.delete("monitor_sports_location", "monitor_sports_id=?",
				new String[] { String.valueOf(monitorSports.getId()) });
		// 删除
		db.delete("monitor_sports", "id=?",
				new String[] { String.valueOf(monitorSports.getId()) });
	}

	/**
	 * 更新
	 * @param cv 
	 * @return 是否有行被更新
	 */
	public Boolean update(ContentValues cv, String whereClause, String[] whereArgs) {
		// 获取数据库操作对象
		SQLiteDatabase db = getWritableDatabase();
		// 更新
		int rowChageNum = db.update("monitor_sports", cv, whereClause, whereArgs);
		// True when at least one monitor_sports row matched; with a null whereClause
		// SQLiteDatabase.update applies cv to every row.
		return rowChageNum == 0 ? false : true;
	}
	
	/**
	 * 查询表的所有数据
	 */
	public List<MonitorSports> find(String selection, String[] selectionArgs, String orderBy, String limit) {
		// 获取数据库操作对象
		SQLiteDatabase db = getReadableDatabase();
		
		// A null limit picks the query overload without a LIMIT. For example,
		// find("healthin_id=?", new String[]{"abc"}, "start_time desc", "10") returns at most the
		// 10 newest rows for that id.
		Cursor cursor = null;
		if(limit == null){
			// select * from xxx where xxx=? orderBy
			cursor = db.query("monitor_sports", null, selection, selectionArgs, null, null, orderBy);
		}else{
			// select * from xxx where xxx=? orderBy limit
			cursor = db.query("monitor_sports", null, selection, selectionArgs, null, null, orderBy, limit);
		}
		
		// On no match the caller gets an empty list, never null.
		List<MonitorSports> list = new ArrayList<MonitorSports>();
		// 判断是否存在一行数据
		if (cursor.getCount() == 0){
			cursor.close();
			return list;
		}

		while (cursor.moveToNext()) {
			MonitorSports monitorSports = new MonitorSports();
			monitorSports.setId(cursor.getLong(cursor.getColumnIndex("id")));
			monitorSports.setHealthinId(cursor.getString(cursor.getColumnIndex("healthin_id")));
			monitorSports.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			monitorSports.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			monitorSports.setSportsCode(cursor.getString(cursor.getColumnIndex("sport_code")));
			monitorSports.setSportsName(cursor.getString(cursor.getColumnIndex("sport_name")));
			monitorSports.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
			monitorSports.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
			monitorSports.setLastingTime(cursor.getLong(cursor.getColumnIndex("lasting_time")));
			// is_gps is read as text and parsed with Integer.valueOf, so the stored value must be
			// an integer string such as "1". findById reads the same column with getInt.
			monitorSports.setIsGPS(Integer.valueOf(cursor.getString(cursor.getColumnIndex("is_gps"))));
			monitorSports.setCalorie(cursor.getFloat(cursor.getColumnIndex("calories")));
			monitorSports.setEvaluation(cursor.getString(cursor.getColumnIndex("evaluation")));
			monitorSports.setIsComit(cursor.getInt(cursor.getColumnIndex("is_comit")));
			
			// Distance and pace are read for every row, GPS or not, so non-GPS workouts carry
			// whatever the table holds for them.
			monitorSports.setAveragePace(cursor.getFloat(cursor.getColumnIndex("average_pace")));
			monitorSports.setDistance(cursor.getLong(cursor.getColumnIndex("distance")));
			monitorSports.setMinPace(cursor.getFloat(cursor.getColumnIndex("min_pace")));
			monitorSports.setMaxPace(cursor.getFloat(cursor.getColumnIndex("max_pace")));
			
			// Points are loaded only for GPS workouts, with one extra query per row. No ORDER BY
			// is given, so their order is whatever SQLite returns, unlike
			// getMonitorSportsLocationList, which sorts by timestamp.
			if(monitorSports.getIsGPS() == 1){
				Cursor locacursor = db.query("monitor_sports_location", null, "monitor_sports_id=?", new String[] { String.valueOf(monitorSports.getId())}, null, null, null);
				while(locacursor.moveToNext()){
					MonitorSportsLocation monitorSportsLocation = new MonitorSportsLocation();
					monitorSportsLocation.setMonitorSportsId(locacursor.getLong(locacursor.getColumnIndex("monitor_sports_id")));
					monitorSportsLocation.setAltitude(locacursor.getDouble(locacursor.getColumnIndex("altitude")));
					monitorSportsLocation.setLatitude(locacursor.getDouble(locacursor.getColumnIndex("latitude")));
					monitorSportsLocation.setLongitude(locacursor.getDouble(locacursor.getColumnIndex("longitude")));
					monitorSportsLocation.setBearing(locacursor.getFloat(locacursor.getColumnIndex("bearing")));
					monitorSportsLocation.setAccuracy(locacursor.getFloat(locacursor.getColumnIndex("accuracy")));
					monitorSportsLocation.setSpeed(locacursor.getFloat(locacursor.getColumnIndex("speed")));
					monitorSportsLocation.setProvider(locacursor.getString(locacursor.getColumnIndex("provider")));
					monitorSportsLocation.setTimestamp(locacursor.getLong(locacursor.getColumnIndex("timestamp")));
					// Points are appended to the list the MonitorSports object already holds,
					// which must exist after construction.
					monitorSports.getLocationList().add(monitorSportsLocation);
				}
				locacursor.close();
			}
			

			// Workouts keep the order set by orderBy; with a null orderBy, SQLite's order applies.
			list.add(monitorSports);
		}

		// The inner location cursors are closed per row above; this closes the outer one before
		// returning.
		cursor.close();
		return list;
	}

	/**
	 * 通过ID查询
	 * @param id
	 */
	public MonitorSports findById(Long id) {
		// Stays null when no row has this id, so callers must check for null.
		MonitorSports monitorSports = null;
		// 获取数据库操作对象
		SQLiteDatabase db = getReadableDatabase();
		// select * from monitor_sports where id=?
		Cursor cursor = db.query("monitor_sports", null,
				"id=?", new String[] { String.valueOf(id) }, null, null, null);

		// 判断是否存在一行数据
		if (cursor.getCount() == 0){
			cursor.close();
			return monitorSports;
		}

		// id is matched exactly, so at most the first row is read even if more came back.
		if (cursor.moveToNext()) {
			monitorSports = new MonitorSports();
			monitorSports.setId(cursor.getLong(cursor.getColumnIndex("id")));
			monitorSports.setHealthinId(cursor.getString(cursor.getColumnIndex("healthin_id")));
			monitorSports.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			monitorSports.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			monitorSports.setSportsCode(cursor.getString(cursor.getColumnIndex("sport_code")));
			monitorSports.setSportsName(cursor.getString(cursor.getColumnIndex("sport_name")));
			monitorSports.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
			monitorSports.setEndTime(cursor.getLong(cursor.getColumnIndex("end_time")));
			monitorSports.setLastingTime(cursor.getLong(cursor.getColumnIndex("lasting_time")));
			// Here is_gps is read as an int directly; the same value 1 enables loading points
			// below.
			monitorSports.setIsGPS(cursor.getInt(cursor.getColumnIndex("is_gps")));
			monitorSports.setCalorie(cursor.getFloat(cursor.getColumnIndex("calories")));
			monitorSports.setEvaluation(cursor.getString(cursor.getColumnIndex("evaluation")));
			monitorSports.setIsComit(cursor.getInt(cursor.getColumnIndex("is_comit")));
			
			monitorSports.setAveragePace(cursor.getFloat(cursor.getColumnIndex("average_pace")));
			monitorSports.setDistance(cursor.getLong(cursor.getColumnIndex("distance")));
			monitorSports.setMinPace(cursor.getFloat(cursor.getColumnIndex("min_pace")));
			monitorSports.setMaxPace(cursor.getFloat(cursor.getColumnIndex("max_pace")));
			
			if(monitorSports.getIsGPS() == 1){
				// The point query uses the id parameter rather than the id read back from the row;
				// both are equal after the match above.
				Cursor locacursor = db.query("monitor_sports_location", null, "monitor_sports_id=?", new String[] { String.valueOf(id) }, null, null, null);
				while(locacursor.moveToNext()){
					MonitorSportsLocation monitorSportsLocation = new MonitorSportsLocation();
					monitorSportsLocation.setMonitorSportsId(locacursor.getLong(locacursor.getColumnIndex("monitor_sports_id")));
					monitorSportsLocation.setAltitude(locacursor.getDouble(locacursor.getColumnIndex("altitude")));
					monitorSportsLocation.setLatitude(locacursor.getDouble(locacursor.getColumnIndex("latitude")));
					monitorSportsLocation.setLongitude(locacursor.getDouble(locacursor.getColumnIndex("longitude")));
					monitorSportsLocation.setBearing(locacursor.getFloat(locacursor.getColumnIndex("bearing")));
					monitorSportsLocation.setAccuracy(locacursor.getFloat(locacursor.getColumnIndex("accuracy")));
					monitorSportsLocation.setSpeed(locacursor.getFloat(locacursor.getColumnIndex("speed")));
					monitorSportsLocation.setProvider(locacursor.getString(locacursor.getColumnIndex("provider")));
					monitorSportsLocation.setTimestamp(locacursor.getLong(locacursor.getColumnIndex("timestamp")));
					monitorSports.getLocationList().add(monitorSportsLocation);
				}
				locacursor.close();
			}
		}

		cursor.close();
		return monitorSports;
	}
	
    /** 
     * 获取最近运动的一个位置
     * @param monitorSportsId
     */
	public LocationCursor getLastLocationForRun(long monitorSportsId) {
		// timestamp desc with limit "1" picks the single newest point. For points at 1000, 2000
		// and 3000 ms, the row at 3000 comes back. The caller must move the cursor to that row
		// before getLocation, which returns null while before the first row, and the caller must
		// also close it.
		Cursor wrapped = getReadableDatabase().query(
				"monitor_sports_location", // 表名  
				null, // 要查询的列,null表示全部 
				"monitor_sports_id = ?", // where关键字 
				new String[] { String.valueOf(monitorSportsId)}, // where关键字的参数
				null, // group by子句
				null, // having关键字
				"timestamp desc", // ordery by子句
				"1"); // limit子句
		// The wrapper keeps the query's cursor open; closing the LocationCursor closes the wrapped
		// cursor too.
		return new LocationCursor(wrapped);
	}
	
	/**
	 * 获取运动的所有位置
	 */
	public LocationCursor getLocationsForMonitorSports(long monitorSportsId) {
		// Every point of the workout, oldest first; an unknown id gives a cursor with zero rows.
		// The caller iterates and closes it.
		Cursor wrapped = getReadableDatabase().query("monitor_sports_location",
				null, 
				"monitor_sports_id = ?",
				new String[] { String.valueOf(monitorSportsId) }, null, null,
				"timestamp asc");
		return new LocationCursor(wrapped);
	}
	
	/**
	 * 获取运动的所有位置
	 */
	public List<MonitorSportsLocation> getMonitorSportsLocationList(Long monitorSportsId) {
		// 获取数据库操作对象
		SQLiteDatabase db = getReadableDatabase();

		// Empty when the workout has no points; never null.
		List<MonitorSportsLocation> list = new ArrayList<MonitorSportsLocation>();

			// Same rows and timestamp asc order as getLocationsForMonitorSports, but copied into
			// objects so the cursor can be closed here before returning.
			Cursor locacursor = db.query("monitor_sports_location", null, "monitor_sports_id=?", new String[] { String.valueOf(monitorSportsId)}, null, null, "timestamp asc");
			while(locacursor.moveToNext()){
				MonitorSportsLocation monitorSportsLocation = new MonitorSportsLocation();
				monitorSportsLocation.setMonitorSportsId(locacursor.getLong(locacursor.getColumnIndex("monitor_sports_id")));
				monitorSportsLocation.setAltitude(locacursor.getDouble(locacursor.getColumnIndex("altitude")));
				monitorSportsLocation.setLatitude(locacursor.getDouble(locacursor.getColumnIndex("latitude")));
				monitorSportsLocation.setLongitude(locacursor.getDouble(locacursor.getColumnIndex("longitude")));
				monitorSportsLocation.setBearing(locacursor.getFloat(locacursor.getColumnIndex("bearing")));
				monitorSportsLocation.setAccuracy(locacursor.getFloat(locacursor.getColumnIndex("accuracy")));
				monitorSportsLocation.setSpeed(locacursor.getFloat(locacursor.getColumnIndex("speed")));
				monitorSportsLocation.setProvider(locacursor.getString(locacursor.getColumnIndex("provider")));
				monitorSportsLocation.setTimestamp(locacursor.getLong(locacursor.getColumnIndex("timestamp")));
				list.add(monitorSportsLocation);
			}
			// Closed here, so the returned list stays valid.
			locacursor.close();


		return list;
	}
	
	/**
	 * Cursor over monitor_sports_location rows that rebuilds the android Location saved by
	 * insertLocation; all other cursor methods are passed through to the wrapped cursor.
	 */
	public static class LocationCursor extends CursorWrapper{
        // 构造函数
		public LocationCursor(Cursor c) {
			super(c);
		}
		
		/**
		 * 获取当前行的位置数据
		 */
		public Location getLocation() {
			// 判断是否存在一行数据
			if (isBeforeFirst() || isAfterLast())
				return null;
			
			// The stored provider string becomes the Location's provider, as the Location
			// constructor requires.
			String provider = getString(getColumnIndex("provider"));
			Location loc = new Location(provider);
			
			// The stored fields are mapped back onto the Location; monitor_sports_id and the row
			// id are not carried over, since Location has no place for them.
			loc.setLongitude(getDouble(getColumnIndex("longitude")));
			loc.setLatitude(getDouble(getColumnIndex("latitude")));
			loc.setAltitude(getDouble(getColumnIndex("altitude")));
			loc.setTime(getLong(getColumnIndex("timestamp")));
			loc.setBearing(getFloat(getColumnIndex("bearing")));
			loc.setAccuracy(getFloat(getColumnIndex("accuracy")));
			loc.setSpeed(getFloat(getColumnIndex("speed")));
			// A new Location is built on each call, so changing it does not affect the cursor.
			return loc;
		}
	}

}
