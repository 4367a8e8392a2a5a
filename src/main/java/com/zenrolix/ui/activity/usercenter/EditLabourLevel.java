/*
 * Lets the user choose a labour level and save it. onCreate reads the current level from the
 * launching intent. init wires the three row containers and the save button to onClick, then
 * highlights the matching row. A row tap only changes labourLevel and the highlight. The save
 * button shows a progress dialog and hands labourLevel to KYControl with the listener below. The
 * listener forwards the outcome as message 0 or 1 to mHandler, which on success returns the level
 * to the caller with result code 16 and closes the screen.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

/**
 * Screen for picking one of three labour levels, "1", "2" or "3", and saving it to the server as
 * the profile column "uc_physical_activity_id".
 */
public class EditLabourLevel extends KYActivity implements View.OnClickListener{
	private View back;
	private TextView title;
	
	private ImageButton img_mild;
	private ImageButton img_moderate;
	private ImageButton img_serious;
	
	private Button button1;
	/**
	 * Level currently selected on screen, which is later sent to the server; "1" stays when the
	 * intent carries no extras.
	 */
	private String labourLevel="1";
	
	private LinearLayout Layout1;
	private LinearLayout Layout2;
	private LinearLayout Layout3;
	
	private Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_labourlevel);
		// getExtras() returns null when no extras were passed, so the call chain throws and the
		// catch keeps the default level.
		try 
		{
			labourLevel=getIntent().getExtras().getString("labourLevel");
		} 
		catch (Exception e)
		{}
		
		
		init();
		
	}
	
	private void init()
	{
		title=(TextView) findViewById(R.id.title_second1_text);
		back=findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("劳累程度");
		
		Layout1=(LinearLayout) findViewById(R.id.edit_labourl_img1);
		Layout2=(LinearLayout) findViewById(R.id.edit_labourl_img2);
		Layout3=(LinearLayout) findViewById(R.id.edit_labourl_img3);
		
		img_mild=(ImageButton) findViewById(R.id.qing);
		img_moderate=(ImageButton) findViewById(R.id.zhong);
		img_serious=(ImageButton) findViewById(R.id.zhong1);
		
		button1=(Button) findViewById(R.id.edit_labourl_but1);
		
		// Taps are caught on the three row containers rather than on the image buttons, and
		// onClick matches these container ids.
		Layout1.setOnClickListener(this);
		Layout2.setOnClickListener(this);
		Layout3.setOnClickListener(this);
		
		button1.setOnClickListener(this);
		
		
		// anniu_1 marks the chosen row and anniu_2 the other two; a level outside "1" to "3"
		// leaves the backgrounds as the layout sets them.
		if(labourLevel.equals("1"))
		{
			img_mild.setBackgroundResource(R.drawable.anniu_1);
			img_moderate.setBackgroundResource(R.drawable.anniu_2);
			img_serious.setBackgroundResource(R.drawable.anniu_2);
		}
		else if(labourLevel.equals("2"))
		{
			img_mild.setBackgroundResource(R.drawable.anniu_2);
			img_moderate.setBackgroundResource(R.drawable.anniu_1);
			img_serious.setBackgroundResource(R.drawable.anniu_2);
		}
		else if(labourLevel.equals("3"))
		{
			img_mild.setBackgroundResource(R.drawable.anniu_2);
			img_moderate.setBackgroundResource(R.drawable.anniu_2);
			img_serious.setBackgroundResource(R.drawable.anniu_1);
		}
		
		
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.title_second1_back:
			finish();
			break;
			
		case R.id.edit_labourl_img1://轻度
			
			img_mild.setBackgroundResource(R.drawable.anniu_1);
			img_moderate.setBackgroundResource(R.drawable.anniu_2);
			img_serious.setBackgroundResource(R.drawable.anniu_2);
			labourLevel="1";
			
			break;
		case R.id.edit_labourl_img2://中度
			
			img_mild.setBackgroundResource(R.drawable.anniu_2);
			img_moderate.setBackgroundResource(R.drawable.anniu_1);
			img_serious.setBackgroundResource(R.drawable.anniu_2);
			labourLevel="2";
			
			break;
		case R.id.edit_labourl_img3://重度
			
			img_mild.setBackgroundResource(R.drawable.anniu_2);
			img_moderate.setBackgroundResource(R.drawable.anniu_2);
			img_serious.setBackgroundResource(R.drawable.anniu_1);
			labourLevel="3";
			break;
			
		case R.id.edit_labourl_but1:
			// The dialog is kept in progressDialog so mHandler can dismiss it however the update
			// ends.
			progressDialog=PopBoxCreat.createDialogWithProgress(EditLabourLevel.this, null);
			KYControl.GetPersonalInfoUpdateResult(EditLabourLevel.this, "uc_physical_activity_id", labourLevel, listener);
			
			break;

		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Built on the thread that creates the activity, so update results are handled on the UI
	 * thread; what 0 means success and 1 means failure.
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
				UUToast.showUUToast(null, "修改成功");
				
				Intent data = new Intent();
				data.putExtra("labourLevel",labourLevel);
				// Result code 16 with the "labourLevel" extra is what the calling screen receives.
				// On failure no result is set and the screen stays open so the user can retry.
				setResult(16, data);
				EditLabourLevel.this.finish();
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
	 * Turns each update outcome into an empty message for mHandler, so no view is touched from the
	 * callback itself.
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
