/*
 * Shows a placeholder on an ImageView at once, then asks the shared AsyncImageLoader for the image
 * at the given path and swaps it in from the callback.
 */
package cn.obtelio.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenrolix.utility.AsyncImageLoader;

/**
 * 异步加载本地图片：先显示默认图，由AsyncImageLoader在后台读取，读到后显示，读不到仍为默认图
 */
public class ImageLoaderAsy {

	/**
	 * @param imageView 显示图片的view
	 * @param url 本地路径
	 * @param defaultResId 加载中及加载失败时的图片
	 */
	public void showImageAsyn(final ImageView imageView, String url, int defaultResId) {
		// Setting the placeholder before the request keeps the view from showing an earlier image
		// while the load runs.
		imageView.setImageResource(defaultResId);
		AsyncImageLoader.getInstance().loadImg(url, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageFinished(String imageUrl, Bitmap image) {
				if (image != null) {
					imageView.setImageBitmap(image);
				}
			}
		});
	}

}
