/*
 * Binds a list of push messages to list rows that show date, title, outline and an icon, and opens
 * PushMessageActivity for a tapped message. Icons go through two loaders: the constructor passes
 * the distinct icon URLs to AsyncImageLoader, whose callback stores each bitmap by URL and redraws
 * the list, while getView draws each icon through Universal Image Loader with shared placeholder
 * and cache options. The caller's list is held by reference, so row counts follow it. The URL
 * preload covers only the messages it held at construction.
 */
package com.zenrolix.protocolstack.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.message.PushMessageInfo;
import com.zenrolix.ui.activity.message.PushMessageActivity;
import com.zenrolix.utility.AsyncImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept without copying, and getCount and getView read it on each call.
	 */
	private ArrayList <PushMessageInfo>mMessageList;
	private Context context;
	private LayoutInflater inflater;
	 /**
	  * Bitmaps reported by the AsyncImageLoader callback, keyed by icon URL; a repeated URL
	  * overwrites its entry.
	  */
	 private HashMap<String, Bitmap> mBitmapList1 = new HashMap<String, Bitmap>();
	private ImageLoadingListener animateFirstListener;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	//异步加载图片类
	private AsyncImageLoader mLoader;
	
	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder{
		TextView date;
		TextView title;
		TextView outline;
		View lay;
		ImageView icon;
	}
	
	public MessageListAdapter(Context context,ArrayList <PushMessageInfo>mMessageList){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mMessageList = mMessageList;
		initImageLoader();
		// Duplicates are dropped so each icon URL is requested once; for example, URLs a, b, a
		// give the list a, b.
		ArrayList<String> imageurl=new ArrayList<String>();
		for(int i = 0;i<mMessageList.size();i++){
			if (!imageurl.contains(mMessageList.get(i).getIconUrl())) {
				imageurl.add(mMessageList.get(i).getIconUrl());
			}
		}
		mLoader = AsyncImageLoader.getInstance();
		// Each finished image is reported through call, which stores it and refreshes the list.
		mLoader.startLoadImage(imageurl, call);
	}
	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the message, if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are stored in a ViewHolder; otherwise the holder is read back from the row's tag.
		if(convertView==null){		
			holder =new ViewHolder();
			convertView =inflater.inflate(R.layout.message_list_adapter, null);
			holder.date =(TextView)convertView.findViewById(R.id.message_list_adapter_date);
			holder.title =(TextView)convertView.findViewById(R.id.message_list_adapter_title);
			holder.outline = (TextView)convertView.findViewById(R.id.message_list_adapter_outline);
			holder.lay = convertView.findViewById(R.id.message_list_adapter_lay);
			holder.icon = (ImageView)convertView.findViewById(R.id.message_list_adapter_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		final PushMessageInfo info= mMessageList.get(position);
		
		holder.date.setText(info.getDate());
		holder.title.setText(info.getTitle());
		holder.outline.setText(info.getOutLine());
		// getIconUrl must not be null, since toString is called on it. The options show the same
		// placeholder while loading, for an empty URI and on failure.
		imageLoader.displayImage(info.getIconUrl().toString(), holder.icon, options, animateFirstListener);
		// A new listener is set on every bind, so a recycled row opens the message now at this
		// position rather than the one it showed before.
		holder.lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent =new Intent(context,PushMessageActivity.class);
				mIntent.putExtra("URL", info.getHtmlUrl());
				mIntent.putExtra("title", info.getTitle());
				mIntent.putExtra("image", info.getIconUrl());
				context.startActivity(mIntent);
			}
		});
		return convertView;
	}
	//图片回调
	private AsyncImageLoader.ImageCallback call =new AsyncImageLoader.ImageCallback() {
		@Override
		public void imageFinished(String url, Bitmap bitmap) {
			// Every finished image triggers a full redraw of the list.
			mBitmapList1.put(url, bitmap);
			notifyDataSetChanged();
		}
	};
	
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		// RoundedBitmapDisplayer with radius 0 gives square corners. Images are cached both in
		// memory and on disc, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.maxshibai)
				.showImageForEmptyUri(R.drawable.maxshibai)
				.showImageOnFail(R.drawable.maxshibai).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	/**
	 * Fades an icon in over 500 ms only the first time its URI finishes loading; later loads of
	 * the same URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener{
		/**
		 * Because the list is static, the record of shown URIs is shared by every adapter for as
		 * long as the class stays loaded; synchronizedList serializes the lookups and adds.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips both the fade and the record, so a later successful load of that
			// URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
