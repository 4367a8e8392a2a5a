/*
 * Binds a phone number to the account in two steps: the first button asks KYControl to send a
 * verification code to an 11-character number, and the second submits the number with the entered
 * code. Requesting a code starts a Timer that ticks once a second and posts the remaining seconds
 * to mHandler, whose handleMessage updates and finally re-enables the button. Code-request replies
 * are kept in mBaseResponseInfo and shown as toasts by codeHandler, while bind replies reach
 * mHandler as code 0 or 1.
 */
package com.zenrolix.ui.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

import java.util.Timer;
import java.util.TimerTask;

public class BindPhone extends KYActivity implements View.OnClickListener {
	private TextView title;
	private View back;
	private EditText phoneEdit, codeEdit;
	private TextView mBtn1, mBtn2;
	private Timer timer;
	private Dialog progressDialog;
	BaseResponseInfo mBaseResponseInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		init();
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("绑定手机");
		phoneEdit = (EditText) findViewById(R.id.bind_phone_edit1);
		codeEdit = (EditText) findViewById(R.id.bind_phone_edit2);
		mBtn1 = (TextView) findViewById(R.id.bind_phone_btn1);
		mBtn2 = (TextView) findViewById(R.id.bind_phone_btn2);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone_btn1:
			if (phoneEdit.getText() != null) {
				String phoneNum = phoneEdit.getText().toString();
				// Only the length is checked; any other content is sent as typed.
				if (phoneNum.length() == 11) {
					KYControl.GetDownLoadConfirmationResult(BindPhone.this, phoneNum, "05", codeListener);
					daojishi();
					// The button stays unclickable until the countdown reaches zero in mHandler,
					// so taps do not start another countdown while one runs.
					mBtn1.setClickable(false);
					mBtn1.setBackgroundResource(R.drawable.button_bg2);
				} else {
					UUToast.showUUToast(BindPhone.this, "手机号码不正确");
				}
			} else {
				UUToast.showUUToast(BindPhone.this, "手机号码不能为空");
			}
			break;
		case R.id.bind_phone_btn2:
			if (codeEdit.getText() != null && !codeEdit.getText().toString().equals("")) {
				// The number is read from the field again here, so it is whatever the field holds
				// at binding time.
				String phoneNum = phoneEdit.getText().toString();
				String phoneCode = codeEdit.getText().toString();

				progressDialog = PopBoxCreat.createDialogWithProgress(BindPhone.this, null);

				KYControl.GetBindPhoneResult(BindPhone.this, phoneNum, phoneCode, "1", bindListener);
			} else {
				UUToast.showUUToast(BindPhone.this, "验证码不能为空");
			}
			break;
		case R.id.title_second1_back:
			finish();
			break;
		}
	}

	// 60-second countdown on the "get code" button
	private void daojishi() {
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			// The first tick fires at once and decrements before posting, so the button shows 59
			// down to 1 seconds, and the tick that posts 0 restores it.
			int i = 60;

			@Override
			public void run() {
				// Runs on the Timer's own thread, so it only posts messages and leaves the views
				// to the handler.
				i--;
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = i;
				mHandler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	private KYControl.GetResultListCallback bindListener = new KYControl.GetResultListCallback() {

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
				UUToast.showUUToast(null, "绑定成功");
				finish();
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "绑定失败");
				break;
			case 3:
				if (msg.arg1 > 0) {
					mBtn1.setText(msg.arg1 + "秒");
				} else {
					mBtn1.setText("获取验证码");
					mBtn1.setBackgroundResource(R.drawable.button_bg);
					mBtn1.setClickable(true);
					// Cancelling here stops the ticks once the count reaches zero; onDestroy
					// covers leaving earlier.
					timer.cancel();
				}
				break;
			}
		}
	};
	private KYControl.GetResultListCallback codeListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object response) {
			// The reply is kept in a field because the handler message carries only the outcome
			// code.
			mBaseResponseInfo = (BaseResponseInfo) response;
			codeHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErro(Object response) {
			mBaseResponseInfo = (BaseResponseInfo) response;
			codeHandler.sendEmptyMessage(1);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler codeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(BindPhone.this, mBaseResponseInfo.getInfo(), Toast.LENGTH_LONG).show();
				break;
			case 1:
				// The error reply may be null, in which case no toast is shown.
				if (mBaseResponseInfo != null) {
					Toast.makeText(BindPhone.this, mBaseResponseInfo.getInfo(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes and consumes the key, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
