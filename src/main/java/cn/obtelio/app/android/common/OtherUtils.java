/*
 * Small static helpers with no shared state: reading the app's version code, turning a birthday
 * string into an age, and splitting a millisecond duration into hours, minutes and seconds.
 */
package cn.obtelio.app.android.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class OtherUtils {

	/**
	 * 应用版本号，读取失败时为1
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to 1 when the package manager cannot find this app's own package.
			return 1;
		}
	}

	/**
	 * 由"y-m-d"形式的生日算出周岁，无法解析时为0
	 */
	public static Integer getAgeByBirthday(String birthday) {
		try {
			String[] b = birthday.split("-");
			Calendar now = Calendar.getInstance();
			// Starts from the plain year difference and subtracts one if this year's birthday has
			// not come yet.
			int age = now.get(Calendar.YEAR) - Integer.parseInt(b[0]);
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DAY_OF_MONTH);
			// For example, birthday month 8 day 15 checked in month 6: 6 < 8, so a year difference
			// of 34 becomes 33. A null, too-short or non-numeric string throws and yields 0.
			if (month < Integer.parseInt(b[1]) || (month == Integer.parseInt(b[1]) && day < Integer.parseInt(b[2]))) {
				age--;
			}
			return age;
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getHour(long milliSeconds) {
		// Total hours with no modulo, so 90,000,000 ms gives 25 rather than 1.
		return milliSeconds / 3600000;
	}

	public static long getMinute(long milliSeconds) {
		// Minute part of the duration, 0 to 59: 5,400,000 ms gives 90 minutes, then % 60 gives 30.
		return milliSeconds / 60000 % 60;
	}

	public static long getSecond(long milliSeconds) {
		return milliSeconds / 1000 % 60;
	}

}
