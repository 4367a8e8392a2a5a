/*
 * Stores and loads diet records in SQLite as one parent row in monitor_diet plus child rows in
 * monitor_diet_image and monitor_diet_recipe. The child rows are linked through monitor_diet_id.
 * Inserting writes the parent first so its generated id can key the children, and deleting removes
 * the children before the parent. The read methods rebuild each record by running one child query
 * per table for every parent row. Database handles come from the inherited getWritableDatabase and
 * getReadableDatabase; the write methods close their handle, while the read methods close only
 * their cursors.
 */
package cn.obtelio.app.android.diet.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.po.MonitorDietImage;
import cn.obtelio.app.android.diet.po.MonitorDietRecipe;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on three tables whose child rows depend on the parent's id, so changes that touch ids must
 * keep the three tables consistent.
 */
public class MonitorDietDatabaseHelper extends BaseDAO {

	/** 日志标记 **/
	private static final String TAG = "MonitorDietDatabaseHelper";

	public MonitorDietDatabaseHelper(Context context) {
		super(context);
	}

	/**
	 * 插入一个数据
	 * 
	 * @param monitorDiet
	 * @return
	 */
	public long insertMonitorDiet(MonitorDiet monitorDiet) {
		// Every column is copied from the bean's getters; the id column is left out so that SQLite
		// assigns it.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("healthin_id", monitorDiet.getHealthinId());
		cv.put("create_time", monitorDiet.getCreateTime());
		cv.put("description", monitorDiet.getDescription());
		cv.put("time", monitorDiet.getTime());
		cv.put("meal_type", monitorDiet.getMealType());
		cv.put("evaluation", monitorDiet.getEvaluation());
		cv.put("calories", monitorDiet.getCalorie());
		cv.put("position", monitorDiet.getPosition());
		cv.put("location", monitorDiet.getLocation());
		cv.put("is_comit", monitorDiet.getIsComit());

		// SQLiteDatabase.insert returns the new rowid, or -1 on error. The boxed value is written
		// into every child row below and returned to the caller.
		Long id = db.insert("monitor_diet", null, cv);

		// 插入饮食图片表
		List<MonitorDietImage> monitorDietImageList = monitorDiet
				.getMonitorDietImageList();
		// Both child lists must be non-null, since size() is called on them; an empty list inserts
		// no child rows. No transaction wraps these inserts, so each row is committed on its own.
		for (int i = 0; i < monitorDietImageList.size(); i++) {
			MonitorDietImage monitorDietImage = monitorDietImageList.get(i);
			ContentValues cvs = new ContentValues();
			cvs.put("monitor_diet_id", id);
			cvs.put("path", monitorDietImage.getPath());
			cvs.put("thumPath", monitorDietImage.getThumPath());
			db.insert("monitor_diet_image", null, cvs);
		}

		// 插入饮食菜谱表
		List<MonitorDietRecipe> foodRecipeList = monitorDiet.getMonitorDietRecipeList();
		// Logs the whole recipe list at error level on every insert.
		Log.e("-----> ", "--->  插入数据--》" + foodRecipeList.toString());
		for (int i = 0; i < foodRecipeList.size(); i++)
		{
			MonitorDietRecipe foodRecipeBase = foodRecipeList.get(i);
			ContentValues values = new ContentValues();
			values.put("monitor_diet_id", id);
			values.put("recipe_code",foodRecipeBase.getRecipeCode());
			values.put("recipe_name",foodRecipeBase.getRecipeName());
			values.put("recipe_count",foodRecipeBase.getRecipeCount());
			values.put("recipe_unit", foodRecipeBase.getRecipeUnit());
			db.insert("monitor_diet_recipe", null, values);
		}
		// The handle is closed once all rows are written. Later calls fetch a handle again through
		// the inherited getters.
		db.close();

		return id;
	}

	public void insertFoodBaseList(List<MonitorDiet> monitorDietList) {


	}

	/**
	 * 删除一个数据
	 * 
	 * @param monitorDiet
	 * @return
	 */
	public Boolean delete(MonitorDiet monitorDiet) {
		// Child rows go first and the parent row last. Only the parent's delete count decides the
		// result, so a record whose parent row is already gone returns false even when child rows
		// were removed.
		SQLiteDatabase db = getWritableDatabase();
		
		// 删除饮食条目菜谱表
		db.delete(
				"monitor_diet_recipe",
				"monitor_diet_id=?",
				new String[] { String.valueOf(monitorDiet.getId()) });

		// 删除饮食条目图片表
		db.delete(
				"monitor_diet_image",
				"monitor_diet_id=?",
				new String[] { String.valueOf(monitorDiet.getId()) });

		// 删除饮食条目表
		int count = db.delete(
				"monitor_diet",
				"id=?",
				new String[] { String.valueOf(monitorDiet.getId()) });
		db.close();

		return count == 0 ? false : true;
	}

