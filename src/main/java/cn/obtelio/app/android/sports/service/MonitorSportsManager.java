/*
 * A single shared instance that ties sport records together across a local SQLite store, the
 * platform LocationManager and a remote JSON service for upload, download and delete. A GPS run
 * starts by inserting a row and saving its id both in a field and in shared preferences. It then
 * requests GPS updates, which arrive as ACTION_LOCATION broadcasts through a PendingIntent.
 * LocationReceiver passes each fix back to insertLocation, which attaches it to the current run.
 * Stopping cancels that PendingIntent and clears the id, and isTrackingRun reports whether the
 * PendingIntent still exists. Each record has an is_comit flag that is set to 1 only when the
 * server answers with errcode "0". Unsent rows are retried later.
 */
package cn.obtelio.app.android.sports.service;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.sports.dao.MonitorSportsDatabaseHelper;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.po.MonitorSportsLocation;
import cn.obtelio.app.android.sports.vo.MonitorSports4JSON;
import cn.obtelio.app.android.sports.vo.MonitorSportsLocation4JSON;
import cn.obtelio.app.android.sports.vo.MonitorSportsResult;

import com.alibaba.fastjson.JSON;
import com.zenrolix.data.KYPreference;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;
import java.util.List;

public class MonitorSportsManager {

	public static final String ACTION_LOCATION = "cn.obtelio.app.android.sports.ACTION_LOCATION";

	private final static String TAG = "MonitorSportsManager";
	private final static String SHARED_FILE = "MonitorSportsManagerSharedPreferences";
	// 当前GPS ID currentMonitorSportsId
	private final static String CURRENT_MONITOR_SPORTS_ID = "MonitorSportsManager.currentMonitorSportsId";
	// 定位时间定为至少5秒
	private final static long MIN_TIME = 5000;
	// 定位距离定为至少移动10米
	private final static float MIN_DISTANCE = 10.0f;

	/**
	 * -1 means no run is being tracked. It is reloaded from preferences in the constructor, so a
	 * run in progress survives a process restart.
	 */
	private long currentMonitorSportsId;
	private static MonitorSportsManager monitorSportsManager;

	private Context appContext;
	private LocationManager locationManager;
	private MonitorSportsDatabaseHelper monitorSportsDatabaseHelper;
	private SharedPreferences sharedPreferences;

	private MonitorSportsManager(Context appContext) {
		this.appContext = appContext;
		// 由于只需要一个实例，使用全局context
		sharedPreferences = this.appContext.getSharedPreferences(SHARED_FILE, Context.MODE_PRIVATE);
		locationManager = (LocationManager) this.appContext.getSystemService(Context.LOCATION_SERVICE);
		monitorSportsDatabaseHelper = new MonitorSportsDatabaseHelper(this.appContext);
		// Defaults to -1 when no id has been saved.
		currentMonitorSportsId = sharedPreferences.getLong(CURRENT_MONITOR_SPORTS_ID, -1);
	}

	/************************************** 获取运动管理器实例 *******************************************/

	public static MonitorSportsManager get(Context c) {
		// Only the first call's context is used; later calls return the same instance and ignore
		// their argument.
		if (monitorSportsManager == null) {
			// 使用ApplicationContext防止内存泄漏
			monitorSportsManager = new MonitorSportsManager(c.getApplicationContext());
		}
		return monitorSportsManager;
	}

	/**
	 * 清除表
	 */
	public void clearTable() {
		// Opens the "healthin" database by name rather than through the helper, and deletes
		// location rows before the sport rows they belong to.
		SQLiteDatabase db = appContext.openOrCreateDatabase("healthin", Context.MODE_PRIVATE, null);
		db.execSQL("delete from monitor_sports_location");
		db.execSQL("delete from monitor_sports");
		db.close();
	}

