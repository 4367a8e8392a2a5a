/*
 * Stores user settings and app bookkeeping values in static fields, backed by the private
 * SharedPreferences file named by USERCONFIG. Each getter first calls readConfig, which reloads
 * every persisted field from that file, and then returns the static. Each setter assigns its
 * static and calls saveConfig, which writes all persisted fields together and commits. Because of
 * that shared path, a setter called before anything in the process has read the file writes the
 * in-memory defaults of the other fields over their saved values. Both methods dereference
 * KYApplication.ApplicationContext, so it must be set before any call.
 */
package com.zenrolix.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrolix.KYApplication;

/**
 * 存储用户信息
 * 
 */
public class KYPreference {
	private static final String USERCONFIG = "USERCONFIG";
	private static final String USERCONFIG_ID = "KY_ID";
	private static final String USERREPORT_URL = "REPORT_URL";
	private static final String USERCONFIG_WATER_OPEN = "USERCONFIG_WATER_OPEN";
	private static final String USERCONFIG_Medicine_OPEN = "USERCONFIG_Medicine_OPEN";
	private static final String USERCONFIG_Yinshi_OPEN = "USERCONFIG_Yinshi_OPEN";
	private static final String USERCONFIG_Yundong_OPEN = "USERCONFIG_Yundong_OPEN";

	/**
	 * Keys for the table-creation state, the data versions of the sports and food base tables, the
	 * first-login state and a stored version number.
	 */
	private static final String IS_CREATE_TABLES = "is_create_tables";
	private static final String VERSION_DATA_SPORTS = "version_data_sports";
	private static final String VERSION_DATA_FOOD_BASE = "version_data_food_base";
	private static final String IS_FIRST_LOGIN = "is_first_login";
	private static final String VERSION = "app_version";

	private static String reportwebview_url; // 报告页面的URL
	/**
	 * Gpssportid and sportname are never read or written by readConfig or saveConfig, so they live
	 * only in memory for the life of the process.
	 */
	private static long Gpssportid;// 正在运行的运动ＩＤ
	private static String sportname;
	private static String id;
	private static boolean isCreateTables;// 是否已经创建数据库和表
	private static int versionDataFoodBase;// 数据库餐单数据版本
	private static int versionDataSports;// 数据库运动数据版本
	private static int version;
	/**
	 * Starts false in memory, but readConfig sets it to true whenever the key has never been
	 * saved, so a fresh install reads as a first login.
	 */
	private static boolean isFirstLogin;// 是否首次登录
	/**
	 * These four values, like Gpssportid, are kept only in memory; the readConfig call in their
	 * getters leaves them untouched.
	 */
	private static String myillness = null;// 自定义添加的既往病史
	private static String fillness = null;// 家庭疾病
	private static String sex = null;
	private static String height = null;
	private static boolean waterOpen = false;
	private static boolean medicineOpne = false;
	private static boolean yundongopen = false;
	private static boolean yinshiopen = false;

	public static String getReportwebview_url() {
		readConfig();
		return reportwebview_url;
	}

	public static void setReportwebview_url(String reportwebview_url) {
		KYPreference.reportwebview_url = reportwebview_url;
		saveConfig();
	}

	public static boolean getIsCreateTables() {
		readConfig();
		return isCreateTables;
	}

	public static void setIsCreateTables(boolean isCreateTables) {
		KYPreference.isCreateTables = isCreateTables;
		saveConfig();
	}

	public static int getVersionDataFoodBase() {
		readConfig();
		return versionDataFoodBase;
	}

	public static void setVersionDataFoodBase(int dataFoodBaseVersion) {
		KYPreference.versionDataFoodBase = dataFoodBaseVersion;
		saveConfig();
	}

	public static int getVersionDataSports() {
		readConfig();

		return versionDataSports;
	}

	public static void setVersionDataSports(int dataSportsVersion) {
		KYPreference.versionDataSports = dataSportsVersion;
		saveConfig();
	}

	/**
	 * Returns the last value passed to SetGPSSportID in this process, or 0 if there was none,
	 * since readConfig does not load it.
	 */
	public static long GetGPSSportID() {
		readConfig();

		return Gpssportid;
	}

	public static void SetGPSSportID(long sportid) {
		KYPreference.Gpssportid = sportid;
		saveConfig();
	}

	public static String GetSportName() {
		readConfig();

		return sportname;
	}

	public static void SetSportName(String pName) {
		KYPreference.sportname = pName;
		saveConfig();
	}

	public static String Getmyillness() {
		readConfig();

		return myillness;
	}

	public static void Setmyillness(String pmyillness) {
		KYPreference.myillness = pmyillness;
		saveConfig();
	}

	public static String Getfillness() {
		readConfig();

		return fillness;
	}

