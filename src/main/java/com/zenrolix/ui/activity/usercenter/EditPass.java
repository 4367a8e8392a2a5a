/*
 * Lets the user change the password, with three fields for the old password and the new one typed
 * twice. The save button checks the input, shows a progress dialog and passes the old and new
 * passwords to KYControl. The listener turns the outcome into message 0 or 1 for mHandler.
 * mHandler dismisses the dialog, shows a toast and, only on success, closes the screen.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

public class EditPass extends KYActivity implements View.OnClickListener{
	private View back;
	private TextView title;
	private Dialog progressDialog;
	
	private Button button1;
	private EditText mEdit1;
	private EditText mEdit2;
	private EditText mEdit3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_pass);
		init();
		
	}
	
	private void init()
	{
		title=(TextView) findViewById(R.id.title_second1_text);
		back= findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("密码设置");
		
		button1=(Button) findViewById(R.id.edit_pass_but1);
		button1.setOnClickListener(this);
		
		mEdit1=(EditText) findViewById(R.id.edit_pass_old);
		mEdit2=(EditText) findViewById(R.id.edit_pass_new1);
		mEdit3=(EditText) findViewById(R.id.edit_pass_new2);
		
	}
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.title_second1_back:
			finish();
			break;
			
		case R.id.edit_pass_but1:
			
			// Both new-password fields must be non-empty. The old password is optional and is sent
			// as an empty string when left blank.
			if (mEdit2!=null&&mEdit2.getText()!=null&&!mEdit2.getText().toString().equals("")
				&& mEdit3!=null&&mEdit3.getText()!=null&&!mEdit3.getText().toString().equals("")) 
			{
				String pass_new1="";
				String pass_new2="";
				String pass_old="";
				
				pass_new1=mEdit2.getText().toString();
				pass_new2=mEdit3.getText().toString();
				if (mEdit1!=null&&mEdit1.getText()!=null&&!mEdit1.getText().toString().equals("")) 
				{
					pass_old=mEdit1.getText().toString();
				}
				
				// The two new entries must match exactly, so "abc" and "abc " are rejected and
				// nothing is sent.
				if (pass_new1.equals(pass_new2)) 
				{
					progressDialog=PopBoxCreat.createDialogWithProgress(EditPass.this, null);
					KYControl.GetEditPassWordResult(EditPass.this, pass_old, pass_new1, listener);
				}
				else
				{
					UUToast.showUUToast(EditPass.this, "俩次输入的新密码不一样");
				}
				
			}
			else
			{
				UUToast.showUUToast(EditPass.this, "新密码不能为空");
			}
			
			
			
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	
	/**
	 * Built on the thread that creates the activity, so the dialog and toasts are handled there;
	 * what 0 is success and 1 is failure.
	 */
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0://成功
				if (progressDialog!=null)
				{
					progressDialog.dismiss();
				}
				// No result is set for the caller; on success the screen just closes.
				EditPass.this.finish();
				UUToast.showUUToast(null, "修改成功");
				
				break;
				
			case 1:  //失败
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "修改失败");
				break;

			default:
				break;
			}

		};

	};
	
	/**
	 * Forwards each outcome of the password request to mHandler as an empty message.
	 */
	private KYControl.GetResultListCallback listener=new KYControl.GetResultListCallback() 
	{
		@Override
		public void onFinished(Object object)
		{
			mHandler.sendEmptyMessage(0);

		}
		@Override
		public void onErro(Object object)
		{
			mHandler.sendEmptyMessage(1);

		}
	};
	
	
	
}
