/*
 * Defines the on-device SQLite schema for instant messages, diet records with their images and
 * dishes, a sport catalogue, exercise records with GPS track points, weight entries and alarms,
 * and creates or replaces it. Table and column names live in public constants so other data-access
 * code can build queries from the same strings the table definitions use. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when the version given to the constructor rises; onUpgrade
 * drops each table and then calls onCreate, so both methods must list the same tables. Both
 * methods also write flags through KYPreference.
 */
package cn.obtelio.app.android.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.obtelio.app.android.common.OtherUtils;

import com.zenrolix.data.KYPreference;

/**
 * Constructing an instance does not touch the database; the first getReadableDatabase or
 * getWritableDatabase call on it is what runs onCreate or onUpgrade.
 */
public class BaseDAO extends SQLiteOpenHelper {
	private static final String TAG = "BaseDAO";

	/**
	 * A plain file name, so the database sits in the app's private databases directory; changing
	 * it opens a new empty database instead of migrating the old one.
	 */
	public static final String DB_NAME = "healthin";

	/**
	 * Key name for every table that has its own autoincrement key except the IM table; the image,
	 * recipe and location tables point at this column in their parent table.
	 */
	public static final String COLUMN_PRIMARY_KEY = "id";

	// IM信息表
	public static final String TABLE_IM_MESSAGE = "IM_Massage";
	/**
	 * Declared integer primary key autoincrement, so SQLite hands out increasing ids and does not
	 * reuse the ids of deleted rows.
	 */
	public static final String COLUMN_IM_MESSAGE_ID = "IM_Massage_id";
	public static final String COLUMN_IM_MESSAGE_FROMID = "IM_Massage_from_healthin_id";
	public static final String COLUMN_IM_MESSAGE_TOID = "IM_Massage_to_healthin_id";
	public static final String COLUMN_IM_MASSAGE_TYPE = "IM_Massage_type";
	public static final String COLUMN_IM_MASSAGE_ComMeg = "IM_Massage_message_ComMeg";
	public static final String COLUMN_IM_MASSAGE_CONTENT = "IM_Massage_content";
	public static final String COLUMN_IM_MASSAGE_CREATE_TIME = "IM_Massage_message_create_time";
	public static final String COLUMN_IM_MASSAGE_MEDIA_ID = "IM_Massage_message_media_id";

	// 监测饮食表
	public static final String TABLE_MONITOR_DIET = "monitor_diet";
	public static final String COLUMN_MONITOR_DIET_HEALTHIN_ID = "healthin_id";
	public static final String COLUMN_MONITOR_DIET_CREATE_TIME = "create_time";
	public static final String COLUMN_MONITOR_DIET_DESCRIPTION = "description";
	public static final String COLUMN_MONITOR_DIET_TIME = "time";
	public static final String COLUMN_MONITOR_DIET_MEAL_TYPE = "meal_type";
	public static final String COLUMN_MONITOR_DIET_EVALUATION = "evaluation";
	public static final String COLUMN_MONITOR_DIET_CALORIES = "calories";
	public static final String COLUMN_MONITOR_DIET_POSITION = "position";
	public static final String COLUMN_MONITOR_DIET_LOCATION = "location";
	/**
	 * The is_comit columns are smallint, which SQLite gives INTEGER affinity; the meaning of each
	 * value is set by the code that writes the rows.
	 */
	public static final String COLUMN_MONITOR_DIET_IS_COMIT = "is_comit";
	/**
	 * Both the image and recipe tables use this column as their link to the diet table's id, and
	 * neither has a key of its own, so one diet record can own many image rows and many dish rows.
	 */
	public static final String COLUMN_MONITOR_DIET_IMAGE_ID = "monitor_diet_id";
	/** COLUMN_MONITOR_DIET_IMAGE_ID的值与COLUMN_MONITOR_DIET_RECIPE_ID相同 */
	/** COLUMN_MONITOR_DIET_RECIPE_ID的值与COLUMN_MONITOR_DIET_IMAGE_ID相同 */
	public static final String COLUMN_MONITOR_DIET_RECIPE_ID = "monitor_diet_id"; // TODO:
																					// FOREIGN_KEY
	// 监测饮食配图表
	public static final String TABLE_MONITOR_DIET_IMAGE = "monitor_diet_image";
	/**
	 * Paths are declared varchar(200), but SQLite does not enforce declared lengths, so a longer
	 * path is stored whole.
	 */
	public static final String COLUMN_MONITOR_DIET_IMAGE_PATH = "path";
	public static final String COLUMN_MONITOR_DIET_IMAGE_THUM_PATH = "thumPath";

