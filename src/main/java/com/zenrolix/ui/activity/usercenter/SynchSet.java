/*
 * Sync screen whose back control closes it and whose two items each open a progress dialog kept in
 * a field; mHandler dismisses that dialog on result code 0 or 1, shows a toast, and on 0 also
 * closes the screen.
 */
package com.zenrolix.ui.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

//同步界面
public class SynchSet extends KYActivity implements View.OnClickListener {

	private TextView title;
	private View back;
	private RelativeLayout item1;
	private RelativeLayout item2;
	private Dialog progressDialog;
	private MonitorSportsManager monitorSportsManager;
	private WeightManager weightManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		monitorSportsManager = MonitorSportsManager.get(this);
		weightManager = WeightManager.get(this);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.synch_set);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("数据同步");
		item1 = (RelativeLayout) findViewById(R.id.synch_set_item1);
		item2 = (RelativeLayout) findViewById(R.id.synch_set_item2);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.synch_set_item1:
			// Both items run the same code; each tap replaces the field's reference, so after
			// repeated taps only the latest dialog can be dismissed by mHandler.
			progressDialog = PopBoxCreat.createDialogWithProgress(this, null);
			break;
		case R.id.synch_set_item2:
			progressDialog = PopBoxCreat.createDialogWithProgress(this, null);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The null check covers a message arriving before either item was tapped.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "同步成功");
				finish();
				break;
			// Any code other than 0 or 1 is ignored and leaves the dialog showing.
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "同步失败");
				break;
			}
		}

	};

}