	/**
	 * 上传数据
	 * 
	 * @param monitorSports
	 */
	public MonitorSports upload2Server(MonitorSports monitorSports) {
		MonitorSports4JSON req = new MonitorSports4JSON();

		// Writes the stored user id into the caller's object, which is changed and returned as the
		// same instance.
		monitorSports.setHealthinId(KYPreference.GetId());

		req.setHealthinId(monitorSports.getHealthinId());
		req.setDescription("");
		req.setSportsCode(monitorSports.getSportsCode());
		req.setSportsName(monitorSports.getSportsName());
		req.setStartTime(monitorSports.getStartTime());
		req.setEndTime(monitorSports.getEndTime());
		req.setIsGPS(monitorSports.getIsGPS());
		req.setCalorie(monitorSports.getCalorie());
		// Unboxes the flag, so a null isGPS throws NullPointerException. Only GPS records send
		// distance, pace and location points; other records send just times, sport and calorie.
		if (monitorSports.getIsGPS() == 1) {
			req.setDistance(monitorSports.getDistance());
			req.setAveragePace(monitorSports.getAveragePace());
			req.setMaxPace(monitorSports.getMaxPace());
			req.setMinPace(monitorSports.getMinPace());
			List<MonitorSportsLocation> locList = monitorSports.getLocationList();
			for (MonitorSportsLocation l : locList) {
				MonitorSportsLocation4JSON location = new MonitorSportsLocation4JSON();
				location.setAccuracy(l.getAccuracy());
				location.setAltitude(l.getAltitude());
				location.setBearing(l.getBearing());
				location.setLatitude(l.getLatitude());
				location.setLongitude(l.getLongitude());
				location.setProvider(l.getProvider());
				location.setSpeed(l.getSpeed());
				location.setTime(l.getTimestamp());
				req.getLocation().add(location);
			}
		}

		String reqContent = JSON.toJSONString(req);
		Log.e(TAG + "请求: ", reqContent);

		String resContent = HTTPClientUtils.requestJSON(
				"https://api.sports-service.example/monitor/sports/upload.xhtml?accessToken=ACCESS_TOKEN", reqContent);

		Log.e(TAG + "响应: ", resContent);

		// The flag is reset to 0 first, so an empty response or a non-zero errcode leaves the
		// record marked unsent. On success the server's createTime, calorie and evaluation replace
		// the local values and the flag becomes 1.
		monitorSports.setIsComit(0);
		if (!"".equals(resContent)) {
			MonitorSportsResult res = JSON.parseObject(resContent, MonitorSportsResult.class);
			if ("0".equals(res.getErrcode())) {
				monitorSports.setCreateTime(res.getCreateTime());
				monitorSports.setCalorie(res.getCalorie());
				monitorSports.setEvaluation(res.getEvaluation());
				monitorSports.setIsComit(1);
			}
		}

		return monitorSports;
	}

	/**
	 * 插入监测运动
	 */
	public void insertMonitorSportsAndUploadToServer(MonitorSports monitorSports) {
		// The upload runs before the insert, so the row is stored with whatever flag the upload
		// produced. When offline it is stored with 0 and picked up later by
		// updateNoComitMonitorSports.
		monitorSports = upload2Server(monitorSports);
		monitorSportsDatabaseHelper.insertMonitorSports(monitorSports);
	}

	/**
	 * 删除指定的运动
	 */
	public void delete(Long id) {
		MonitorSports monitorSports = monitorSportsDatabaseHelper.findById(id);
		if (monitorSports != null) {
			// Only records marked as sent are deleted on the server, which identifies them by user
			// id and createTime. The local row is deleted afterwards whatever the server answers;
			// a failure only shows the server's errmsg.
			if (monitorSports.getIsComit() == 1) {
				// 从服务器删除
				String accessToken = "ACCESS_TOKEN";
				String healthinId = KYPreference.GetId();

				String resContent = HTTPClientUtils.requestJSON(
						"https://api.sports-service.example/monitor/sports/delete.xhtml?accessToken=" + accessToken
						+ "&healthinId=" + healthinId + "&createTime=" + monitorSports.getCreateTime(), "");
				if (!"".equals(resContent)) {
					MonitorSportsResult res = JSON.parseObject(resContent, MonitorSportsResult.class);
					if (!res.getErrcode().equals("0")) {
						// 在后台线程调用，UUToast交给主线程显示
						UUToast.showUUToast(appContext, res.getErrmsg());
					}
				}
			}

			monitorSportsDatabaseHelper.delete(monitorSports);
		}
	}

