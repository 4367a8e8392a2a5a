/*
 * Keeps the catalog of sport types in the sports table. Writes go through a single insert, or a
 * batch insert wrapped in one transaction, and both close the database when done. Reads return a
 * filtered list of Sports objects built without their id, or a SportsCursor for one id whose
 * getSports also fills in the id.
 */
package cn.obtelio.app.android.sports.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.sports.po.Sports;

import java.util.ArrayList;
import java.util.List;

public class SportsDatabaseHelper extends BaseDAO{

	private static final String TAG = "SportsDatabaseHelper";

	public SportsDatabaseHelper(Context context) {
		super(context);
	}

	/**
	 * 保存运动项目
	 */
	public long insertSports(Sports sports) {
		// 设置保存的内容
		ContentValues cv = new ContentValues();
		// is_gps is stored as the int flag given; SportsCursor reads it back with getInt.
		cv.put("code", sports.getCode());
		cv.put("name", sports.getName());
		cv.put("category_code", sports.getCategoryCode());
		cv.put("category_name", sports.getCategoryName());
		cv.put("retrieval_code", sports.getRetrievalCode());
		cv.put("is_gps", sports.getIsGps());

		// 保存
		Long id = getWritableDatabase().insert("sports", null, cv);
		// The id is already captured before the database is closed, so the return value is
		// unaffected.
		getWritableDatabase().close();
		return id;
	}
	
	/**
	 * 批量插入
	 * @param sportsList
	 */
	public void insertSportsList(List<Sports> sportsList) {
		// 获取数据库操作对象
		SQLiteDatabase db = getWritableDatabase();
		// 开始事务
		db.beginTransaction();
		// One transaction around all inserts avoids a separate commit per row; an exception here
		// skips setTransactionSuccessful so nothing is kept, and the transaction still ends.
		try {
			// An empty list runs no statements but still commits and closes the database.
			for (Sports sports : sportsList) {
				// The same parameterized statement is rebuilt on every iteration; only the bound
				// values change per sport.
				StringBuffer sqlBuffer = new StringBuffer();
				sqlBuffer.append("insert into ").append("sports").append(" (")
						.append("code").append(", ").append("name").append(", ")
						.append("category_code").append(", ").append("category_name").append(", ")
						.append("retrieval_code").append(", ").append("is_gps")
						.append(") values (?, ?, ?, ?, ?, ?);");
				// The bound values must follow the column order in the statement: code, name,
				// category_code, category_name, retrieval_code, is_gps.
				db.execSQL(sqlBuffer.toString(), new Object[] { sports.getCode(), sports.getName(),
						sports.getCategoryCode(), sports.getCategoryName(),
						sports.getRetrievalCode(), sports.getIsGps() });
			}
			// 设置事务成功完成
			db.setTransactionSuccessful();
		} finally {
			// 结束事务
			db.endTransaction();
			// 关闭数据库
			db.close();
		}
	}



	/**
	 * 查询表的所有数据
	 */
	public List<Sports> findAll(String selection, String[] selectionArgs, String orderBy, String limit) {
		// A null limit selects the query overload without a LIMIT, as in
		// MonitorSportsDatabaseHelper.find.
		Cursor cursor = null;
		if(limit == null){
			cursor = getReadableDatabase().query("sports", null, selection,selectionArgs, null, null, orderBy);
		}else{
			cursor = getReadableDatabase().query("sports", null, selection,selectionArgs, null, null, orderBy, limit);
		}
		List<Sports> list = new ArrayList<Sports>();
		// 判断是否存在一行数据
		if (cursor.getCount() == 0){
			cursor.close();
			return list;
		}

		while (cursor.moveToNext()) {
			Sports sports = new Sports();
			// The id column is not read here, so objects from findAll have no id set; use
			// getSports for one that does.
			sports.setCode(cursor.getString(cursor.getColumnIndex("code")));
			sports.setName(cursor.getString(cursor.getColumnIndex("name")));
			sports.setCategoryCode(cursor.getString(cursor.getColumnIndex("category_code")));
			sports.setCategoryName(cursor.getString(cursor.getColumnIndex("category_name")));
			sports.setRetrievalCode(cursor.getString(cursor.getColumnIndex("retrieval_code")));
			sports.setIsGps(cursor.getInt(cursor.getColumnIndex("is_gps")));

			list.add(sports);
		}

		cursor.close();
		return list;
	}
	
	/**
	 * 按ID获取一个运动项目
	 * @param id
	 */
	public SportsCursor getSports(long id) {
		// The id is matched exactly with limit "1", so the cursor has zero or one row. The caller
		// must move to it before getSports and close it afterwards.
		Cursor wrapped = getReadableDatabase().query(("sports"), null,"id" + " = ?", new String[] { String.valueOf(id) }, null,null, null, "1");
		return new SportsCursor(wrapped);
	}


	
	/**
	 * Wraps a sports-table cursor so the current row can be turned into a Sports object.
	 */
	public static class SportsCursor extends CursorWrapper{
		public SportsCursor(Cursor c) {
			super(c);
		}
		
		/**
		 * 将当前行的数据转换为运动对象
		 * @return
		 */
		public Sports getSports() {
			// 判断是否存在一行数据
			if (isBeforeFirst() || isAfterLast())
				return null;			
			Sports sports = new Sports();
			// Unlike findAll, the row id is copied into the object here.
			sports.setId(getLong(getColumnIndex("id")));
			sports.setCategoryCode(getString(getColumnIndex("category_code")));
			sports.setCategoryName(getString(getColumnIndex("category_name")));
			sports.setCode(getString(getColumnIndex("code")));
			sports.setName(getString(getColumnIndex("name")));
			sports.setRetrievalCode(getString(getColumnIndex("retrieval_code")));
			sports.setIsGps(getInt(getColumnIndex("is_gps")));
			return sports;
		}
	}

}
