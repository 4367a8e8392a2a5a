/*
 * Base activity for asynchronous loads. LoadData shows a progress dialog, and the listener posts
 * the result to a main-thread handler. Subclasses override LoadSuccess or LoadErro and call super
 * to close the dialog.
 */
package com.zenrolix.ui.activity.main;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.zenrolix.control.KYControl;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

/**
 * 加载数据的界面基类：LoadData显示进度，listener把结果送回界面线程的LoadSuccess/LoadErro
 */
public class LoadingActivity extends KYActivity {

	private Dialog mProgressDialog;

	protected KYControl.GetResultListCallback listener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {
			// A what value of 0 marks success and 1 marks failure; the handler treats any value
			// other than 0 as failure.
			mLoadHandler.sendMessage(mLoadHandler.obtainMessage(0, info));
		}

		@Override
		public void onErro(Object info) {
			mLoadHandler.sendMessage(mLoadHandler.obtainMessage(1, info));
		}
	};

	private Handler mLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after the activity has started finishing are dropped.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 0) {
				LoadSuccess(msg.obj);
			} else {
				LoadErro(msg.obj);
			}
		}
	};

	protected void LoadData() {
		mProgressDialog = PopBoxCreat.createDialogWithProgress(this, "加载中...");
	}

	protected void LoadSuccess(Object data) {
		dismissProgress();
	}

	protected void LoadErro(Object erro) {
		dismissProgress();
		UUToast.showUUToast(this, "加载失败");
	}

	private void dismissProgress() {
		// Guarded so that a second result, or a success without a LoadData call, does nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}
