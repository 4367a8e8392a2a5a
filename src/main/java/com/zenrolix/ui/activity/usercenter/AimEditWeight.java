/*
 * Lets the user pick a target weight on two wheels, a whole part starting at 30 and a single
 * decimal digit, and submits it through KYControl as the targetWeight field. The starting value
 * and a sex flag come from the launching intent, and the flag only picks the figure image. The
 * update callbacks only post code 0 or 1 to mHandler, which closes the progress dialog, shows a
 * toast and, on success, hands the chosen weight back to the caller with result code 17 before
 * finishing.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

public class AimEditWeight extends KYActivity implements View.OnClickListener {
	private TextView title;
	private View back;
	private WheelView wv1, wv2;
	/**
	 * These defaults give 60.0 when the intent has no usable weight.
	 */
	private int w1 = 60, w2 = 0;
	private Button button1;
	private ImageView img_view1;
	private String sex = "0";
	String weight = "";
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_weight);

		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("目标体重");

		try {
			// For example tw "65.3" gives w1 65 and w2 3, while "65" sets w1 and then throws on
			// weight[1], leaving w2 and sex at their defaults, since any failure is swallowed.
			String[] weight = getIntent().getExtras().getString("tw").split("\\.");
			w1 = Integer.parseInt(weight[0]);
			w2 = Integer.parseInt(weight[1]);
			sex = getIntent().getExtras().getString("sex");
		} catch (Exception ex) {

		}

		init();
	}

	private void init() {
		img_view1 = (ImageView) findViewById(R.id.edit_weight_img1);
		button1 = (Button) findViewById(R.id.edit_weight_but1);

		wv1 = (WheelView) findViewById(R.id.edit_weight_hrule1_wv1);
		wv1.setAdapter(new NumericWheelAdapter(30, 200));
		wv1.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
		// Wheel items are offset by the minimum, so 65 is item 35; the click handler adds 30 back.
		wv1.setCurrentItem(w1 - 30);

		wv2 = (WheelView) findViewById(R.id.edit_weight_hrule1_wv2);
		wv2.setAdapter(new NumericWheelAdapter(0, 9, "."));
		wv2.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
		wv2.setCurrentItem(w2);

		// A flag ending in neither 1 nor 0 leaves the image unset.
		if (sex.endsWith("1")) {
			img_view1.setBackgroundResource(R.drawable.nan);
		} else if (sex.endsWith("0")) {
			img_view1.setBackgroundResource(R.drawable.nv);
		}

		button1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.edit_weight_but1:
			progressDialog = PopBoxCreat.createDialogWithProgress(AimEditWeight.this, null);
			// Kept in a field so the success branch returns exactly the value sent; items 35 and 3
			// give "65.3".
			weight = (wv1.getCurrentItem() + 30) + "." + wv2.getCurrentItem();
			KYControl.GetPersonalInfoUpdateResult(AimEditWeight.this, "targetWeight", weight, listener);
			break;
		}
	}

	private KYControl.GetResultListCallback listener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object obj) {
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErro(Object response) {
			mHandler.sendEmptyMessage(1);

		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "修改成功");
				Intent it = new Intent();
				it.putExtra("tw", weight);
				setResult(17, it);
				finish();
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "修改失败");
				break;
			}
		}
	};
}
