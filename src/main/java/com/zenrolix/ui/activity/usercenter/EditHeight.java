/*
 * Edits the user's height on a horizontal ruler and submits it through KYControl as the height
 * field. The starting height and a sex flag come from the intent, and the flag only chooses the
 * figure image. The ruler reports each change to heightListener, which writes the value rounded to
 * a whole number into text_view1; that text, not the ruler, is what gets sent and, on success,
 * returned to the caller with result code 14.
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
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.ui.rule.HSView;
import com.zenrolix.ui.rule.HorizontalRuleView;
import com.zenrolix.utility.UUToast;

public class EditHeight extends KYActivity implements View.OnClickListener {
	private TextView title;
	private View back;
	private Button button1;
	private ImageView img_view1;
	/**
	 * Default used when the intent's height is missing or not a number.
	 */
	private double height = 160;
	private String sex = "0";
	private TextView text_view1;
	private HorizontalRuleView mHrule;
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_height);

		try {
			// If the height fails to parse, this line is skipped as well and sex keeps "0".
			height = Double.parseDouble(getIntent().getExtras().getString("height"));
			sex = getIntent().getExtras().getString("sex");
		} catch (Exception ex) {

		}

		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("身高设置");

		text_view1 = (TextView) findViewById(R.id.edit_height_text1);
		img_view1 = (ImageView) findViewById(R.id.edit_height_img1);
		button1 = (Button) findViewById(R.id.edit_height_but1);

		if (sex.endsWith("1")) {
			img_view1.setBackgroundResource(R.drawable.nan);
		} else if (sex.endsWith("0")) {
			img_view1.setBackgroundResource(R.drawable.nv);
		}

		button1.setOnClickListener(this);
		mHrule = (HorizontalRuleView) findViewById(R.id.edit_height_hrule1);
		mHrule.setImg(R.drawable.gjc2);
		// The ruler gets its listener and its 60 to 250 bounds before being moved to the incoming
		// height.
		mHrule.init(heightListener, 60, 250);
		mHrule.setKD(height);
	}

	private HSView.onHSViewChanged heightListener = new HSView.onHSViewChanged() {

		@Override
		public void onChanged(double wi) {
			// The "%.0f" format rounds, so 172.6 shows as 173.
			text_view1.setText(String.format("%.0f", wi));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.edit_height_but1:
			progressDialog = PopBoxCreat.createDialogWithProgress(EditHeight.this, null);
			// Sends the displayed text, so the saved value matches what the screen shows.
			KYControl.GetPersonalInfoUpdateResult(EditHeight.this, "height", text_view1.getText().toString(), listener);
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
				Intent it = new Intent();
				it.putExtra("height", text_view1.getText().toString());
				// The result is set before finish so that it reaches the caller.
				setResult(14, it);
				finish();
				UUToast.showUUToast(null, "修改成功");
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