	// 监测饮食菜肴表
	public static final String TABLE_MONITOR_DIET_RECIPE = "monitor_diet_recipe";
	public static final String COLUMN_MONITOR_DIET_RECIPE_CODE = "recipe_code";
	public static final String COLUMN_MONITOR_DIET_RECIPE_NAME = "recipe_name";
	public static final String COLUMN_MONITOR_DIET_RECIPE_COUNT = "recipe_count";
	public static final String COLUMN_MONITOR_DIET_RECIPE_UNIT = "recipe_unit";

	// 运动项目表
	public static final String TABLE_SPORTS = "sports";
	public static final String COLUMN_SPORTS_CODE = "code";
	public static final String COLUMN_SPORTS_NAME = "name";
	public static final String COLUMN_SPORTS_CATEGORY_CODE = "category_code";
	public static final String COLUMN_SPORTS_CATEGORY_NAME = "category_name";
	public static final String COLUMN_SPORTS_RETRIEVAL_CODE = "retrieval_code";
	public static final String COLUMN_SPORTS_IS_GPS = "is_gps";

	// 监测运动表
	public static final String TABLE_MONITOR_SPORTS = "monitor_sports";
	public static final String COLUMN_MONITOR_SPORTS_HEALTHIN_ID = "healthin_id";
	public static final String COLUMN_MONITOR_SPORTS_CREATE_TIME = "create_time";
	public static final String COLUMN_MONITOR_SPORTS_DESCRIPTION = "description";
	public static final String COLUMN_MONITOR_SPORTS_SPORT_CODE = "sport_code";
	public static final String COLUMN_MONITOR_SPORTS_SPORT_NAME = "sport_name";
	public static final String COLUMN_MONITOR_SPORTS_START_TIME = "start_time";
	public static final String COLUMN_MONITOR_SPORTS_END_TIME = "end_time";
	public static final String COLUMN_MONITOR_SPORTS_LASTING_TIME = "lasting_time";
	public static final String COLUMN_MONITOR_SPORTS_IS_GPS = "is_gps";
	public static final String COLUMN_MONITOR_SPORTS_DISTANCE = "distance";
	public static final String COLUMN_MONITOR_SPORTS_AVERAGE_PACE = "average_pace";
	public static final String COLUMN_MONITOR_SPORTS_MAX_PACE = "max_pace";
	public static final String COLUMN_MONITOR_SPORTS_MIN_PACE = "min_pace";
	public static final String COLUMN_MONITOR_SPORTS_CALORIES = "calories";
	public static final String COLUMN_MONITOR_SPORTS_EVALUATION = "evaluation";
	public static final String COLUMN_MONITOR_SPORTS_IS_COMIT = "is_comit";

	// 监测运动轨迹表
	public static final String TABLE_MONITOR_SPORTS_LOCATION = "monitor_sports_location";
	/**
	 * Ties each track point to a monitor_sports row; this table has no key of its own, so a
	 * session's track is every row carrying that id.
	 */
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_MONITOR_SPORTS_ID = "monitor_sports_id";// TODO:
																										// FOREIGN_KEY
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_TIMESTAMP = "timestamp";
	/**
	 * This and the following measurements are declared real, so SQLite stores them as 8-byte
	 * floating point values.
	 */
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_LONGITUDE = "longitude";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_LATITUDE = "latitude";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_ALTITUDE = "altitude";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_ACCURACY = "accuracy";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_BEARING = "bearing";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_SPEED = "speed";
	public static final String COLUMN_MONITOR_SPORTS_LOCATION_PROVIDER = "provider";

	// 体重表
	public static final String TABLE_WEIGHT = "weight";
	/**
	 * Same column names as in the diet and sports tables but separate constants, so one table's
	 * column can be renamed without touching the others.
	 */
	public static final String COLUMN_WEIGHT_HEALTHIN_ID = "healthin_id";
	public static final String COLUMN_WEIGHT_CREATE_TIME = "create_time";
	public static final String COLUMN_WEIGHT_TIME = "time";
	public static final String COLUMN_WEIGHT_WEIGHT = "weight";
	public static final String COLUMN_WEIGHT_DESCRIPTION = "description";
	public static final String COLUMN_WEIGHT_IS_COMIT = "is_comit";

