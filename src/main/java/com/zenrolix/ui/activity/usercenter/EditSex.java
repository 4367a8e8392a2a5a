/*
 * Lets the user pick a gender, stored as "1" for the male image and "0" for the female one, and
 * saves it as the profile column "gender". onCreate reads the current value from the intent. Image
 * taps switch sex and swap the pair of images, and the save button sends sex through KYControl.
 * The listener posts message 0 or 1 to mHandler, which on success returns sex with result code 12
 * and closes the screen.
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
import com.zenrolix.utility.UUToast;

public class EditSex extends KYActivity implements View.OnClickListener {
	private View back;
	private TextView title;

	private ImageView img_man;
	private ImageView img_woman;
	/**
	 * Current selection; "1" stays when the intent carries no extras.
	 */
	private String sex="1";
	private Button but_next;
	
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_sex);

		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("性别设置");

		try
		{
			sex=getIntent().getExtras().getString("sex");
		} 
		catch (Exception e)
		{}
		
		img_man=(ImageView) findViewById(R.id.edit_sex_img1);
		img_woman=(ImageView) findViewById(R.id.edit_sex_img2);
		but_next=(Button) findViewById(R.id.edit_sex_but1);
		
		img_man.setOnClickListener(this);
		img_woman.setOnClickListener(this);
		but_next.setOnClickListener(this);
		
		// nant_2 and nvt_2 are the selected-looking images. Any value other than "1" shows the
		// female image as chosen.
		if(sex.equals("1"))
		{
			img_man.setImageResource(R.drawable.nant_2);
			img_woman.setImageResource(R.drawable.nvt_1);
		}
		else
		{
			img_man.setImageResource(R.drawable.nant_1);
			img_woman.setImageResource(R.drawable.nvt_2);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
			
		case R.id.edit_sex_but1:
			progressDialog=PopBoxCreat.createDialogWithProgress(EditSex.this, null);
			// Sends whatever sex holds at tap time, even if no image was tapped.
			KYControl.GetPersonalInfoUpdateResult(EditSex.this, "gender", sex, listener);
			
			break;
			
		case R.id.edit_sex_img1:
			sex="1";
			img_man.setImageResource(R.drawable.nant_2);
			img_woman.setImageResource(R.drawable.nvt_1);
			break;
			
		case R.id.edit_sex_img2:
			sex="0";
			img_man.setImageResource(R.drawable.nant_1);
			img_woman.setImageResource(R.drawable.nvt_2);
			break;

		default:
			break;
		}

	}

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
				UUToast.showUUToast(null, "修改成功");
				
				Intent data = new Intent();
				data.putExtra("sex",sex);
				// Result code 12 and the "sex" extra are what the calling screen reads back.
				setResult(12, data);
				EditSex.this.finish();
				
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
	 * Posts 0 for success and 1 for failure so mHandler handles the outcome on the UI thread.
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
