/*
 * Entry screen: when KYPreference reports the tables as not created, it opens and closes the
 * database through BaseDAO; it then sends users with no stored id to LoginActivity and otherwise
 * shows a progress bar while InitializationDataTask runs.
 */
package com.zenrolix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import cn.obtelio.app.android.base.dao.BaseDAO;
import cn.obtelio.app.android.task.InitializationDataTask;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;

/**
 * 启动界面：已登录时下载基础数据后进入首页，未登录时进入登录界面
 */
public class StartActivity extends Activity {

	private ProgressBar mProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!KYPreference.getIsCreateTables()) {
			new BaseDAO(this).getWritableDatabase().close();// 首次启动时创建数据库和表
		}
		String id = KYPreference.GetId();
		// Null and empty ids both count as logged out; finish and return come before
		// setContentView, so this screen never shows its layout.
		if (id == null || "".equals(id)) {
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
			finish();
			return;
		}
		setContentView(R.layout.activity_start);
		mProgressBar = (ProgressBar) findViewById(R.id.start_progress);
		// 下载运动数据，首次登录时还下载饮食、运动、体重记录和个人信息，完成后进入首页
		new InitializationDataTask(this, this, mProgressBar).execute();
	}

}
