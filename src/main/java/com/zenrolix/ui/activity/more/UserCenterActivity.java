/*
 * Shows the user's profile (id, gender with a matching avatar, birthday, height, weight, target
 * weight, activity level and mobile number) and opens an edit screen for most rows. Setup binds
 * the views, then downloads the profile on a worker thread. The result reaches mHandler as message
 * 2 or 3, which reloads mPersonalInfo and redraws the rows through getInfo on the main thread.
 * Edit screens are started for a result, and onActivityResult writes the returned value into
 * mPersonalInfo before redrawing. The two illness rows first request the illness lists through
 * KYControl; the callback stores them and posts message 0, and mHandler then opens the screen
 * recorded in illnessItem.
 */
package com.zenrolix.ui.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obtelio.app.android.common.WebserviceRequestCallbackListener;
import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.uc.service.UserManager;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.ui.activity.usercenter.AimEditWeight;
import com.zenrolix.ui.activity.usercenter.BindPhone;
import com.zenrolix.ui.activity.usercenter.EditBrithday;
import com.zenrolix.ui.activity.usercenter.EditHeight;
import com.zenrolix.ui.activity.usercenter.EditLabourLevel;
import com.zenrolix.ui.activity.usercenter.EditPass;
import com.zenrolix.ui.activity.usercenter.EditSex;
import com.zenrolix.ui.activity.usercenter.EditWeight;
import com.zenrolix.ui.activity.usercenter.RegisterIllnessFamilyActivity;
import com.zenrolix.ui.activity.usercenter.RegisterIllnessPresentActivity;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
	/**
	 * Avatar image; getInfo swaps its background between two drawables by gender.
	 */
	private ImageView img_view;
	/**
	 * Rows of the screen; all but item1 get this activity as click listener, and onClick tells
	 * them apart by view id.
	 */
	private RelativeLayout item1, item2, item3, item4, item5, item6, item7,item8,item9,item10,item11;
	/**
	 * Value labels filled by getInfo; only those for rows 1 to 6, 8 and 11 are bound in init.
	 */
	private TextView title,text_view_item1,text_view_item2,text_view_item3,text_view_item4,text_view_item5,text_view_item6
	,text_view_item8,text_view_item9,text_view_item11;
	private View back;
	UserManager mUserManager;
	/**
	 * Last values drawn on screen, copied from mPersonalInfo by getInfo and also set by
	 * onActivityResult; a null boxed value means nothing was read, and its row keeps the layout's
	 * text.
	 */
	private String userId,birthDay;
	private Float height, weight, targetWeight;
	private Integer labourLevel, sex;
	private UserStorage mPersonalInfo;
	/**
	 * The first pair holds the lists delivered by the illness callback, the x pair the copies
	 * mHandler passes to the illness screens.
	 */
	private ArrayList<IllnessInfo> mIllnessHistroyList1,mFamilyIllnessHistroyList1,
	         xIllnessHistroyList1,xFamilyIllnessHistroyList1;
	/** The illness row (9 or 10) whose screen waits for the list download, 0 for none. */
	private int illnessItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or the platform rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_center_main);
		init();

	}

	private void init() {
		img_view = (ImageView) findViewById(R.id.user_center_main_img1);
		item1 = (RelativeLayout) findViewById(R.id.user_center_main_item1);
		item2 = (RelativeLayout) findViewById(R.id.user_center_main_item2);
		item3 = (RelativeLayout) findViewById(R.id.user_center_main_item3);
		item4 = (RelativeLayout) findViewById(R.id.user_center_main_item4);
		item5 = (RelativeLayout) findViewById(R.id.user_center_main_item5);
		item6 = (RelativeLayout) findViewById(R.id.user_center_main_item6);
		item7 = (RelativeLayout) findViewById(R.id.user_center_main_item7);
		item8 = (RelativeLayout) findViewById(R.id.user_center_main_item8);
		item9 = (RelativeLayout) findViewById(R.id.user_center_main_item9);
		item10 = (RelativeLayout) findViewById(R.id.user_center_main_item10);
		item11 = (RelativeLayout) findViewById(R.id.user_center_main_item11);
		// item1 gets no listener, so the id row only displays.
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		item8.setOnClickListener(this);
		item9.setOnClickListener(this);
		item10.setOnClickListener(this);
		item11.setOnClickListener(this);
		/** item1 */
		text_view_item1=(TextView) findViewById(R.id.user_center_main_item1_text1);
		/**item2*/
		text_view_item2=(TextView) findViewById(R.id.user_center_main_item2_text1);
		/**item3*/
		text_view_item3=(TextView) findViewById(R.id.user_center_main_item3_text1);
		/** item4*/
		text_view_item4=(TextView) findViewById(R.id.user_center_main_item4_text1);
		/**item5*/
		text_view_item5=(TextView) findViewById(R.id.user_center_main_item5_text1);
		/**item6*/
		text_view_item6=(TextView) findViewById(R.id.user_center_main_item6_text1);
		/**item8*/
		text_view_item8=(TextView) findViewById(R.id.user_center_main_item8_text1);
		/**item11*/
		text_view_item11=(TextView) findViewById(R.id.user_center_main_item11_text1);	
		
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("用户中心");
		mUserManager = UserManager.get(this);
		// The stored profile serves the edit rows until the download below has finished.
		mPersonalInfo = UserStorage.getInstance(this);
		// downloadUserInfo blocks, so it runs off the main thread; the listener only posts a
		// message and leaves all view work to mHandler.
		new Thread() {
			public void run() {
				boolean result = mUserManager.downloadUserInfo();
				if (result) {
					userInfoUpdateListener.success(null);
				} else {
					userInfoUpdateListener.fail(null);
				}
			}
		}.start();
	}

	
	/**
	 * Copies the profile from mPersonalInfo into the fields and writes each non-null value into
	 * its row after its label string. A null value, or a gender or activity code outside the
	 * handled ones, leaves that row's text as it was.
	 */
	private void getInfo() {
		if (mPersonalInfo != null) {
			userId = KYPreference.GetId();
			sex = mPersonalInfo.getGender();
			birthDay= String.valueOf(mPersonalInfo.getBirthday());
			height = mPersonalInfo.getHeight();
			weight = mPersonalInfo.getWeight();
			targetWeight = mPersonalInfo.getTargetWeight();
			labourLevel = mPersonalInfo.getPhysicalActivity();

		}
		if (userId != null) {
			text_view_item1.setText(getString(R.string.user_center_name)+userId);
		}
		if (sex != null) {
			// Gender code 1 picks the male avatar and text, 0 the female; any other code changes
			// neither.
			if (sex == 1) {// 男
				img_view.setBackgroundResource(R.drawable.nan_1);// 头像
				text_view_item2.setText(getString(R.string.user_center_sex)+"男");// 性别
			} else if (sex == 0) {
				img_view.setBackgroundResource(R.drawable.nv_1);
				text_view_item2.setText(getString(R.string.user_center_sex)+"女");
			}
		}
	   if(birthDay !=null){
		text_view_item3.setText(getString(R.string.user_center_birthday)+birthDay);//生日
	   }
		if (height != null) {
			text_view_item4.setText(getString(R.string.user_center_height)+height+ "cm");// 身高
		}
		if (weight != null) {
			text_view_item5.setText(getString(R.string.user_center_weight)+weight+ "kg");// 体重
		}
		if (targetWeight != null) {
			text_view_item11.setText(getString(R.string.user_center_mweight)+targetWeight + "kg");// 目标体重
		}
		if (labourLevel != null) {
			// Activity levels 1, 2 and 3 map to light, medium and heavy; for example 2 shows the
			// label followed by 中.
			if (labourLevel.equals(1)) {
				text_view_item6.setText(getString(R.string.user_center_labour)+"轻");// 劳动强度
			} else if (labourLevel.equals(2)) {
				text_view_item6.setText(getString(R.string.user_center_labour)+"中");
			} else if (labourLevel.equals(3)) {
				text_view_item6.setText(getString(R.string.user_center_labour)+"重");
			}
		}
		// 手机
		if(mPersonalInfo.getMobile()!=null && !mPersonalInfo.getMobile().equals("") ){
			// The mobile number is shown without a label, and only when it is non-empty.
			text_view_item8.setText(mPersonalInfo.getMobile());//手机
		}
       
	}
	


	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.user_center_main_item2:
			mIntent = new Intent(UserCenterActivity.this, EditSex.class);
			mIntent.putExtra("sex", ""+mPersonalInfo.getGender());
			startActivityForResult(mIntent,2);
			break;
		case R.id.user_center_main_item3:
			mIntent = new Intent(UserCenterActivity.this, EditBrithday.class);
			mIntent.putExtra("birthday", mPersonalInfo.getBirthday());
			startActivityForResult(mIntent,3);
			break;
		case R.id.user_center_main_item4:
			mIntent = new Intent(UserCenterActivity.this, EditHeight.class);
			mIntent.putExtra("sex",""+mPersonalInfo.getGender());
			mIntent.putExtra("height", ""+mPersonalInfo.getHeight());
			startActivityForResult(mIntent,4);
			break;
		case R.id.user_center_main_item5:
			Log.e("--->  xiebie  ", "---- db    -> "+ mPersonalInfo.getGender());
			mIntent = new Intent(UserCenterActivity.this, EditWeight.class);
			
			mIntent.putExtra("sex", ""+mPersonalInfo.getGender());
			mIntent.putExtra("weight", ""+mPersonalInfo.getWeight());
			startActivityForResult(mIntent,5);
			break;
		case R.id.user_center_main_item11:
			mIntent = new Intent(UserCenterActivity.this, AimEditWeight.class);
			mIntent.putExtra("sex", ""+mPersonalInfo.getGender());
			mIntent.putExtra("tw", ""+mPersonalInfo.getTargetWeight());
			startActivityForResult(mIntent,11);
			break;
		case R.id.user_center_main_item6:
			mIntent = new Intent(UserCenterActivity.this,EditLabourLevel.class);
			mIntent.putExtra("labourLevel", ""+mPersonalInfo.getPhysicalActivity());
			startActivityForResult(mIntent, 6);
			break;
		case R.id.user_center_main_item9:
		case R.id.user_center_main_item10:
			// The list request is asynchronous; its screen is started by mHandler once the lists
			// have arrived.
			illnessItem = v.getId();
			KYControl.GetIllnessListResult(UserCenterActivity.this, illnessListCallback);
			break;
		// Password and phone screens start without a result, so nothing is redrawn directly when
		// they close; the rows refresh through the download that the next resume starts.
		case R.id.user_center_main_item7:
			mIntent = new Intent(UserCenterActivity.this, EditPass.class);
			startActivity(mIntent);
			break;
		case R.id.user_center_main_item8:
			mIntent = new Intent(UserCenterActivity.this, BindPhone.class);
			startActivity(mIntent);
		break;

		default:
			break;

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code the edit screen sets, not on the request code: 12 gender,
		// 13 birthday, 14 height, 15 weight, 16 activity level, 17 target weight. Each case parses
		// the returned string, stores it in mPersonalInfo and redraws from there. A cancelled
		// screen's code falls to default, so data is not read.
		switch (resultCode) {
		case 12:
			String sex1 = data.getExtras().getString("sex");
			mPersonalInfo.setGender(Integer.valueOf(sex1));
			getInfo();
			break;
		case 13:
			birthDay = data.getExtras().getString("birthday");
			mPersonalInfo.setBirthday(birthDay);
			getInfo();
			break;
		case 14:
			// parseFloat reads text such as "172.5" as 172.5f; text that is not a number throws
			// NumberFormatException.
			height=Float.parseFloat(data.getExtras().getString("height"));
			mPersonalInfo.setHeight(height);
			getInfo();
			break;
		case 15:
			weight=Float.parseFloat(data.getExtras().getString("weight"));
			mPersonalInfo.setWeight(weight);
			getInfo();
			break;
		case 16:
			labourLevel=Integer.parseInt(data.getExtras().getString("labourLevel"));
			mPersonalInfo.setPhysicalActivity(labourLevel);
			getInfo();
			break;
		case 17:
			targetWeight=Float.parseFloat(data.getExtras().getString("tw"));
			mPersonalInfo.setTargetWeight(targetWeight);
			getInfo();
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPostResume() {
    	// Runs init again on every resume, which re-binds the views and starts another profile
    	// download, so the rows are redrawn each time the screen returns to the front.
    	init();
		
		super.onPostResume();
	}
	/**
	 * Receives both illness lists from KYControl and hands over to mHandler by message code only;
	 * the lists themselves travel through the two fields.
	 */
	private KYControl.GetIllnessListCallback illnessListCallback = new KYControl.GetIllnessListCallback() {
		@Override
		public void onFinished(ArrayList<IllnessInfo> mIllnessHistroyList,
				ArrayList<IllnessInfo> mFamilyIllnessHistroyList) {
			mIllnessHistroyList1 = mIllnessHistroyList;
			mFamilyIllnessHistroyList1 = mFamilyIllnessHistroyList;
			mHandler.sendEmptyMessage(0);

		}

		@Override
		public void onErro(Object o) {
			mHandler.sendEmptyMessage(1);

		}
	};
 /**
  * Message codes: 0 means the illness lists arrived (opening the illness screen a row asked for),
  * 1 means the list request failed, 2 means the profile download succeeded, and 3 means it failed.
  */
 private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Lists arrive both after a row tap and after the fetch that follows a profile
			// download. In the second case illnessItem is 0, so the lists are only stored and no
			// screen opens.
			xIllnessHistroyList1 = mIllnessHistroyList1;
			xFamilyIllnessHistroyList1 = mFamilyIllnessHistroyList1;
			if (illnessItem == R.id.user_center_main_item9) {
				Intent i=new Intent();
				Bundle mBundle = new Bundle();	
				mBundle.putParcelableArrayList("MIL", xIllnessHistroyList1);
				i.setClass(UserCenterActivity.this, RegisterIllnessPresentActivity.class);
				i.putExtras(mBundle);
				startActivity(i);
			} else if (illnessItem == R.id.user_center_main_item10) {
				Bundle xBundle = new Bundle();
				Intent x=new Intent(UserCenterActivity.this, RegisterIllnessFamilyActivity.class);
				xBundle.putParcelableArrayList("FIL", xFamilyIllnessHistroyList1);
				x.putExtras(xBundle);
				startActivity(x);
			}
			// Clearing the row keeps a later list arrival from reopening the same screen.
			illnessItem = 0;
			break;
		case 1:
			illnessItem = 0;
			UUToast.showUUToast(UserCenterActivity.this, "联网失败");
			break;
		case 2:
			// Fetches the illness lists ahead of time; with illnessItem at 0 the reply only stores
			// them.
			KYControl.GetIllnessListResult(UserCenterActivity.this, illnessListCallback);
			mPersonalInfo = UserStorage.getInstance(UserCenterActivity.this);
			getInfo();
			break;
		case 3:
			// After a failed download the stored profile is shown as it stands.
			mPersonalInfo = UserStorage.getInstance(UserCenterActivity.this);
			getInfo();
			break;
		default:
			
			break;
			
		}

	}
  };
  /**
   * Called on the download thread, so it only posts message 2 or 3 for mHandler to handle on the
   * main thread.
   */
  private WebserviceRequestCallbackListener userInfoUpdateListener = new WebserviceRequestCallbackListener() {

			@Override
			public void success(String resContent) {

				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void fail(String resContent) {

				mHandler.sendEmptyMessage(3);
			}
};

}
