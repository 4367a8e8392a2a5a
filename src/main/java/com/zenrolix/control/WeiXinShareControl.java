/*
 * Shares a bitmap to WeChat. ShareImage has saveImage write the bitmap as a JPEG on external
 * storage, builds an ACTION_SEND intent aimed straight at the WeChat activity for the chosen
 * scene, checks that the activity resolves, and starts it from the application context. Every
 * failure shows a toast and returns false. The only state kept is the lazily created singleton.
 */
package com.zenrolix.control;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zenrolix.KYApplication;
import com.zenrolix.utility.UUToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 微信分享：把图片存成文件，通过系统交给微信的分享界面（场景1为朋友圈，0为好友）。
 * 没有安装微信或图片无法保存时提示并返回false。
 */
public class WeiXinShareControl {

	private static final String TAG = "WeiXinShareControl";

	/** 分享给好友 */
	public static final int SCENE_SESSION = 0;
	/** 分享到朋友圈 */
	public static final int SCENE_TIMELINE = 1;

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	private static final String WEIXIN_SESSION_UI = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String WEIXIN_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	private static WeiXinShareControl mInstance;

	public static WeiXinShareControl getInstance() {
		if (mInstance == null) {
			mInstance = new WeiXinShareControl();
		}
		return mInstance;
	}

	/**
	 * 分享图片到微信
	 * 
	 * @param scene 场景：SCENE_TIMELINE朋友圈，SCENE_SESSION好友
	 * @param bitmap 图片
	 * @param title 说明文字
	 * @return 已交给微信时为true
	 */
	public boolean ShareImage(int scene, Bitmap bitmap, String title) {
		Context context = KYApplication.ApplicationContext;
		// A null bitmap is never saved and ends in the same failure toast as a failed save.
		File file = bitmap == null ? null : saveImage(bitmap);
		if (file == null) {
			UUToast.showUUToast(context, "分享图片生成失败");
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Only SCENE_TIMELINE picks the timeline activity; any other scene value, not just
		// SCENE_SESSION, goes to the chat share activity.
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE,
				scene == SCENE_TIMELINE ? WEIXIN_TIMELINE_UI : WEIXIN_SESSION_UI));
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title);
		// Needed because the context is the application context, not an activity, and it cannot
		// start an activity outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 指明了界面的Intent由resolveActivity直接返回该界面，须问PackageManager它是否存在
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			UUToast.showUUToast(context, "您还没有安装微信，无法分享");
			return false;
		}
		// If the start still throws ActivityNotFoundException after the resolve check, the same
		// not-installed toast is shown.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UUToast.showUUToast(context, "您还没有安装微信，无法分享");
			return false;
		}
		return true;
	}

	/**
	 * 图片存到sdcard上，微信才能读取；失败时为null
	 */
	private File saveImage(Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "healthin/share");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The millisecond timestamp gives each share its own file, so repeated shares do not
		// overwrite each other.
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A false result from compress also returns null; the finally block closes the stream
			// on every path.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return null;
			}
			out.flush();
			return file;
		} catch (Exception e) {
			Log.e(TAG, "保存分享图片", e);
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e(TAG, "关闭文件", e);
				}
			}
		}
	}

}