	// 提醒表
	public static final String TABLE_ALARM = "alarm";
	public static final String COLUMN_ALARM_HEALTHIN_ID = "healthin_id";
	public static final String COLUMN_ALARM_TYPE = "type";
	public static final String COLUMN_ALARM_TIME = "time";
	public static final String COLUMN_ALARM_TITLE = "title";
	public static final String COLUMN_ALARM_DESCRIPTION = "description";
	public static final String COLUMN_ALARM_IS_ON = "is_on";


	public BaseDAO(Context context) {
		// The schema version comes from OtherUtils.getAppVersionCode, so any change in that number
		// counts as a schema change: a higher value runs onUpgrade and wipes the tables, and a
		// lower value reaches the default onDowngrade, which throws. The superclass rejects a
		// value below 1 with IllegalArgumentException, and the null factory selects the default
		// cursor factory.
		super(context, DB_NAME, null, OtherUtils.getAppVersionCode(context));
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any execSQL throws, none of the
	 * tables persist, the version is not stored and the next open tries again. Each table is built
	 * from the column constants, logged, then executed; if not exists leaves an already existing
	 * table untouched on a repeat call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// IM信息表
		StringBuffer ImMessageSQL = new StringBuffer();
		// Declared types follow SQLite affinity rules, not fixed sizes: varchar gives TEXT,
		// integer and smallint give INTEGER, and Boolean, long and decimal give NUMERIC, so a
		// value 12345 written to the long create-time column is still stored as an integer.
		ImMessageSQL.append("create table if not exists ")
				.append(TABLE_IM_MESSAGE).append(" (").append(COLUMN_IM_MESSAGE_ID)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_IM_MESSAGE_FROMID).append(" varchar(20), ")
				.append(COLUMN_IM_MESSAGE_TOID).append(" varchar(20), ")
				.append(COLUMN_MONITOR_DIET_TIME).append(" integer, ")
				.append(COLUMN_IM_MASSAGE_TYPE).append(" varchar(20), ")
				.append(COLUMN_IM_MASSAGE_ComMeg).append(" Boolean, ")
				.append(COLUMN_IM_MASSAGE_CONTENT).append(" varchar(500), ")
				.append(COLUMN_IM_MASSAGE_CREATE_TIME).append(" long, ")
				.append(COLUMN_IM_MASSAGE_MEDIA_ID).append(" varchar(20))");
		Log.d(TAG, "新建IM 咨询： " + ImMessageSQL.toString());
		db.execSQL(ImMessageSQL.toString());

