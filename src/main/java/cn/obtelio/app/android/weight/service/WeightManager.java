/*
 * Manages weight records for the current user, both in the local weight table through
 * WeightDatabaseHelper and on the server through one XML synchronize endpoint. The two upload
 * methods always write the record locally. They set is_comit to 1 and store the server's
 * create_time when the reply's flag is "0", and set is_comit to 0 otherwise.
 * updateNoComitMonitorWeight later resends every row still at 0. downloadMonitorWeight replaces
 * committed rows with the server's list and keeps pending ones.
 */
package cn.obtelio.app.android.weight.service;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.weight.dao.WeightDatabaseHelper;
import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.vo.WeightSynchReq;
import cn.obtelio.app.android.weight.vo.WeightSynchRes;
import cn.obtelio.app.android.weight.vo.WeightItem;

import com.zenrolix.data.KYPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightManager {
	private static final String TAG = "WeightManager";

	// 本类实例
	private static WeightManager weightManager;

	private Context appContext;

	private WeightDatabaseHelper weightDatabaseHelper;

	private WeightManager(Context appContext) {
		this.appContext = appContext;
		weightDatabaseHelper = new WeightDatabaseHelper(this.appContext);
	}

	/**
	 * The shared instance and its helper use the application context of the first caller.
	 */
	public static WeightManager get(Context c) {
		if (weightManager == null) {
			weightManager = new WeightManager(c.getApplicationContext());
		}
		return weightManager;
	}

	/**
	 * Deletes every row of the weight table in the database opened by the name "healthin",
	 * whatever its commit state.
	 */
	public void clearTable() {
		SQLiteDatabase sqlite = appContext.openOrCreateDatabase(
				"healthin", Context.MODE_PRIVATE, null);
		sqlite.execSQL("delete from weight");
		sqlite.close();
	}

	/**
	 * Copies the row id returned by the helper into the Weight; it is -1 if the insert failed.
	 */
	public Weight insertWeight(Weight weight) {
		Long id = weightDatabaseHelper.insertWeight(weight);
		weight.setId(id);
		return weight;
	}

	/**
	 * Finds the row by the current user's id and the Weight's time, so time identifies the record
	 * and is not itself changed. Only is_comit, create_time and weight are written.
	 */
	public Weight updateWeight(Weight weight) {
		ContentValues cv = new ContentValues();
		cv.put("is_comit", weight.getIsComit());
		cv.put("create_time", weight.getCreateTime());
		cv.put("weight", weight.getWeight());
		weightDatabaseHelper.update(cv, "healthin_id=? and time=?",
				new String[] { KYPreference.GetId(),
						String.valueOf(weight.getTime()) });
		return weight;
	}

	/**
	 * 插入一条体重数据到本地数据库并上传到服务器
	 */
	public void insertMonitorWeightAndUploadToServer(Weight weight) {
		// 请求
		WeightSynchReq req = new WeightSynchReq();
		req.setF("1");
		req.setH(KYPreference.GetId());
		WeightItem wl = new WeightItem();
		wl.setT(weight.getTime().toString());
		wl.setW(weight.getWeight().toString());
		req.getWl().add(wl);
		// 请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG + "请求: ", reqContent);
		// 返回xml
		String resContent = HTTPClientUtils.request(
				"https://api.service.example/webservice/monitor/weight/synchronize.webservice", reqContent);
		Log.e(TAG + "响应: ", resContent);
		/** weight提交给服务器是否成功，默认为0 */
		weight.setIsComit(0);
		// An empty reply or a flag other than "0" leaves is_comit at 0. The row is still stored,
		// and updateNoComitMonitorWeight picks it up later.
		if (!"".equals(resContent)) {
			WeightSynchRes res = XMLUtils.toBean(resContent,
					WeightSynchRes.class);
			if ("0".equals(res.getF())) {
				// 提交成功，将返回的服务器生成的create_time set到本地数据库
				weight.setCreateTime(Long.valueOf(res.getWl().get(0).getCt()));
				weight.setIsComit(1);
			}
		}
		weightDatabaseHelper.insertWeight(weight);
	}

	/**
	 * 更新某条体重数据到服务器和创建时间、提交状态到本地数据库
	 */
	public void updateMonitorWeightAndUploadToServer(Weight weight) {
		// 请求
		WeightSynchReq req = new WeightSynchReq();
		req.setF("1");
		req.setH(KYPreference.GetId());
		WeightItem wl = new WeightItem();
		wl.setT(weight.getTime().toString());
		wl.setW(weight.getWeight().toString());
		req.getWl().add(wl);
		// 请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG + "请求: ", reqContent);
		// 返回xml
		String resContent = HTTPClientUtils.request(
				"https://api.service.example/webservice/monitor/weight/synchronize.webservice", reqContent);
		Log.e(TAG + "响应: ", resContent);
		/** weight提交给服务器是否成功，默认为0 */
		weight.setIsComit(0);
		if (!"".equals(resContent)) {
			WeightSynchRes res = XMLUtils.toBean(resContent,
					WeightSynchRes.class);
			if ("0".equals(res.getF())) {
				// 提交成功，将返回的服务器生成的create_time set到本地数据库
				weight.setCreateTime(Long.valueOf(res.getWl().get(0).getCt()));
				weight.setIsComit(1);
			}
		}
		// The row is found by user id and time, so it must already exist locally for this to
		// change anything.
		updateWeight(weight);
	}

	/**
	 * 提交未提交weight到服务器，并更新其提交状态到本地数据库
	 */
	public void updateNoComitMonitorWeight() {
		// Collects every pending row, newest first, and sends them all in one request; nothing is
		// sent when none are pending.
		List<Weight> list = weightDatabaseHelper.findAll("is_comit=?",
				new String[] { "0" }, "time desc", null);
		if (list.isEmpty())
			return;
		// 请求
		WeightSynchReq req = new WeightSynchReq();
		req.setF("1");
		req.setH(KYPreference.GetId());
		for (int i = 0; i < list.size(); i++) {
			Weight weight = list.get(i);
			WeightItem wl = new WeightItem();
			wl.setT(weight.getTime().toString());
			wl.setW(weight.getWeight().toString());
			req.getWl().add(wl);
		}
		// 请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG + "请求: ", reqContent);
		// 返回xml
		String resContent = HTTPClientUtils.request(
				"https://api.service.example/webservice/monitor/weight/synchronize.webservice", reqContent);
		Log.e(TAG + "响应: ", resContent);
		if (!"".equals(resContent)) {
			WeightSynchRes res = XMLUtils.toBean(resContent,
					WeightSynchRes.class);
			if ("0".equals(res.getF())) {
				// 提交成功，将返回的服务器生成的create_time set到本地数据库
				List<WeightItem> weightList = res.getWl();
				// Each returned item updates the local row with the same user id and time. Rows
				// the server does not list stay at is_comit 0 for the next run.
				for (int i = 0; i < weightList.size(); i++) {
					WeightItem weight = weightList.get(i);
					ContentValues cv = new ContentValues();
					cv.put("is_comit", 1);
					cv.put("create_time", Long.valueOf(weight.getCt()));
					weightDatabaseHelper.update(cv,
							"healthin_id=? and time=?", new String[] {
									KYPreference.GetId(), weight.getT() });
				}
			}
		}
	}

	public Boolean downloadMonitorWeight() {
		Boolean b = false;
		// 请求
		WeightSynchReq req = new WeightSynchReq();
		req.setF("2");
		req.setH(KYPreference.GetId());
		// 请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG + "请求: ", reqContent);
		// 返回xml
		String resContent = HTTPClientUtils.request(
				"https://api.service.example/webservice/monitor/weight/synchronize.webservice", reqContent);
		Log.e(TAG + "响应: ", resContent);
		// Returns false on an empty reply, or on a flag other than "0", before touching the table.
		if ("".equals(resContent)) {
			return b;
		}
		WeightSynchRes res = XMLUtils.toBean(resContent, WeightSynchRes.class);
		if ("0".equals(res.getF())) {
			b = true;
		} else {
			return b;
		}
		// 只清除已提交的体重，未提交的留待同步时上传
		SQLiteDatabase sqlite = weightDatabaseHelper.getWritableDatabase();
		sqlite.delete("weight", "is_comit=?", new String[] { "1" });
		sqlite.close();
		List<WeightItem> list = res.getWl();
		// A success with no item list still returns true, and the committed rows have already been
		// removed.
		if(list == null) return true;
		List<Weight> weightList = new ArrayList<Weight>();
		for (int i = 0; i < list.size(); i++) {
			WeightItem record = list.get(i);
			Weight weight = new Weight();
			weight.setHealthinId(KYPreference.GetId());
			// When the server gives no create time, the measurement time t takes its place.
			if (record.getCt() != null) {
				weight.setCreateTime(Long.valueOf(record.getCt()));
			} else {
				weight.setCreateTime(Long.valueOf(record.getT()));
			}
			weight.setTime(Long.valueOf(record.getT()));
			weight.setWeight(Float.valueOf(record.getW()));
			weight.setIsComit(1);
			weightList.add(weight);
		}
		// Inserted rows are marked committed, so the next upload of pending rows does not resend
		// them.
		weightDatabaseHelper.insertWeightList(weightList);
		return b;
	}

	@SuppressLint("SimpleDateFormat")
	public Weight getWeightByTime(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, so month must be zero-based. Formatting to yyyy-MM-dd and
		// parsing back drops the current time of day, leaving local midnight.
		cal.set(year, month, day);
		Date d = cal.getTime();
		// 格式化日期保留到日
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = sdf.parse(sdf.format(d));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage());
		}
		// The day spans 86,400,000 ms. lower is midnight and upper is midnight plus 86,399,999,
		// both inclusive. The latest reading in that range is returned, or null if there is none.
		Long upper = d.getTime() + 24 * 60 * 60 * 1000 - 1;
		Long lower = d.getTime();
		List<Weight> list = weightDatabaseHelper.findAll("time<=? and time >=?",
				new String[] { String.valueOf(upper), String.valueOf(lower) },
				"time desc", "1");
		if (!list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
	}

	public List<Weight> getALL() {
		return weightDatabaseHelper.findAll(null, null, "time desc", null);
	}

	/**
	 * Returns the reading with the largest time across the whole table, or null when it is empty.
	 */
	public Weight getTheNewestWeight() {
		List<Weight> list = weightDatabaseHelper.findAll(null, null,
				"time desc", "1");
		if (!list.isEmpty()) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
