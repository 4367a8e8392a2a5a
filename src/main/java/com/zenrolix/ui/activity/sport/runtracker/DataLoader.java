/*
 * Caching loader: onStartLoading delivers the cached mData at once, or else calls forceLoad.
 * deliverResult always caches the value but passes it on only while the loader is started.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 数据加载器基类：结果留在mData里，再次开始时直接交付，没有时在后台加载
 */
public abstract class DataLoader<D> extends AsyncTaskLoader<D> {

	private D mData;

	public DataLoader(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(D data) {
		mData = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

}