	public static void Setfillness(String pfillness) {
		KYPreference.fillness = pfillness;
		saveConfig();
	}

	public static int getVersion() {
		readConfig();
		return version;
	}

	public static void setVersion(int version) {
		KYPreference.version = version;
		saveConfig();
	}

	public static boolean isFirstLogin() {
		readConfig();
		return isFirstLogin;
	}

	public static void setFirstLogin(boolean isFirstLogin) {
		KYPreference.isFirstLogin = isFirstLogin;
		saveConfig();
	}

	public static String GetId() {
		readConfig();

		return id;
	}

	public static void SetId(String pID) {
		KYPreference.id = pID;
		saveConfig();
	}

	public static String GetSex() {
		readConfig();

		return sex;
	}

	public static void SetSex(String psex) {
		KYPreference.sex = psex;
		saveConfig();
	}

	public static String GetHeight() {
		readConfig();

		return height;
	}

	public static void SetHeight(String pheight) {
		KYPreference.height = pheight;
		saveConfig();
	}

	public static boolean GetWaterOpne() {
		readConfig();

		return waterOpen;
	}

	public static void SetWaterOpne(boolean wateropne) {
		KYPreference.waterOpen = wateropne;
		saveConfig();
	}

	public static boolean GetMedicineOpne() {
		readConfig();

		return medicineOpne;
	}

	public static void SetMedicineOpne(boolean medicinemopne) {
		KYPreference.medicineOpne = medicinemopne;
		saveConfig();
	}

	public static boolean GetYundongOpne() {
		readConfig();

		return yundongopen;
	}

	public static void SetYundongOpne(boolean ptyundongopne) {
		KYPreference.yundongopen = ptyundongopne;
		saveConfig();
	}

	public static boolean GetYinshiOpne() {
		readConfig();

		return yinshiopen;
	}

	public static void SetYinshiOpne(boolean ptyinshiopen) {
		KYPreference.yinshiopen = ptyinshiopen;
		saveConfig();
	}

	/**
	 * Loads the eleven persisted fields in order and returns true. Missing keys give false, 0 or
	 * an empty string, except IS_FIRST_LOGIN. If a key holds a value of another type, the typed
	 * getter throws and the method returns false, and the fields assigned before that point keep
	 * their new values.
	 */
	public static boolean readConfig() {
		SharedPreferences sp = KYApplication.ApplicationContext
				.getSharedPreferences(USERCONFIG, Context.MODE_PRIVATE);
		if (sp != null) {
			try {
				id = sp.getString(USERCONFIG_ID, "");
				waterOpen = sp.getBoolean(USERCONFIG_WATER_OPEN, false);
				isCreateTables = sp.getBoolean(IS_CREATE_TABLES, false);
				versionDataFoodBase = sp.getInt(VERSION_DATA_FOOD_BASE, 0);
				versionDataSports = sp.getInt(VERSION_DATA_SPORTS, 0);
				version = sp.getInt(VERSION, 0);
				isFirstLogin = sp.getBoolean(IS_FIRST_LOGIN, true);
				medicineOpne = sp.getBoolean(USERCONFIG_Medicine_OPEN, false);
				yundongopen = sp.getBoolean(USERCONFIG_Yundong_OPEN, false);
				yinshiopen = sp.getBoolean(USERCONFIG_Yinshi_OPEN, false);
				reportwebview_url = sp.getString(USERREPORT_URL, "");
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Puts all eleven persisted fields into one editor and commits them together. It returns true
	 * once commit is called, whatever commit returns, and false only if no preferences object or
	 * editor is obtained.
	 */
	public static boolean saveConfig() {
		SharedPreferences sp = KYApplication.ApplicationContext
				.getSharedPreferences(USERCONFIG, Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
				// putString with a null value removes the key, so a null id or URL clears the
				// stored entry and later reads see the default.
				editor.putString(USERCONFIG_ID, id);
				editor.putBoolean(IS_FIRST_LOGIN, isFirstLogin);
				editor.putBoolean(USERCONFIG_WATER_OPEN, waterOpen);
				editor.putBoolean(IS_CREATE_TABLES, isCreateTables);
				editor.putInt(VERSION_DATA_FOOD_BASE, versionDataFoodBase);
				editor.putInt(VERSION_DATA_SPORTS, versionDataSports);
				editor.putInt(VERSION, version);
				editor.putBoolean(USERCONFIG_Medicine_OPEN, medicineOpne);
				editor.putBoolean(USERCONFIG_Yinshi_OPEN, yinshiopen);
				editor.putBoolean(USERCONFIG_Yundong_OPEN, yundongopen);
				editor.putString(USERREPORT_URL, reportwebview_url);

				editor.commit();
				return true;
			}
		}
		return false;
	}
}
