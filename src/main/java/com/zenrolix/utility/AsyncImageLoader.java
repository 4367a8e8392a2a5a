/*
 * Loads bitmaps on background threads and passes each one, with its URL or path, to an
 * ImageCallback through a Handler made on the calling thread. Remote images are cached as files
 * named from the last URL segment plus "ky". They are looked up on the SD-card path first, then on
 * the internal path, and downloaded only when neither exists. loadDrawable, loadDrawableJianCai
 * and loadImg return null at once, so the bitmap arrives only through the callback.
 */
package com.zenrolix.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrolix.httphelp.HttpConnector;
import com.zenrolix.systemconfig.LocalConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AsyncImageLoader {

	static AsyncImageLoader mLoader;
	public static AsyncImageLoader getInstance(){
		if(mLoader == null){
			mLoader = new AsyncImageLoader();
		}
		return mLoader;
	}

	public void startLoadImage(String imageUrl, ImageCallback imageCallback) {
		loadDrawableJianCai(imageUrl, imageCallback);
	}
	/**
	 * Starts one thread per URL, all reporting to the same callback, so results arrive in
	 * completion order rather than list order. The callback's URL argument tells them apart.
	 */
	public void startLoadImage(ArrayList<String> imageUrl, ImageCallback imageCallback) {
		for (int i = 0; i < imageUrl.size(); i++) {
			loadDrawable(imageUrl.get(i), imageCallback);
		}
	}
	public Bitmap loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		// Built on the calling thread, so the callback runs there; that thread needs a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageFinished(imageUrl,(Bitmap) message.obj);
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				Bitmap mBitmap = null;
				if(imageUrl != null){
					// 获取文件名起始位置
					int lastSlash = imageUrl.lastIndexOf("/");
					String fileURL = null;
					// A URL with no slash skips lookup and download, and the callback receives
					// null.
					if (lastSlash >= 0) {
						// A URL ending in /b.png maps to b.pngky under each cache directory.
						String iconFileURL_sdcard = LocalConfig.mImageCacheSavePath_SD
								+ imageUrl.substring(lastSlash+1) + "ky";
						String iconFileURL_internal = LocalConfig.mImageCacheSavePath_Absolute
								+ imageUrl.substring(lastSlash+1) + "ky";

						if (utility.isExist(iconFileURL_sdcard)) {
							// 优先获取sdcard上的文件
							fileURL = iconFileURL_sdcard;
						} else if (utility.isExist(iconFileURL_internal)) {
							// 获取内存文件
							fileURL = iconFileURL_internal;
						} else {
							InputStream data = requestData(imageUrl);
							if (data != null) {
								if (utility.ExistSDCard()) {
									// 有sdcard，优先存储于sdcard上
									fileURL = iconFileURL_sdcard;
								} else {
									// 无sdcard，存储于本地
									fileURL = iconFileURL_internal;
								}
								Log.e("info", "fileURL==" + fileURL);
								utility.saveFile(data, fileURL);
								try {
									data.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
						// The bitmap is always decoded from the cache file, whether that file was
						// just saved or already there.
						mBitmap = BitmapFactory.decodeFile(fileURL);
					}
				}
				// Sent even when no bitmap was produced, so the callback fires once per load call.
				Message message = new Message();
				message.obj = mBitmap;
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}
	
	
	/**
	 * Runs the same cache lookup, download and decode steps as loadDrawable; the single-URL
	 * startLoadImage uses this method.
	 */
	public Bitmap loadDrawableJianCai(final String imageUrl,
			final ImageCallback imageCallback) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageFinished(imageUrl,(Bitmap) message.obj);
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				Bitmap mBitmap = null;
				if(imageUrl != null){
					// 获取文件名起始位置
					int lastSlash = imageUrl.lastIndexOf("/");
					String fileURL = null;
					if (lastSlash >= 0) {
						String iconFileURL_sdcard = LocalConfig.mImageCacheSavePath_SD
								+ imageUrl.substring(lastSlash+1) + "ky";
						String iconFileURL_internal = LocalConfig.mImageCacheSavePath_Absolute
								+ imageUrl.substring(lastSlash+1) + "ky";

						if (utility.isExist(iconFileURL_sdcard)) {
							// 优先获取sdcard上的文件
							fileURL = iconFileURL_sdcard;
						} else if (utility.isExist(iconFileURL_internal)) {
							// 获取内存文件
							fileURL = iconFileURL_internal;
						} else {
							InputStream data = requestData(imageUrl);
							if (data != null) {
								if (utility.ExistSDCard()) {
									// 有sdcard，优先存储于sdcard上
									fileURL = iconFileURL_sdcard;
								} else {
									// 无sdcard，存储于本地
									fileURL = iconFileURL_internal;
								}
								Log.e("info", "fileURL==" + fileURL);
								utility.saveFile(data, fileURL);
								try {
									data.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
						mBitmap = BitmapFactory.decodeFile(fileURL);
					}
				}
				Message message = new Message();
				message.obj = mBitmap;
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	

	/**
	 * Returns the connection's stream once connect returns 0, or null after three nonzero results.
	 * For example, a failure followed by a success takes two attempts and yields a stream.
	 */
	private InputStream requestData(String URL) {
		int i = 0;
		InputStream data = null;
		int state = 1;
		HttpConnector hc = new HttpConnector();
		hc.setTimeout(10000);

		// 最多尝试连接3次
		while (state != 0) {
			if (i >= 3)
				return null;
			state = hc.connect(URL, null);
			i++;
			try {
				// Sleeps 500 ms after every attempt, including the successful one.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		data = null;
		if (state == 0) {
			data = hc.getInputStream();
		}
		return data;
	}

	/**
	 * Treats its argument as a local file path, with no cache lookup or download.
	 */
	public Bitmap loadImg(final String imageUrl,
			final ImageCallback imageCallback) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				imageCallback.imageFinished(imageUrl,(Bitmap) message.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap mBitmap = null;
				if(imageUrl != null){
					mBitmap = BitmapFactory.decodeFile(imageUrl);
				}
				Message message = new Message();
				message.obj = mBitmap;
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	/*
	 * 压缩图像质量，直到不大于20kb
	 */
	private Bitmap comp(String imagepath) {
		Bitmap image = BitmapFactory.decodeFile(imagepath);
		if(image != null){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		int options = 100;
		// The first pass uses quality 50, but the loop restarts at quality 100 and drops by 10 per
		// pass while the output is over 20 KB. The check divides by 1024 first, so output of up to
		// 21503 bytes counts as 20 and ends the loop.
		while (baos.toByteArray().length / 1024 > 20) { // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 以options的质量压缩，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		image = BitmapFactory.decodeStream(isBm, null, null);
		}
		return image;
	}

	/**
	 * imageUrl is the value given to the load call; bitmap may be null.
	 */
	public interface ImageCallback {
		public void imageFinished(String imageUrl,Bitmap bitmap);
	}
}
