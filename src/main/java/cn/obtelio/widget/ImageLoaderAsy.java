package cn.obtelio.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zenrolix.httphelp.HttpConnector;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：先显示默认图，在后台读取本地文件或网络图片，读到后显示；读过的图片缓存在内存中
 */
public class ImageLoaderAsy {

	private static final Map<String, SoftReference<Bitmap>> sCache = new HashMap<String, SoftReference<Bitmap>>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param imageView 显示图片的view
	 * @param url 本地路径或http地址
	 * @param defaultResId 加载中及加载失败时的图片
	 */
	public void showImageAsyn(final ImageView imageView, final String url, final int defaultResId) {
		imageView.setTag(url);
		Bitmap cached = getCache(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(defaultResId);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					synchronized (sCache) {
						sCache.put(url, new SoftReference<Bitmap>(bitmap));
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// view已被复用显示别的图片时不再设置
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap getCache(String url) {
		synchronized (sCache) {
			SoftReference<Bitmap> ref = sCache.get(url);
			return ref == null ? null : ref.get();
		}
	}

	private Bitmap load(String url) {
		if (url == null) {
			return null;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return BitmapFactory.decodeFile(url);
		}
		HttpConnector hc = new HttpConnector();
		try {
			if (hc.connect(url, null) != 0) {
				return null;
			}
			InputStream in = hc.getInputStream();
			return in == null ? null : BitmapFactory.decodeStream(in);
		} finally {
			hc.disconnect();
		}
	}

}
