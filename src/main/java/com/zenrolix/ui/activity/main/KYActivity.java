/*
 * Base activity that registers each instance with ActivityControl in onCreate and removes it in
 * onDestroy, before the superclass teardown.
 */
package com.zenrolix.ui.activity.main;

import android.app.Activity;
import android.os.Bundle;

import com.zenrolix.control.ActivityControl;

/**
 * 界面基类：登记到ActivityControl，内容由子类设置
 */
public class KYActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityControl.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityControl.removeActivity(this);
		super.onDestroy();
	}

}
