/*
 * Lets the user set body weight with two wheels, one for whole kilograms from 30 to 200 and one
 * for a single decimal digit, and saves it as the profile column "weight". onCreate parses the
 * current weight and sex from the intent. init positions the wheels and shows a male or female
 * picture. The save button rebuilds the weight string from the wheel positions and sends it
 * through KYControl, and on success mHandler returns that string with result code 15.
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

public class EditWeight extends KYActivity implements View.OnClickListener{
	private View back;
	private TextView title;
	private Dialog progressDialog;
	
	private ImageView img_view1;
    private Button button1;
    
    private int w1 = 60;  //整数部分，默认60kg
    private int w2 = 0;  //小数部分，默认0.0kg
    
    private String sex="0";
    private WheelView wv1;
    private WheelView wv2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_weight);
		title=(TextView) findViewById(R.id.title_second1_text);
		back= findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("体重设置");
		
		// Parsing stops at the first failure, so later values keep their defaults. "72.5" gives w1
		// 72 and w2 5, but "72" sets w1 to 72 and then throws on the missing fraction, leaving w2
		// at 0 and sex at "0".
		try 
		{
			String[] weight=getIntent().getExtras().getString("weight").split("\\.");
			w1= Integer.parseInt(weight[0]);
			w2=Integer.parseInt(weight[1]);
			sex=getIntent().getExtras().getString("sex");
		}
		catch (Exception e)
		{}
		
		
		
		init();
		
	}
	
	private void init()
	{
		img_view1=(ImageView) findViewById(R.id.edit_weight_img1);
		button1=(Button) findViewById(R.id.edit_weight_but1);
		
		wv1 = (WheelView) findViewById(R.id.edit_weight_hrule1_wv1);  //整数部分滚轮
	    wv1.setAdapter(new NumericWheelAdapter(30, 200));
	   wv1. TEXT_SIZE=(int) getResources().getDimension(R.dimen.data_picker_text_size); //字体大小
	    // The first wheel starts at 30, so its index is the weight minus 30; 72 kg is index 42.
	    wv1.setCurrentItem(w1-30);
	    
	    wv2 = (WheelView) findViewById(R.id.edit_weight_hrule1_wv2);  //小数部分滚轮
	    wv2.setAdapter(new NumericWheelAdapter(0, 9, "."));
	    wv2. TEXT_SIZE=(int) getResources().getDimension(R.dimen.data_picker_text_size); //字体大小
		wv2.setCurrentItem(w2);

		// A sex ending in "1" shows the male picture and one ending in "0" the female one;
		// anything else keeps the layout's picture.
		if (sex.endsWith("1")) 
		{
			img_view1.setBackgroundResource(R.drawable.nan);
		}
		else if (sex.endsWith("0")) 
		{
			img_view1.setBackgroundResource(R.drawable.nv);
		}
		
		button1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.title_second1_back:
			finish();
			break;
			
		case R.id.edit_weight_but1:
			progressDialog=PopBoxCreat.createDialogWithProgress(EditWeight.this, null);
			
			// Reverses the wheel offset, so indexes 42 and 5 give "72.5". The string is kept in
			// the field so mHandler returns the same value that was sent.
			weight=""+(wv1.getCurrentItem()+30)+"."+wv2.getCurrentItem();
			KYControl.GetPersonalInfoUpdateResult(EditWeight.this, "weight", weight, listener);
			
			break;

		default:
			break;
		}
		
	}
	
	

	String weight="";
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
				data.putExtra("weight",weight);
				setResult(15, data);
				EditWeight.this.finish();
				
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
