/*
 * Static helpers for an Android app: the external storage path, its mount state and free bytes;
 * folder creation, file existence checks and copying a stream into a file; byte counts shown as KB
 * or M text; sets of distinct random integers; guards against quick repeated taps; the distance
 * between two coordinates; and a rate looked up from sport, sex and weight. saveFile calls
 * openOrCreatDir first, byteTOString hands off to byteToKB or byteToMB, and RandomArryList picks
 * one of two private samplers. Each tap guard keeps its own static timestamp, which every caller
 * in the process shares.
 */
package com.zenrolix.utility;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class utility {

	/**
	* 获取sd卡路径
	*
	* @return 外部存储根目录路径
	*/

	public static String getExCardPath() {
		return Environment.getExternalStorageDirectory().toString();
	}// getExCardPath

	/**
	* 是否存在sd卡
	* 介绍：判断sd卡是否存在
	*
	* @return true存在 false不存在
	*/

	public static boolean ExistSDCard() {
		// Only the fully mounted state counts, so storage that is mounted read-only or not mounted
		// gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}// ExistSDCard()

	/**
	* 获取外部存储剩余空间大小
	*
	* @return 返回字节数
	*/

	public static long getTotalExternalMemorySize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Only the blocks available to the app are counted, so the result is free space: 1,000,000
		// available blocks of 4096 bytes give 4,096,000,000, and the product is taken in long.
		return availableBlocks * blockSize;
	}

	/**
	* 检查文件夹是否存在
	* 介绍：检查文件夹是否存在，不存在创建文件夹
	*
	* @return true文件夹存在或创建成功
	*/

	public static boolean openOrCreatDir(String fpath) {
		// A null fpath makes the File constructor throw. A path that exists but is not a folder
		// skips mkdirs and still reaches the final true.
		File file = new File(fpath);
		if (file.isDirectory()) {
			return true;
		} else {
			if (!file.exists()) {
				// mkdirs also creates every missing parent, and it returns false if any level
				// cannot be made.
				return file.mkdirs();
			}
		}
		return true;
	}

	/**
	* 字节转换为KB
	*
	* @return 文件大小
	*/

	public static String byteToKB(long filesize) {
		String strFileSize = "0";
		// A zero or negative size gives the bare text 0, with no unit.
		if (filesize <= 0) {
			return strFileSize;
		}
		// The format follows the default locale, so separators vary; with at most two fraction
		// digits, 1536 bytes become 1.5KB.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);
		strFileSize = df.format((double) filesize / 1024) + "KB";
		return strFileSize;
	}// byteToKB()

	/**
	* 字节转换为MB
	*
	* @return 文件大小
	*/

	public static String byteToMB(long filesize) {
		String strFileSize = "0";
		if (filesize <= 0) {
			return strFileSize;
		}
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);
		// Dividing by 1048576 turns 1572864 bytes into 1.5M.
		strFileSize = df.format((double) filesize / (1024 * 1024)) + "M";
		return strFileSize;
	}// byteToMB()

	/**
	* 字节转换为字符串，小于1M时用KB表示，否则用M表示
	*
	* @return 文件大小
	*/

	public static String byteTOString(long filesize) {
		// The cut is at 1048576 bytes. One byte less still goes to byteToKB, where 1023.999 rounds
		// to 1,024 in a locale that groups with commas.
		if (filesize < 1024 * 1024) {
			return byteToKB(filesize);
		}
		return byteToMB(filesize);
	}// byteTOString()

	/**
	* 
	* 文件是否存在
	* 介绍：根据路径检查文件是否存在
	*
	* @param filePath 文件路径
	* @return true存在 false不存在
	*/

	public static boolean isExist(String filePath) {
		if (filePath == null) {
			return false;
		}
		try {
			File file = new File(filePath);
			return file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}// isExist()

	/**
	* 复制文件 将输入流复制到指定路径
	* 输入参数：InputStream inputStream,String absFileName 返回值：true复制成功
	*/

	public static boolean saveFile(InputStream inputStream, String absFileName) {
		boolean flag = false;
		OutputStream outputStream = null; // 输出流
		try {
			// The caller keeps ownership of inputStream, and it is not closed here. An existing
			// file at absFileName is overwritten; a missing folder is created.
			openOrCreatDir(new File(absFileName).getParent());
			// If absFileName has no parent, getParent gives null and the folder step throws, so
			// the catch returns false before any file is opened. If the folder cannot be made, the
			// error comes from this open instead.
			outputStream = new FileOutputStream(absFileName);
			byte[] buffer = new byte[1024]; // 缓冲区
			int iLength; // 用于记录实际读取的长度
			// read returns -1 only at the end of the stream. The write uses iLength because the
			// last read can fill less than the whole buffer.
			while ((iLength = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, iLength); // 将数据写入到输出流中
			}
			outputStream.flush(); // 刷新输出流
			outputStream.close(); // 关闭输出流
			// flag becomes true only after close succeeds, so an error while flushing or closing
			// also counts as a failure.
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			if (outputStream != null) {
				// A failed copy leaves no partial file to be read later as a whole one.
				try {
					outputStream.close();
				} catch (IOException e1) {
				}
				new File(absFileName).delete();
			}
		}
		return flag;
	}

	/**
	* [1]从[0,BaseNumber)中随机抽取Picks个互不相同的数
	* 每次随机抽取一个数，若与已抽取的数重复则重新抽取
	*/

	private static int[] RandomArryList1(int Picks, int BaseNumber) { // [1]
		Random r = new Random(); // 随机数
		int temp = 0;
		int[] result = new int[Picks]; // 选取picks个数
		for (int i = 0; i < result.length; i++) {
			// A draw that repeats an earlier pick is thrown away and drawn again.
			temp = r.nextInt(BaseNumber);
			// 判断重复
			boolean flag = false;
			for (int j = 0; j < i; j++) {
				if (result[j] == temp) {
					flag = true;
				}
			}
			// Lowering i undoes the loop's increment, so the same slot is drawn again. The loop
			// ends only once Picks distinct values are stored, which needs Picks to be no greater
			// than BaseNumber.
			if (flag) {
				// 重复则本位置重新抽取
				i = i - 1;
			} else {
				result[i] = temp;
			}
		}
		return result;
	}

	/**
	* [2]从[0,BaseNum)中随机抽取Picks个互不相同的数
	* 每次从剩余的数中随机取一个，并将其从候选数组中移除
	*/
	private static int[] RandomArryList2(int Picks, int BaseNum) { // [2]
		Random r = new Random();
		int[] result = new int[Picks];
		int[] BaseNums = new int[BaseNum];
		// 初始化候选数
		for (int i = 0; i < BaseNums.length; i++) {
			BaseNums[i] = i;
		}
		int RandomIndex = 0;
		for (int i = 0; i < Picks; i++) {
			// After i picks, only BaseNum - i candidates remain at the front of BaseNums, so the
			// index is drawn from those alone. For BaseNum 5, taking index 1 takes 1 and leaves
			// [0,2,3,4,4], so the next draw covers [0,2,3,4].
			RandomIndex = r.nextInt(BaseNum - i); // 在剩余的候选数中随机选一个位置
			result[i] = BaseNums[RandomIndex];
			// 某一个位置被移除，后面的数必须全部往前移动一个位置上去
			for (int j = RandomIndex; j < BaseNums.length - 1; j++) {
				BaseNums[j] = BaseNums[j + 1];
			}
		}
		return result;
	}

	/**
	* 从[0,BaseNumber)中随机抽取Picks个互不相同的整数
	* Picks大于BaseNumber时返回null；BaseNumber大于Picks的3倍时用方法1，否则用方法2
	*/
	public static int[] RandomArryList(int Picks, int BaseNumber) {
		// Distinct values cannot outnumber the range, so the result is null. Equal counts give the
		// whole range in random order, and zero picks give an empty array.
		if (Picks > BaseNumber) {
			return null;
		}
		// When less than a third of the range is taken, each draw repeats with a chance under one
		// third, so retrying stays cheap and no array the size of BaseNumber is built. For
		// example, 3 of 10 uses method 1 (10 > 9), while 4 of 10 uses method 2.
		if (BaseNumber > 3 * Picks) {
			return RandomArryList1(Picks, BaseNumber);
		}
		return RandomArryList2(Picks, BaseNumber);

	}

	/**
	 * Time of the last tap that was let through; because it starts at 0, the first call returns
	 * false.
	 */
	private static long lastClickTime;

	// 防止快速点击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 2000) {
			return true;
		}
		// Only accepted taps move the timestamp, so blocked taps do not stretch the window: with a
		// tap accepted at 0, a tap at 1500 is blocked and one at 2100 passes.
		lastClickTime = time;
		return false;
	}

	/**
	 * Equatorial radius of the WGS84 ellipsoid in metres; treating the earth as a sphere of this
	 * size makes the distance approximate.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		// 返回两点间的大约距离（米），保留4位小数
		int proceDigit = 4;
		double phi1 = Math.PI * lat_a / 180.0;
		double phi2 = Math.PI * lat_b / 180.0;
		double dLam = (lng_a - lng_b) * Math.PI / 180.0;
		// Haversine formula: res is the central angle in radians, built from the latitude
		// difference and the longitude difference dLam.
		double res = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((phi1 - phi2) / 2.0), 2.0) + Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(dLam / 2.0), 2.0)));
		double result = res * EARTH_RADIUS;
		// Scaling by 10^4, rounding and scaling back turns 123.456789 m into 123.4568.
		return Math.round(result * Math.pow(10, proceDigit)) / Math.pow(10, proceDigit);
	}

	/**
	 * This timestamp is kept apart from lastClickTime, so this 500 ms guard and the 2000 ms guard
	 * never block each other.
	 */
	private static long lastChickTime;

	// 防止快速点击
	public static boolean isFastDoubleChick() {
		long time = System.currentTimeMillis();
		if (time - lastChickTime < 500) {
			return true;
		}
		lastChickTime = time;
		return false;
	}

	/**
	 * Returns a fixed value from a table chosen by sports and sex. sex 1 picks the first table and
	 * any other value picks the second. weight only picks the band and is never multiplied in. A
	 * sports value matching none of the three names gives 0, and a null sports throws.
	 */
	public static double countcaloli(String sports, int sex, double weight) {
		double caloli = 0;
		if (sports.equals("跑步")) {
			if (sex == 1) {
				if (weight < 50.00)
					caloli = 9.29;
				// The bands overlap by one unit and every test runs, so the later band wins: 54.5
				// matches 49–55 and then 54–60, ending at 9.65. With booleans, & evaluates both
				// sides and gives the same result as &&.
				if (weight > 49.00 & weight < 55.00)
					caloli = 9.29;
				if (weight > 54.00 & weight < 60.00)
					caloli = 9.65;
				if (weight > 59.00 & weight < 65.00)
					caloli = 9.95;
				if (weight > 64.00 & weight < 70.00)
					caloli = 10.21;
				if (weight > 69.00 & weight < 75.00)
					caloli = 10.42;
				if (weight > 74.00 & weight < 80.00)
					caloli = 10.58;
				if (weight > 79.00 & weight < 85.00)
					caloli = 10.69;
				if (weight > 84.00 & weight < 90.00)
					caloli = 10.75;
				if (weight > 89.00 & weight < 95.00)
					caloli = 10.77;
				if (weight > 94.00)
					caloli = 10.77;
			} else {
				// This table's bands start 10 lower, running from under 40 to over 84.
				if (weight < 40.00)
					caloli = 7.85;
				if (weight > 39.00 & weight < 45.00)
					caloli = 7.85;
				if (weight > 44.00 & weight < 50.00)
					caloli = 8.31;
				if (weight > 49.00 & weight < 55.00)
					caloli = 8.71;
				if (weight > 54.00 & weight < 60.00)
					caloli = 9.07;
				if (weight > 59.00 & weight < 65.00)
					caloli = 9.37;
				if (weight > 64.00 & weight < 70.00)
					caloli = 9.63;
				if (weight > 69.00 & weight < 75.00)
					caloli = 9.84;
				if (weight > 74.00 & weight < 80.00)
					caloli = 10.00;
				if (weight > 79.00 & weight < 85.00)
					caloli = 10.11;
				if (weight > 84.00)
					caloli = 10.11;
			}
		}
		// These blocks are not chained with else, but the names differ, so at most one block sets
		// the value.
		if (sports.equals("步行")) {
			if (sex == 1) {
				if (weight < 50.00)
					caloli = 4.01;
				if (weight > 49.00 & weight < 55.00)
					caloli = 4.01;
				if (weight > 54.00 & weight < 60.00)
					caloli = 4.27;
				if (weight > 59.00 & weight < 65.00)
					caloli = 4.51;
				if (weight > 64.00 & weight < 70.00)
					caloli = 4.72;
				if (weight > 69.00 & weight < 75.00)
					caloli = 4.92;
				if (weight > 74.00 & weight < 80.00)
					caloli = 5.39;
				if (weight > 79.00 & weight < 85.00)
					caloli = 5.25;
				if (weight > 84.00 & weight < 90.00)
					caloli = 5.39;
				if (weight > 89.00 & weight < 95.00)
					caloli = 5.51;
				if (weight > 94.00)
					caloli = 5.51;
			} else {
				if (weight < 40.00)
					caloli = 3.24;
				if (weight > 39.00 & weight < 45.00)
					caloli = 3.24;
				if (weight > 44.00 & weight < 50.00)
					caloli = 3.54;
				if (weight > 49.00 & weight < 55.00)
					caloli = 3.81;
				if (weight > 54.00 & weight < 60.00)
					caloli = 4.07;
				if (weight > 59.00 & weight < 65.00)
					caloli = 4.31;
				if (weight > 64.00 & weight < 70.00)
					caloli = 4.52;
				if (weight > 69.00 & weight < 75.00)
					caloli = 4.72;
				if (weight > 74.00 & weight < 80.00)
					caloli = 4.90;
				if (weight > 79.00 & weight < 85.00)
					caloli = 5.05;
				if (weight > 84.00)
					caloli = 5.05;
			}
		}
		if (sports.equals("骑行")) {
			if (sex == 1) {
				if (weight < 50.00)
					caloli = 6.51;
				if (weight > 49.00 & weight < 55.00)
					caloli = 6.51;
				if (weight > 54.00 & weight < 60.00)
					caloli = 6.72;
				if (weight > 59.00 & weight < 65.00)
					caloli = 6.90;
				if (weight > 64.00 & weight < 70.00)
					caloli = 7.06;
				if (weight > 69.00 & weight < 75.00)
					caloli = 7.18;
				if (weight > 74.00 & weight < 80.00)
					caloli = 7.27;
				if (weight > 79.00 & weight < 85.00)
					caloli = 7.34;
				if (weight > 84.00 & weight < 90.00)
					caloli = 7.37;
				if (weight > 89.00 & weight < 95.00)
					caloli = 7.37;
				if (weight > 94.00)
					caloli = 7.37;
			} else {
				if (weight < 40.00)
					caloli = 5.73;
				if (weight > 39.00 & weight < 45.00)
					caloli = 5.73;
				if (weight > 44.00 & weight < 50.00)
					caloli = 6.01;
				if (weight > 49.00 & weight < 55.00)
					caloli = 6.25;
				if (weight > 54.00 & weight < 60.00)
					caloli = 6.46;
				if (weight > 59.00 & weight < 65.00)
					caloli = 6.64;
				if (weight > 64.00 & weight < 70.00)
					caloli = 6.80;
				if (weight > 69.00 & weight < 75.00)
					caloli = 6.92;
				if (weight > 74.00 & weight < 80.00)
					caloli = 7.01;
				if (weight > 79.00 & weight < 85.00)
					caloli = 7.08;
				if (weight > 84.00)
					caloli = 7.08;
			}
		}
		// A weight that matches no band, such as NaN, leaves the starting 0.
		return caloli;
	}
}