	/**
	 * 上传未上传的运动到服务器
	 */
	public void updateNoComitMonitorSports() {
		// Unsent rows, newest first.
		List<MonitorSports> list = monitorSportsDatabaseHelper.find("is_comit=?", new String[] { "0" },
				"start_time desc", null);
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				MonitorSports monitorSports = list.get(i);
				// Skips the run currently being tracked, since it is still collecting points.
				if (monitorSports.getId() != getCurrentMonitorSportsId()) {
					// The result (commit flag, create time, evaluation) is written back, so a sent
					// row is not sent again.
					updateMonitorSports(upload2Server(monitorSports));
				}
			}
		}
	}

	/**
	 * 找到最新一条运动
	 * 
	 * @return
	 */
	public MonitorSports getTheNewestMonitorSports(boolean isGPS) {
		// Limit "1" with newest-first order returns just the latest GPS or non-GPS record, or null
		// when there is none.
		List<MonitorSports> list = monitorSportsDatabaseHelper.find("is_gps=?", new String[] { isGPS ? "1" : "0" },
				"start_time desc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 从服务端刷新并访问前十条数据
	 * 
	 * @param startTime
	 *            开始时间: 0为取最近的10条否则为该时间之后的10条数据
	 * @param count
	 */
	public List<MonitorSports> refreshTop10MonitorSports(long startTime, int count) {
		List<MonitorSports> list = new ArrayList<MonitorSports>();
		String accessToken = "ACCESS_TOKEN";
		String healthinId = KYPreference.GetId();
		String resContent = HTTPClientUtils.requestJSON(
				"https://api.sports-service.example/monitor/sports/download.xhtml?accessToken=" + accessToken
				+ "&healthinId=" + healthinId + "&startTime=" + startTime + "&count=" + count, "");
		Log.e(TAG + "响应: ", resContent);
		if (!"".equals(resContent)) {
			MonitorSportsResult res = JSON.parseObject(resContent, MonitorSportsResult.class);
			// Nothing is changed locally unless errcode is "0"; an empty or failed response
			// returns an empty list.
			if ("0".equals(res.getErrcode())) {
				// startTime 0 means a full refresh: the committed records are removed only after the
				// server replies successfully, so an offline refresh keeps existing data; records not
				// yet sent, and the run being tracked, stay to be sent.
				if (startTime == 0) {
					// 刷新(更新)数据
					SQLiteDatabase db = monitorSportsDatabaseHelper.getWritableDatabase();
					db.delete("monitor_sports_location", "monitor_sports_id in (select id from monitor_sports where is_comit=?)", new String[] { "1" });
					db.delete("monitor_sports", "is_comit=?", new String[] { "1" });
				}
				List<MonitorSports4JSON> jsonList = res.getMonitorSportsList();
				for (MonitorSports4JSON json : jsonList) {
					MonitorSports monitorSports = new MonitorSports();
					monitorSports.setHealthinId(json.getHealthinId());
					monitorSports.setCreateTime(json.getCreateTime());
					monitorSports.setDescription(json.getDescription());
					monitorSports.setSportsCode(json.getSportsCode());
					monitorSports.setSportsName(json.getSportsName());
					monitorSports.setStartTime(json.getStartTime());
					monitorSports.setEndTime(json.getEndTime());
					// Duration is stored in seconds: start 1,000,000 and end 1,600,000 give 600.
					monitorSports.setLastingTime((json.getEndTime() - json.getStartTime()) / 1000);
					monitorSports.setIsGPS(json.getIsGPS());
					if (monitorSports.getIsGPS() == 1) {
						monitorSports.setAveragePace(json.getAveragePace());
						monitorSports.setMaxPace(json.getMaxPace());
						monitorSports.setMinPace(json.getMinPace());
						monitorSports.setDistance(json.getDistance());
						List<MonitorSportsLocation4JSON> locList = json.getLocation();
						for (MonitorSportsLocation4JSON loc : locList) {
							MonitorSportsLocation mLoc = new MonitorSportsLocation();
							mLoc.setLongitude(loc.getLongitude());
							mLoc.setLatitude(loc.getLatitude());
							mLoc.setAccuracy(loc.getAccuracy());
							mLoc.setAltitude(loc.getAltitude());
							mLoc.setBearing(loc.getBearing());
							mLoc.setSpeed(loc.getSpeed());
							mLoc.setTimestamp(loc.getTime());
							mLoc.setProvider(loc.getProvider());
							monitorSports.getLocationList().add(mLoc);
						}
					}
					monitorSports.setCalorie(json.getCalorie());
					monitorSports.setEvaluation(json.getEvaluation());
					// Downloaded records came from the server, so they are marked as sent.
					monitorSports.setIsComit(1);
					// The value returned by insertMonitorSports is used as the row id and read
					// back, so each returned object carries its database id.
					monitorSports = monitorSportsDatabaseHelper.findById(monitorSportsDatabaseHelper
							.insertMonitorSports(monitorSports));
					list.add(monitorSports);
				}
			}
		}
		return list;
	}

	/**
	 * 取得前十条MonitorSports
	 * 
	 * @return
	 */
	public List<MonitorSports> getTop10MonitorSports() {
		String orderBy = "start_time desc";
		List<MonitorSports> list = monitorSportsDatabaseHelper.find(null, null, orderBy, "10");
		// When the local table is empty, a full refresh (startTime 0) fetches up to 10 records
		// from the server and stores them.
		if (list.isEmpty()) {
			list = refreshTop10MonitorSports(0, 10);
		}
		return list;
	}

	/**
	 * 取得某一时间之后的10条MonitorSports
	 * 
	 * @param startTime
	 * @return
	 */
	public List<MonitorSports> get10MonitorSportsAfterTime(long startTime) {
		// Selects records that started before startTime, newest first, which pages further back in
		// history. If none are stored locally, the server is asked for records from that time.
		String selection = "start_time<?";
		String[] selectionArgs = new String[] { String.valueOf(startTime) };
		String orderBy = "start_time desc";
		List<MonitorSports> list = monitorSportsDatabaseHelper.find(selection, selectionArgs, orderBy, "10");
		if (list.isEmpty()) {
			list.addAll(refreshTop10MonitorSports(startTime, 10));
		}
		return list;
	}

	/**
	 * 根据ID找到指定的运动
	 * 
	 * @param id
	 * @return
	 */
	public MonitorSports getMonitorSports(long id) {
		return monitorSportsDatabaseHelper.findById(id);
	}

	/**
	 * 获取最后一条位置数据
	 * 
	 * @param monitorSportsId
	 * @return
	 */
	public Location getLastLocationForMonitorSports(long monitorSportsId) {
		Location location = null;

		MonitorSportsDatabaseHelper.LocationCursor cursor = monitorSportsDatabaseHelper
				.getLastLocationForRun(monitorSportsId);

		// An empty cursor is already after the last row, so the method returns null when the run
		// has no points.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			location = cursor.getLocation();
		}
		cursor.close();

		return location;
	}

	/**
	 * 获取运动位置LocationCursor
	 * 
	 * @param monitorSportsId
	 * @return
	 */
	public MonitorSportsDatabaseHelper.LocationCursor queryLocationsForRun(long monitorSportsId) {
		// The cursor is returned open; the caller must close it.
		return monitorSportsDatabaseHelper.getLocationsForMonitorSports(monitorSportsId);
	}

	/**
	 * 获取完整的运动位置数组
	 * 
	 * @param monitorSportsId
	 * @return
	 */
	public List<MonitorSportsLocation> getMonitorSportsLocationList(long monitorSportsId) {
		return monitorSportsDatabaseHelper.getMonitorSportsLocationList(monitorSportsId);
	}

	/**
	 * 开始新的GPS运动
	 * 
	 * @param code
	 * @param name
	 */
	public MonitorSports startNewGPS(String code, String name) {
		MonitorSports monitorSports = new MonitorSports();
		// Start and end share one timestamp, so a new run begins with zero duration and zero
		// distance.
		long time = System.currentTimeMillis();
		monitorSports.setStartTime(time);
		monitorSports.setEndTime(time);
		monitorSports.setSportsCode(code);
		monitorSports.setSportsName(name);
		monitorSports.setIsGPS(1);
		monitorSports.setAveragePace(0.0f);
		monitorSports.setCalorie(0.0f);
		monitorSports.setDistance(0L);
		monitorSports.setIsComit(0);
		// The row is inserted first so that its id exists before continueGPS saves it and starts
		// updates.
		monitorSports.setId(monitorSportsDatabaseHelper.insertGPSMonitorSports(monitorSports));
		continueGPS(monitorSports);
		return monitorSports;
	}

	/**
	 * 继续GPS运动
	 * 
	 * @param monitorSports
	 * @return
	 */
	public MonitorSports continueGPS(MonitorSports monitorSports) {
		currentMonitorSportsId = monitorSports.getId();
		// 保存ID
		sharedPreferences.edit().putLong(CURRENT_MONITOR_SPORTS_ID, currentMonitorSportsId).commit();
		// 开始更新位置信息
		startLocationUpdates();
		return monitorSports;
	}

	/**
	 * 插入定位数据 由LocationReceiver调用
	 * 
	 * @param loc
	 */
	public void insertLocation(Location loc) {
		// Fixes that arrive while no run is tracked are logged and dropped.
		if (currentMonitorSportsId != -1) {
			monitorSportsDatabaseHelper.insertLocation(currentMonitorSportsId, loc);
		} else {
			Log.e(TAG, "Location received with no tracking run; ignoring.");
		}
	}

	/**
	 * 开启位置更新
	 */
	private void startLocationUpdates() {
		PendingIntent pi = getLocationPendingIntent(true);
		// Uses only the GPS provider, with fixes at least 5 seconds and 10 metres apart.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, pi);
	}

	private PendingIntent getLocationPendingIntent(boolean shouldCreate) {

		Intent broadcast = new Intent(ACTION_LOCATION);
		// The same action and request code 0 mean every call refers to one PendingIntent. Flags 0
		// create it if needed; FLAG_NO_CREATE returns null when it does not exist, which makes the
		// call a probe.
		int flags = shouldCreate ? 0 : PendingIntent.FLAG_NO_CREATE;

		// 设置广播
		return PendingIntent.getBroadcast(appContext, 0, broadcast, flags);
	}

	/**
	 * 广播位置
	 * 
	 * @param location
	 */
	private void broadcastLocation(Location location) {
		// Builds the same action and extra key that LocationReceiver reads.
		Intent broadcast = new Intent(ACTION_LOCATION);
		broadcast.putExtra(LocationManager.KEY_LOCATION_CHANGED, location);
		appContext.sendBroadcast(broadcast);
	}

	/**
	 * 运动是否已经开始
	 * 
	 * @return
	 */
	public boolean isTrackingRun() {
		// True from startLocationUpdates until stopLocationUpdates cancels the PendingIntent.
		return getLocationPendingIntent(false) != null;
	}

	/**
	 * 运动是否已经开始
	 * 
	 * @param monitorSports
	 * @return
	 */
	public boolean isTrackingRun(MonitorSports monitorSports) {
		// Compares with the in-memory id only; a null record gives false.
		return monitorSports != null && monitorSports.getId() == currentMonitorSportsId;
	}

	/**
	 * 停止当前运动类
	 */
	public void stopGPS() {
		// Updates are removed before the id is cleared and deleted from preferences.
		stopLocationUpdates();
		currentMonitorSportsId = -1;
		sharedPreferences.edit().remove(CURRENT_MONITOR_SPORTS_ID).commit();
	}

	/**
	 * 停止更新位置
	 */
	public void stopLocationUpdates() {
		PendingIntent pi = getLocationPendingIntent(false);
		if (pi != null) {
			locationManager.removeUpdates(pi);
			// Cancelling after removeUpdates makes the FLAG_NO_CREATE probe return null, so
			// isTrackingRun turns false.
			pi.cancel();
		}
	}

	/**
	 * 获取当前运动的ID
	 * 
	 * @return
	 */
	public long getCurrentMonitorSportsId() {
		return currentMonitorSportsId;
	}

	/**
	 * 更新运动(局部更新)
	 * 
	 * @param monitorSports
	 */
	public boolean updateMonitorSports(MonitorSports monitorSports) {
		// Writes only the three columns an upload changes (evaluation, create_time, is_comit) and
		// returns the helper's result.
		String whereClause = "id=?";
		String[] whereArgs = { monitorSports.getId().toString() };

		ContentValues cv = new ContentValues();
		cv.put("evaluation", monitorSports.getEvaluation());
		cv.put("create_time", monitorSports.getCreateTime());
		cv.put("is_comit", monitorSports.getIsComit());

		return monitorSportsDatabaseHelper.update(cv, whereClause, whereArgs);
	}

	/**
	 * 更新GPS运动(局部更新)
	 * 
	 * @param monitorSports
	 */
	public void updateMonitorSportsGPS(MonitorSports monitorSports) {
		String whereClause = "id=?";
		String[] whereArgs = { monitorSports.getId().toString() };

		// Updates end time, duration, distance, average pace, calories, evaluation, create time
		// and flag for one row; max and min pace and the location points are not written here.
		ContentValues cv = new ContentValues();
		cv.put("end_time", monitorSports.getEndTime());
		cv.put("lasting_time", monitorSports.getLastingTime());
		cv.put("distance", monitorSports.getDistance());
		cv.put("average_pace", monitorSports.getAveragePace());
		cv.put("calories", monitorSports.getCalorie());
		cv.put("evaluation", monitorSports.getEvaluation());
		cv.put("create_time", monitorSports.getCreateTime());
		cv.put("is_comit", monitorSports.getIsComit());

		monitorSportsDatabaseHelper.update(cv, whereClause, whereArgs);
	}

}
