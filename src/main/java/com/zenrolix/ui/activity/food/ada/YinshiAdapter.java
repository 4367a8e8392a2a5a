package com.zenrolix.ui.activity.food.ada;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.widget.ImageLoaderAsy;

import com.zenrolix.R;
import com.zenrolix.utility.AsyncImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class YinshiAdapter extends BaseAdapter {

	private Context context;
	private List<MonitorDiet> list;
	private LayoutInflater mInflater;
	public Bitmap mMitmap;
	private String imagepath;

	public YinshiAdapter(Context context, List<MonitorDiet> list) {
		super();
		this.context = context;
		this.list = list;
		initImageLoader();

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;

	}

	/**
	 * Appends in place to the list passed to the constructor, so that caller's list grows too;
	 * needs a non-null list.
	 */
	public void addMoreData(List<MonitorDiet> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// No item or stable id is exposed; callers must index the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.foodrecord_item, null);
			holder = new GridHolder();
			holder.appImage = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.title = (TextView) convertView.findViewById(R.id.itemtype);
			holder.content = (TextView) convertView.findViewById(R.id.itemcontent);
			holder.time = (TextView) convertView.findViewById(R.id.itemtime);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		// Every entry is read here without a bounds or null-list guard, although getCount treats a
		// null list as empty.
		MonitorDiet info = list.get(index);
		if (info != null) {
			List<String> codefood = new ArrayList<String>();
			if (!info.getmMonitorDietFoodRecipesBaseList().isEmpty()) {
				for (int i = 0; i < info.getmMonitorDietFoodRecipesBaseList().size(); i++) {
					codefood.add(info.getmMonitorDietFoodRecipesBaseList().get(i).getRecipeName());
				}
			}
			// Only the date part of the creation time is shown; a new formatter is built for each
			// row.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String CreateTime = sdf.format(info.getCreateTime());
			holder.title.setText(info.getMealType() + " \t\t " + CreateTime);
			holder.content.setText(info.getDescription());

			// strip the list brackets to get a plain comma-separated recipe list
			String codefoodname = codefood.toString().replaceAll("]", "");
			// Drops the leading "[" left by List.toString; with no recipes the list prints "[]",
			// so this yields an empty string rather than throwing.
			holder.time.setText((codefoodname.substring(1)));

			holder.appImage.setTag(null);

			if (!info.getMonitorDietImageList().isEmpty()) {
				Log.e("食品缩略图", "缩略图" + info.getMonitorDietImageList().get(0).getThumPath());

				// Only the first image's thumbnail path is shown; imagepath is a field, so it is
				// overwritten by each getView call.
				imagepath = info.getMonitorDietImageList().get(0).getThumPath();

				if (imagepath != null) {
					int result = imagepath.indexOf("http://");

					if (result >= 0) {
						imageLoader.displayImage(imagepath, holder.appImage, options, animateFirstListener);
					} else {
						// non-http paths point at the full image; switch to its thumbnail variant
						imagepath = imagepath.replaceAll("IMG", "min");
						holder.appImage.setTag(imagepath);

						AsyncImageLoader mLoader = AsyncImageLoader.getInstance();

						// A recycled row's holder may already show another item by the time the
						// callback fires; the view's tag tells whose picture it still waits for.
						Bitmap cacheImage = mLoader.loadImg(imagepath, new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageFinished(String imageUrl, Bitmap imgBd) {
								if (!imageUrl.equals(holder.appImage.getTag())) {
									return;
								}
								if (imgBd != null) {
									holder.appImage.setImageBitmap(imgBd);

								} else {
									holder.appImage.setImageResource(R.drawable.food_default_suoluetu);
								}
							}
						});
						// The second loader runs only when loadImg returned a non-null bitmap, and
						// that bitmap is never set on the view here.
						if (cacheImage != null) {
							ImageLoaderAsy asynImageLoader = new ImageLoaderAsy();
							asynImageLoader.showImageAsyn(holder.appImage, imagepath, R.drawable.food_default_suoluetu);
						}

					}
				} else {
					holder.appImage.setImageResource(R.drawable.food_default_suoluetu);
				}


			} else {
				// Rows with no images get the minshibai drawable rather than the loading
				// placeholder used elsewhere.
				holder.appImage.setImageResource(R.drawable.minshibai);
			}

		}
		return convertView;
	}

	private class GridHolder {
		ImageView appImage;
		TextView title;

		TextView content;
		TextView time;

	}

	ImageLoader imageLoader;
	DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// A corner radius of 0 leaves the bitmap square; results are cached both in memory and on
		// disc.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.food_default_suoluetu)
				.showImageForEmptyUri(R.drawable.food_default_suoluetu).showImageOnFail(R.drawable.food_default_suoluetu)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so URIs seen by any adapter instance skip the fade for the rest of the process;
		 * the list only grows.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in for 500 ms only the first time a URI loads, so rows scrolled back into
				// view appear without the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
