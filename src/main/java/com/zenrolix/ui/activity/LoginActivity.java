/*
 * Login screen with two paths: ID and password, or phone number and a code fetched first with the
 * get-code button. Both logins call KYControl.GetKangYingLoginResult with loginListener. The
 * callbacks only post messages to mHandler, whose cases 0, 1 and 2 dismiss the progress dialog and
 * open StartActivity, or show the response text. onClick creates progressDialog and the handler
 * dismisses it.
 */
package com.zenrolix.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.ui.activity.usercenter.RegisterActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

/**
 * 登录界面：健康ID和密码登录，或手机号和验证码登录；可进入注册
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private View back;
	private EditText mIdEdit;
	private EditText mPassEdit;
	private EditText mMobileEdit;
	private EditText mCodeEdit;
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("登录");
		back.setOnClickListener(this);

		mIdEdit = (EditText) findViewById(R.id.login_id_edit);
		mPassEdit = (EditText) findViewById(R.id.login_pass_edit);
		mMobileEdit = (EditText) findViewById(R.id.login_mobile_edit);
		mCodeEdit = (EditText) findViewById(R.id.login_code_edit);
		findViewById(R.id.login_id_sure).setOnClickListener(this);
		findViewById(R.id.login_getcode).setOnClickListener(this);
		findViewById(R.id.login_mobile_sure).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.login_id_sure:// 健康ID登录
			// The id is trimmed but the password is taken as typed, so spaces in a password are
			// kept.
			String id = mIdEdit.getText().toString().trim();
			String pass = mPassEdit.getText().toString();
			// Empty input returns before the dialog is created, so no dialog is left open.
			if (id.equals("") || pass.equals("")) {
				UUToast.showUUToast(this, "账号和密码不能为空");
				return;
			}
			progressDialog = PopBoxCreat.createDialogWithProgress(this, null);
			KYControl.GetKangYingLoginResult(this, loginListener, id, pass, KYControl.DL_ID);
			break;
		case R.id.login_getcode:// 获取验证码
			String phoneNum = mMobileEdit.getText().toString().trim();
			// Only the length is checked: any 11-character string, digits or not, is sent.
			if (phoneNum.length() == 11) {
				KYControl.GetDownLoadConfirmationResult(this, phoneNum, KYControl.YWM_DL, codeListener);
			} else {
				UUToast.showUUToast(this, "手机号码不正确");
			}
			break;
		case R.id.login_mobile_sure:// 手机验证码登录
			String mobile = mMobileEdit.getText().toString().trim();
			String code = mCodeEdit.getText().toString().trim();
			// This path checks only for empty fields, not the 11-character length used when
			// fetching the code.
			if (mobile.equals("") || code.equals("")) {
				UUToast.showUUToast(this, "手机号和验证码不能为空");
				return;
			}
			progressDialog = PopBoxCreat.createDialogWithProgress(this, null);
			KYControl.GetKangYingLoginResult(this, loginListener, mobile, code, KYControl.DL_SJ);
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
			break;
		default:
			break;
		}
	}

	/**
	 * Does no UI work itself; the result reaches the screen only through mHandler.
	 */
	private KYControl.GetResultListCallback loginListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {
			mHandler.sendMessage(mHandler.obtainMessage(0, info));
		}

		@Override
		public void onErro(Object info) {
			mHandler.sendMessage(mHandler.obtainMessage(1, info));
		}
	};

	/**
	 * Success and failure both use what 2, so the user sees the response text either way, and only
	 * a null response shows the fixed failure message.
	 */
	private KYControl.GetResultListCallback codeListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {
			mHandler.sendMessage(mHandler.obtainMessage(2, info));
		}

		@Override
		public void onErro(Object info) {
			mHandler.sendMessage(mHandler.obtainMessage(2, info));
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obj must be a BaseResponseInfo or null; anything else fails this cast.
			BaseResponseInfo info = (BaseResponseInfo) msg.obj;
			switch (msg.what) {
			case 0:// 登录成功
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// StartActivity decides what to load next; finishing removes the login screen from
				// the back stack.
				startActivity(new Intent(LoginActivity.this, StartActivity.class));
				overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
				finish();
				break;
			case 1:// 登录失败
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(LoginActivity.this, info != null ? info.getInfo() : "登录失败");
				break;
			case 2:// 验证码
				Toast.makeText(LoginActivity.this, info != null ? info.getInfo() : "获取验证码失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

}
