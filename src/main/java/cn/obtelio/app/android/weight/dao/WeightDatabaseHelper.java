/*
 * Reads and writes rows of the weight table through the database BaseDAO provides, mapping each
 * row to a Weight by column name. Each method gets its own database handle and closes it before
 * returning. The one exception is findAll on an empty result, which closes only the cursor.
 */
package cn.obtelio.app.android.weight.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.weight.po.Weight;

import java.util.ArrayList;
import java.util.List;

public class WeightDatabaseHelper extends BaseDAO {
	
	private static final String TAG = "WeightDatabaseHelper";
	
	public WeightDatabaseHelper(Context context) {
		super(context);
	}	
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; the Weight's own id is not
	 * set here.
	 */
	public long insertWeight(Weight weight) {
		ContentValues cv = new ContentValues();
		cv.put("healthin_id", weight.getHealthinId());
		cv.put("create_time", weight.getCreateTime());
		cv.put("time", weight.getTime());
		cv.put("weight", weight.getWeight());
		cv.put("is_comit", weight.getIsComit());
		Long id = getWritableDatabase().insert("weight", null, cv);
		getWritableDatabase().close();
		return id;
	}
	
	public void insertWeightList(List<Weight> weightList) {
		SQLiteDatabase db = getWritableDatabase();
		// All rows go in one transaction, so the list is committed as a whole; an empty list
		// commits nothing.
		db.beginTransaction();  // 手动设置开始事务   
		for (Weight weight : weightList) {
			StringBuffer sqlBuffer = new StringBuffer(); 
			sqlBuffer.append("insert into ").append("weight")
			.append(" (").append("healthin_id").append(", ").append("create_time")
			.append(", ").append("time").append(", ")
			.append("weight").append(", ").append("is_comit")
			.append(") values (?, ?, ?, ?, ?);");
			// 参数绑定，避免拼接 SQL
			db.execSQL(sqlBuffer.toString(), new Object[] { weight.getHealthinId(),
					weight.getCreateTime(), weight.getTime(), weight.getWeight(),
					weight.getIsComit() });
		}
		db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交    
		db.endTransaction();        //处理完成
		db.close();
	}	
	
	/**
	 * Returns true when at least one row matched whereClause and was changed.
	 */
	public Boolean update(ContentValues cv, String whereClause, String[] whereArgs) {
		int rowChageNum = getWritableDatabase().update("weight", cv, whereClause, whereArgs);
		getWritableDatabase().close();
		return rowChageNum != 0;
	}
	
	/**
	 * A null limit uses the query overload without one; a limit such as "1" keeps only the first
	 * row after orderBy. Each row becomes a new Weight, so the list keeps the cursor's order.
	 */
	public List<Weight> findAll(String selection, String[] selectionArgs, String orderBy, String limit) {
		Cursor cursor;
		if(limit == null) {
			cursor = getReadableDatabase().query("weight", null, selection, selectionArgs, null, null, orderBy);
		} else {
			cursor = getReadableDatabase().query("weight", null, selection, selectionArgs, null, null, orderBy, limit);
		}
		List<Weight> list = new ArrayList<Weight>();
		if(cursor.getCount() == 0) {
			cursor.close();
			return list;
		}
		Weight weight;
		while(cursor.moveToNext()) {
			weight = new Weight();
			weight.setHealthinId(cursor.getString(cursor.getColumnIndex("healthin_id")));
			weight.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
			weight.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			weight.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
			weight.setIsComit(cursor.getInt(cursor.getColumnIndex("is_comit")));
			list.add(weight);
		}
		cursor.close();
		getReadableDatabase().close();
		return list;
	}

	
}