		// 监测饮食表
		StringBuffer monitorDietSQL = new StringBuffer();
		monitorDietSQL.append("create table if not exists ")
				.append(TABLE_MONITOR_DIET).append(" (").append(COLUMN_PRIMARY_KEY)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_MONITOR_DIET_HEALTHIN_ID).append(" varchar(20), ")
				.append(COLUMN_MONITOR_DIET_CREATE_TIME).append(" integer, ")
				.append(COLUMN_MONITOR_DIET_DESCRIPTION).append(" " + "varchar(1000), ")
				.append(COLUMN_MONITOR_DIET_TIME).append(" integer, ")
				.append(COLUMN_MONITOR_DIET_MEAL_TYPE).append(" varchar(10), ")
				.append(COLUMN_MONITOR_DIET_EVALUATION).append(" varchar(1000), ")
				.append(COLUMN_MONITOR_DIET_CALORIES).append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_DIET_POSITION).append(" varchar(500), ")
				.append(COLUMN_MONITOR_DIET_LOCATION).append(" varchar(500), ")
				.append(COLUMN_MONITOR_DIET_IS_COMIT).append(" smallint)");
		Log.d(TAG, "新建饮食监测表： " + monitorDietSQL.toString());
		db.execSQL(monitorDietSQL.toString());

		// 监测饮食配图表
		StringBuffer monitorDietImageSQL = new StringBuffer();
		// The references clause names monitor_diet(id), but SQLite checks it only when foreign key
		// enforcement is switched on for the connection; otherwise an image row can hold any id.
		monitorDietImageSQL.append("create table if not exists ")
				.append(TABLE_MONITOR_DIET_IMAGE).append(" (")
				.append(COLUMN_MONITOR_DIET_IMAGE_ID).append(" integer references ")
				.append(TABLE_MONITOR_DIET).append("(").append(COLUMN_PRIMARY_KEY)
				.append("), ").append(COLUMN_MONITOR_DIET_IMAGE_PATH)
				.append(" varchar(200), ")
				.append(COLUMN_MONITOR_DIET_IMAGE_THUM_PATH)
				.append(" varchar(200))");
		Log.d(TAG, "新建饮食监测配图表： " + monitorDietImageSQL.toString());
		db.execSQL(monitorDietImageSQL.toString());

		// 监测饮食菜肴表
		StringBuffer monitorDietRecipeSQL = new StringBuffer();
		// Dish rows use the same monitor_diet_id column and reference as the image table;
		// recipe_count is decimal(10,2), which SQLite does not round, so 1.125 is kept as 1.125.
		monitorDietRecipeSQL.append("create table if not exists ")
				.append(TABLE_MONITOR_DIET_RECIPE).append(" (")
				.append(COLUMN_MONITOR_DIET_RECIPE_ID)
				.append(" integer references ").append(TABLE_MONITOR_DIET)
				.append("(").append(COLUMN_PRIMARY_KEY).append("), ")
				.append(COLUMN_MONITOR_DIET_RECIPE_CODE).append(" varchar(50), ")
				.append(COLUMN_MONITOR_DIET_RECIPE_NAME).append(" varchar(50), ")
				.append(COLUMN_MONITOR_DIET_RECIPE_COUNT)
				.append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_DIET_RECIPE_UNIT).append(" varchar(50))");
		Log.d(TAG, "新建饮食监测菜肴表： " + monitorDietRecipeSQL.toString());
		db.execSQL(monitorDietRecipeSQL.toString());

		// 运动项目表
		StringBuffer sportsSQL = new StringBuffer();
		// Codes are varchar(10) with TEXT affinity, so a code written as the string 007 keeps its
		// leading zeros instead of becoming 7.
		sportsSQL.append("create table if not exists ").append(TABLE_SPORTS)
				.append(" (").append(COLUMN_PRIMARY_KEY)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_SPORTS_CODE).append(" varchar(10), ")
				.append(COLUMN_SPORTS_NAME).append(" varchar(50), ")
				.append(COLUMN_SPORTS_CATEGORY_CODE).append(" varchar(10), ")
				.append(COLUMN_SPORTS_CATEGORY_NAME).append(" varchar(50), ")
				.append(COLUMN_SPORTS_RETRIEVAL_CODE).append(" varchar(50), ")
				.append(COLUMN_SPORTS_IS_GPS).append(" smallint)");
		Log.d(TAG, "新建运动项目表： " + sportsSQL.toString());
		db.execSQL(sportsSQL.toString());

		// 监测运动表
		StringBuffer monitorSportsSQL = new StringBuffer();
		// distance is integer while the paces and calories are decimal; INTEGER affinity converts
		// only whole values, so a distance of 3.5 is kept as a real number rather than cut to 3.
		monitorSportsSQL.append("create table if not exists ")
				.append(TABLE_MONITOR_SPORTS).append(" (")
				.append(COLUMN_PRIMARY_KEY)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_MONITOR_SPORTS_HEALTHIN_ID)
				.append(" varchar(20), ")
				.append(COLUMN_MONITOR_SPORTS_CREATE_TIME)
				.append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_DESCRIPTION)
				.append(" varchar(200), ")
				.append(COLUMN_MONITOR_SPORTS_SPORT_CODE)
				.append(" varchar(10), ")
				.append(COLUMN_MONITOR_SPORTS_SPORT_NAME)
				.append(" varchar(50), ")
				.append(COLUMN_MONITOR_SPORTS_START_TIME).append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_END_TIME).append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_LASTING_TIME).append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_IS_GPS).append(" smallint, ")
				.append(COLUMN_MONITOR_SPORTS_DISTANCE).append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_AVERAGE_PACE)
				.append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_SPORTS_MAX_PACE).append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_SPORTS_MIN_PACE).append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_SPORTS_CALORIES).append(" decimal(10,2), ")
				.append(COLUMN_MONITOR_SPORTS_EVALUATION)
				.append(" varchar(100), ")
				.append(COLUMN_MONITOR_SPORTS_IS_COMIT).append(" smallint)");
		Log.d(TAG, "新建运动监测表： " + monitorSportsSQL.toString());
		db.execSQL(monitorSportsSQL.toString());

		// 监测运动轨迹表
		StringBuffer sportsLocationSQL = new StringBuffer();
		sportsLocationSQL.append("create table if not exists ")
				.append(TABLE_MONITOR_SPORTS_LOCATION).append(" (")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_MONITOR_SPORTS_ID)
				.append(" integer references ").append(TABLE_MONITOR_SPORTS)
				.append("(").append(COLUMN_PRIMARY_KEY).append("), ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_TIMESTAMP)
				.append(" integer, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_LONGITUDE)
				.append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_LATITUDE)
				.append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_ALTITUDE)
				.append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_ACCURACY)
				.append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_BEARING)
				.append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_SPEED).append(" real, ")
				.append(COLUMN_MONITOR_SPORTS_LOCATION_PROVIDER)
				.append(" varchar(50))");
		// The drop in onUpgrade removes this table before monitor_sports, the table it references.
		db.execSQL(sportsLocationSQL.toString());

		// 监测体重表
		StringBuffer weightSQL = new StringBuffer();
		// Weight is decimal(10,2) with NUMERIC affinity, so 65.50 and 65.5 are stored as the same
		// real value.
		weightSQL.append("create table if not exists ").append(TABLE_WEIGHT)
				.append(" (").append(COLUMN_PRIMARY_KEY)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_WEIGHT_HEALTHIN_ID).append(" varchar(20), ")
				.append(COLUMN_WEIGHT_CREATE_TIME).append(" integer, ")
				.append(COLUMN_WEIGHT_TIME).append(" integer, ")
				.append(COLUMN_WEIGHT_WEIGHT).append(" decimal(10,2), ")
				.append(COLUMN_WEIGHT_DESCRIPTION).append(" varchar(200), ")
				.append(COLUMN_WEIGHT_IS_COMIT).append(" smallint)");
		Log.d(TAG, "新建体重表： " + weightSQL.toString());
		db.execSQL(weightSQL.toString());

		// 提醒表
		StringBuffer alarmSQL = new StringBuffer();
		// type and time are plain integers here; which values they take is decided by the code
		// that writes alarms.
		alarmSQL.append("create table if not exists ").append(TABLE_ALARM)
				.append(" (").append(COLUMN_PRIMARY_KEY)
				.append(" integer primary key autoincrement, ")
				.append(COLUMN_ALARM_HEALTHIN_ID).append(" varchar(20), ")
				.append(COLUMN_ALARM_TYPE).append(" integer, ")
				.append(COLUMN_ALARM_TIME).append(" integer, ")
				.append(COLUMN_ALARM_TITLE).append(" varchar(50), ")
				.append(COLUMN_ALARM_DESCRIPTION).append(" varchar(200), ")
				.append(COLUMN_ALARM_IS_ON).append(" smallint)");
		Log.d(TAG, "新建提醒表： " + alarmSQL.toString());
		db.execSQL(alarmSQL.toString());

		// Reached only after every execSQL above has returned; an exception earlier leaves this
		// flag unchanged.
		KYPreference.setIsCreateTables(true);
	}

	/**
	 * Replaces the schema rather than migrating it: each table is dropped whatever oldVersion and
	 * newVersion are, so every stored row is lost on any version rise, then onCreate builds the
	 * tables again empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IM信息表
		db.execSQL("drop table if exists " + TABLE_IM_MESSAGE);

		// 运动项目表
		db.execSQL("drop table if exists " + TABLE_SPORTS);

		// 监测饮食表
		db.execSQL("drop table if exists " + TABLE_MONITOR_DIET_RECIPE);
		// Child tables go before the tables they reference: recipe and image before the diet table
		// here, and location before monitor_sports below.
		db.execSQL("drop table if exists " + TABLE_MONITOR_DIET_IMAGE);
		db.execSQL("drop table if exists " + TABLE_MONITOR_DIET);

		// 监测运动表
		db.execSQL("drop table if exists " + TABLE_MONITOR_SPORTS_LOCATION);
		db.execSQL("drop table if exists " + TABLE_MONITOR_SPORTS);

		// 体重表
		db.execSQL("drop table if exists " + TABLE_WEIGHT);

		// 提醒表
		db.execSQL("drop table if exists " + TABLE_ALARM);

		// 版本号数据置0
		KYPreference.setVersionDataSports(0);
		// Both stored version values are zeroed in the same upgrade that drops the sports and diet
		// tables, before onCreate rebuilds them.
		KYPreference.setVersionDataFoodBase(0);

		// Rebuilds the tables on the same handle and within the same upgrade transaction, and sets
		// the create flag again.
		onCreate(db);
	}

}