	/**
	 * 修改一个数据
	 * 
	 * @param cv
	 * @param whereClause
	 * @param whereArgs
	 */
	public Boolean update(ContentValues cv, String whereClause,
			String[] whereArgs) {
		// whereClause and whereArgs go to SQLiteDatabase.update unchanged, so a null whereClause
		// changes every monitor_diet row. For example, "id=?" with {"5"} targets one record. The
		// method returns true when at least one row changed.
		int rowChageNum = getWritableDatabase().update(
				"monitor_diet", cv, whereClause,
				whereArgs);
		// A second getWritableDatabase call supplies the handle that is closed.
		getWritableDatabase().close();
		return rowChageNum == 0 ? false : true;
	}

	/**
	 * 修改饮食图片一个数据
	 */
	public Boolean updateImage(ContentValues cv, String whereClause,
			String[] whereArgs) {
		// Same contract as update, but on monitor_diet_image. For example, "monitor_diet_id=?"
		// rewrites every image of one record.
		int rowChageNum = getWritableDatabase().update(
				"monitor_diet_image", cv, whereClause,
				whereArgs);
		getWritableDatabase().close();
		return rowChageNum == 0 ? false : true;
	}

	/**
	 * 获取所有的数据
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public List<MonitorDiet> findAll(String selection,
			String[] selectionArgs, String orderBy, String limit) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor;
		// A null limit selects the query overload without a limit. Otherwise limit is passed as
		// the LIMIT text: "10" returns at most ten parent rows in orderBy order.
		if (limit == null) {
			cursor = db.query("monitor_diet", null,
					selection, selectionArgs, null, null, orderBy);
		} else {
			cursor = db.query("monitor_diet", null,
					selection, selectionArgs, null, null, orderBy, limit);
		}
		List<MonitorDiet> list = new ArrayList<MonitorDiet>();
		// An empty result skips the loop and returns an empty list, never null.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				// A new MonitorDiet must already hold mutable image and recipe lists, because
				// children are appended through their getters.
				MonitorDiet monitorDiet = new MonitorDiet();
				monitorDiet
						.setId(cursor.getLong(cursor
								.getColumnIndex("id")));
				monitorDiet
						.setHealthinId(cursor.getString(cursor
								.getColumnIndex("healthin_id")));
				monitorDiet
						.setCreateTime(cursor.getLong(cursor
								.getColumnIndex("create_time")));
				monitorDiet
						.setDescription(cursor.getString(cursor
								.getColumnIndex("description")));
				monitorDiet
						.setTime(cursor.getLong(cursor
								.getColumnIndex("time")));
				monitorDiet
						.setMealType(cursor.getString(cursor
								.getColumnIndex("meal_type")));
				monitorDiet
						.setEvaluation(cursor.getString(cursor
								.getColumnIndex("evaluation")));
				monitorDiet
						.setCalorie(cursor.getFloat(cursor
								.getColumnIndex("calories")));
				monitorDiet
						.setPosition(cursor.getString(cursor
								.getColumnIndex("position")));
				monitorDiet
						.setLocation(cursor.getString(cursor
								.getColumnIndex("location")));
				monitorDiet
						.setIsComit(cursor.getInt(cursor
								.getColumnIndex("is_comit")));

				// 向记录存入所有的图片
				Cursor cursorImage = db.query(
						"monitor_diet_image", null,
						"monitor_diet_id=?", new String[] { monitorDiet.getId()
								.toString() }, null, null, null);
				// Each parent row costs two extra queries, one per child table. Image rows come
				// back in no set order, and each image reads its monitor_diet_id from its own row.
				while (cursorImage.moveToNext()) {
					MonitorDietImage monitorDietImage = new MonitorDietImage();
					monitorDietImage
							.setMonitorDietId(cursorImage.getLong(cursorImage
									.getColumnIndex("monitor_diet_id")));
					monitorDietImage
							.setPath(cursorImage.getString(cursorImage
									.getColumnIndex("path")));
					monitorDietImage
							.setThumPath(cursorImage.getString(cursorImage
									.getColumnIndex("thumPath")));
					monitorDiet.getMonitorDietImageList().add(monitorDietImage);
				}
				cursorImage.close();

				// 向记录存入所有的菜谱
				Cursor cursor_FoodBase = db.query("monitor_diet_recipe", null,
						"monitor_diet_id=?", new String[]
						{monitorDiet.getId().toString()}, null, null, "recipe_name asc");
					// Recipes are ordered by recipe_name ascending. Their monitorDietId is copied
					// from the parent, not read from the row.
					while(cursor_FoodBase.moveToNext())
					{
						MonitorDietRecipe monitorDietFoodRecipe = new MonitorDietRecipe();
						monitorDietFoodRecipe.setMonitorDietId(monitorDiet.getId());
						monitorDietFoodRecipe.setRecipeCode(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_code")));
						monitorDietFoodRecipe.setRecipeName(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_name")));
						monitorDietFoodRecipe.setRecipeCount(cursor_FoodBase.getFloat(cursor_FoodBase.getColumnIndex("recipe_count")));
						monitorDietFoodRecipe.setRecipeUnit(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_unit")));
						monitorDiet.getMonitorDietRecipeList().add(monitorDietFoodRecipe);
					}
				cursor_FoodBase.close();

				list.add(monitorDiet);
			}
		}
		// Child cursors are closed for each parent row, and the main cursor is closed here. The
		// database handle is left open.
		cursor.close();
		return list;
	}

	/**
	 * 根据ID获取一个数据
	 * 
	 * @param id
	 * @return
	 */
	public MonitorDiet findById(Long id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("monitor_diet", null,
				"id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		MonitorDiet monitorDiet = null;
		// The count check plus a single moveToNext means only the first matching row is read.
		if (cursor.getCount() != 0) {
			if (cursor.moveToNext()) {
				monitorDiet = new MonitorDiet();
				monitorDiet
						.setId(cursor.getLong(cursor
								.getColumnIndex("id")));
				monitorDiet
						.setHealthinId(cursor.getString(cursor
								.getColumnIndex("healthin_id")));
				monitorDiet
						.setCreateTime(cursor.getLong(cursor
								.getColumnIndex("create_time")));
				monitorDiet
						.setDescription(cursor.getString(cursor
								.getColumnIndex("description")));
				monitorDiet
						.setTime(cursor.getLong(cursor
								.getColumnIndex("time")));
				monitorDiet
						.setMealType(cursor.getString(cursor
								.getColumnIndex("meal_type")));
				monitorDiet
						.setEvaluation(cursor.getString(cursor
								.getColumnIndex("evaluation")));
				monitorDiet
						.setCalorie(cursor.getFloat(cursor
								.getColumnIndex("calories")));
				monitorDiet
						.setPosition(cursor.getString(cursor
								.getColumnIndex("position")));
				monitorDiet
						.setLocation(cursor.getString(cursor
								.getColumnIndex("location")));
				monitorDiet
						.setIsComit(cursor.getInt(cursor
								.getColumnIndex("is_comit")));

				// 向记录存入所有的图片
				Cursor cursorImage = db.query(
						"monitor_diet_image", null,
						"monitor_diet_id=?", new String[] { monitorDiet.getId()
								.toString() }, null, null, null);
				// Children load the same way as in findAll: images in no set order, recipes by
				// recipe_name.
				while (cursorImage.moveToNext()) {
					MonitorDietImage monitorDietImage = new MonitorDietImage();
					monitorDietImage
							.setMonitorDietId(cursorImage.getLong(cursorImage
									.getColumnIndex("monitor_diet_id")));
					monitorDietImage
							.setPath(cursorImage.getString(cursorImage
									.getColumnIndex("path")));
					monitorDietImage
							.setThumPath(cursorImage.getString(cursorImage
									.getColumnIndex("thumPath")));

					monitorDiet.getMonitorDietImageList().add(monitorDietImage);
				}
				cursorImage.close();

				// 向记录存入所有的菜谱
				Cursor cursor_FoodBase = db.query("monitor_diet_recipe",null,
						"monitor_diet_id=?", new String[]{monitorDiet.getId().toString()},null,null,"recipe_name asc");
				while (cursor_FoodBase.moveToNext())
				{
					MonitorDietRecipe monitorDietFoodRecipe = new MonitorDietRecipe();
					monitorDietFoodRecipe.setMonitorDietId(monitorDiet.getId());
					monitorDietFoodRecipe.setRecipeCode(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_code")));
					monitorDietFoodRecipe.setRecipeName(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_name")));
					monitorDietFoodRecipe.setRecipeCount(cursor_FoodBase.getFloat(cursor_FoodBase.getColumnIndex("recipe_count")));
					monitorDietFoodRecipe.setRecipeUnit(cursor_FoodBase.getString(cursor_FoodBase.getColumnIndex("recipe_unit")));
					monitorDiet.getMonitorDietRecipeList().add(monitorDietFoodRecipe);
				}
				cursor_FoodBase.close();
			}
		}
		// Returns null when no row has this id. The database handle stays open, as in findAll.
		cursor.close();
		return monitorDiet;
	}
}
