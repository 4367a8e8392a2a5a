/*
 * Phone verification screen: the user enters an 11-digit number and requests a code through
 * KYControl with type "01", then submits number and code with type "6" to bind them. Each network
 * callback posts to a Handler, so the UI work is done in handleMessage. A Timer counts down from
 * 60 by sending what=3 messages to bindHandler. That handler updates the code button's label and
 * re-enables the button when the count reaches zero. A successful bind opens SetPass with the
 * phone number and closes this screen.
 */
package com.zenrolix.ui.activity.usercenter;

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
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证界面
 * 
 */
@SuppressLint("NewApi")
@SuppressWarnings("unused")
public class RegisterActivity extends Activity implements View.OnClickListener {
	BaseResponseInfo mBaseResponseInfo;
	private Dialog progressDialog;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView btn1;
	private TextView btn2;
	private TextView title;
	private View back;
	
	
	/**
	 * Created anew by daojishi for each code request and cancelled in onDestroy or when the
	 * countdown reaches zero.
	 */
	private Timer timer;
	/**
	 * Checked first in onClick; while it is false every click on this screen is ignored.
	 */
	private boolean button_click_able = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_phone);
		
		phoneEdit = (EditText) findViewById(R.id.login_phone_edit_user);
		codeEdit = (EditText) findViewById(R.id.login_phone_edit_code);
		btn1 = (TextView) findViewById(R.id.login_phone_getcode);
		btn2 = (TextView) findViewById(R.id.login_phone_sure);
		btn2.setText("确认");
		
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("验证手机");
		back.setOnClickListener(this);
		


	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (!button_click_able) {
			return;
		}
		switch (v.getId()) {
		case R.id.login_phone_getcode:      //获取验证码
			
			if (phoneEdit.getText() != null){
				String phoneNum =phoneEdit.getText().toString();
				// Only exactly 11 characters passes; a 10-digit entry shows the error toast and
				// sends nothing.
				if(phoneNum.length()==11) {
				 // The countdown starts right after the request goes out, whatever the server
				 // later answers.
				 KYControl.GetDownLoadConfirmationResult(this, phoneNum,"01",  codeListener) ;
				daojishi();
				// The button stays disabled and grey until bindHandler's what=3 branch gets a
				// count of zero.
				btn1.setClickable(false);
				btn1.setBackgroundResource(R.drawable.greynextbuttionshape);
	             } else {
	            	UUToast.showUUToast(this,"手机号码不正确");
	             }
			} else {
				UUToast.showUUToast(this,"手机号码不能为空");
			} 
			break;
			
		case R.id.login_phone_sure:  // 提交手机号和验证码
			// If the phone or the code is empty, both branches do nothing and no request is sent.
			if(	 (phoneEdit==null)||(phoneEdit.getText()==null)
					||(phoneEdit.getText().toString().equals(""))){
				//手机验证
			} else if( (codeEdit==null)||(codeEdit.getText()==null)
					||(codeEdit.getText().toString().equals(""))
					){
				//验证码 输入
				
			}else {
				// The dialog stays up until bindHandler dismisses it when a reply arrives.
				progressDialog = PopBoxCreat.createDialogWithProgress(this,null); 
				KYControl.GetBindPhoneResult(this,phoneEdit.getText().toString(), codeEdit.getText().toString(),"6", bindListener) ;
			}
			break;
		case R.id.title_second1_back:
			finish();

			break;
		default:
			break;
		}
	}

	private KYControl.GetResultListCallback bindListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {
			// Success carries no data; bindHandler's case 0 reads the number from phoneEdit
			// itself.
			bindHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErro(Object info) {
			// The error info travels in msg.obj, so bindHandler can show its text.
			bindHandler.sendMessage(bindHandler.obtainMessage(1, info));
		}
		
	};
	/**
	 * Handles the bind results (what 0 and 1) and the countdown ticks (what 3) from daojishi.
	 */
	private Handler bindHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialog != null) {
					progressDialog.dismiss();
					finish();
				}
				Intent intent1 = new Intent(RegisterActivity.this,SetPass.class);
	        	// SetPass receives the verified number under the key "phoneNum".
	        	intent1.putExtra("phoneNum", phoneEdit.getText().toString());
	        	startActivity(intent1);
	        	overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
	        	finish();
				break;
				
			case 1:
				BaseResponseInfo mBaseResponseInfo = (BaseResponseInfo) msg.obj;
				if (mBaseResponseInfo != null) {
					Toast.makeText(RegisterActivity.this,
							mBaseResponseInfo.getInfo(), Toast.LENGTH_SHORT)
							.show();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					UUToast.showUUToast(null, "验证失败");
				}
	        	break;
	            
			case 3:
				// arg1 is the seconds left; the first tick carries 59 because the task decrements
				// before sending.
				if(msg.arg1>0){
					btn1.setText(msg.arg1+"秒");
				} else {
					// At zero the label, background and clickability all return to their starting
					// state for a new request.
					btn1.setText("获取验证码");
					btn1.setBackgroundResource(R.drawable.nextbuttionshape);
					btn1.setClickable(true);
					timer.cancel();
					
				}
				
			}
		}
	};
	
	
	private KYControl.GetResultListCallback codeListener = new KYControl.GetResultListCallback () {
		@Override
		public void onFinished(Object info) {
			// The result goes into the shared field before posting, and codeHandler reads it from
			// there.
			mBaseResponseInfo = (BaseResponseInfo)info ;
			codeHandler.sendEmptyMessage(0) ;
		}

		@Override
		public void onErro(Object info) {
			mBaseResponseInfo = (BaseResponseInfo)info ;
			codeHandler.sendEmptyMessage(1) ;
		}
		
	};
	@SuppressLint("HandlerLeak")
	private Handler codeHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Shows the server's message text for a successful code request.
				Toast.makeText(RegisterActivity.this,
						mBaseResponseInfo.getInfo(), Toast.LENGTH_LONG)
						.show();
				
				break;

			case 1:
				if (mBaseResponseInfo != null) {
					Toast.makeText(RegisterActivity.this,
							mBaseResponseInfo.getInfo(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 定时器
	 */
	private void daojishi() {
		 // Each call replaces the field, so onDestroy cancels only the latest timer.
		 timer = new Timer();
		TimerTask countdownTask = new TimerTask() {
			    // Counter for this task only; runs at t=0 s, 1 s, … send 59, 58, …, so the message
			    // with 0 is sent at about 59 s.
			    int i = 60;
				@Override
				public void run() {
				
					--i;
					
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = i;
					bindHandler.sendMessage(msg);

				}	
			};
			// No initial delay, then one run every 1000 ms until the timer is cancelled.
			timer.schedule(countdownTask, 0, 1000);
	}

}
