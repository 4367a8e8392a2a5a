package com.zenrolix.ui.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.uc.vo.RegisterRequest;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.ui.activity.StartActivity;

import java.util.ArrayList;

public class RegisterIllnessActivity extends Activity implements View.OnClickListener {
	private Intent mIntent;
	private RegisterRequest mUserInfo;
	private ArrayList<IllnessInfo> mIllnessHistroyList1;
	private ArrayList<IllnessInfo> mFamilyIllnessHistroyList1;
	private ListView mList;
	private ListView mList2;
	private AdapterPersonal mAdapter; // 既往史
	private AdapterPersonal mAdapter2; // 家族史
	private Button button1;//上一步
	private Button button2;//下一步
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info3_2);
		init();
	}

	private void init() {
		mIntent = getIntent();
		// Filled in by earlier steps; only the illness fields and F are set here before
		// submitting.
		mUserInfo = (RegisterRequest) mIntent.getSerializableExtra("userInfo");
		mIllnessHistroyList1 = mIntent.getParcelableArrayListExtra("MIL");
		mFamilyIllnessHistroyList1 = mIntent.getParcelableArrayListExtra("FIL");

		button1 = (Button) findViewById(R.id.personal_info3_button1);
		button2 = (Button) findViewById(R.id.personal_info3_button2);
		title = (TextView) findViewById(R.id.personal_info3_text);
		title.setText(getResources().getString(R.string.personal_info_sickness_person));

		mList = (ListView) findViewById(R.id.personal_info3_list1);
		mAdapter = new AdapterPersonal(this, mIllnessHistroyList1);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(listener);

		mList2 = (ListView) findViewById(R.id.personal_info3_list2);
		mAdapter2 = new AdapterPersonal(this, mFamilyIllnessHistroyList1);
		mList2.setAdapter(mAdapter2);
		mList2.setOnItemClickListener(listener2);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the same list the adapter holds, so notifyDataSetChanged redraws
			// the row with its new state.
			mIllnessHistroyList1.get(position).click();
			mAdapter.notifyDataSetChanged();
		}
	};
	AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same as listener, but for the family history list and its adapter.
			mFamilyIllnessHistroyList1.get(position).click();
			mAdapter2.notifyDataSetChanged();
		}
	};

	/**
	 * 提交注册信息（含既往史、家族史）的回调
	 */
	KYControl.GetResultListCallback resultListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {

			Message msg = new Message();
			msg.what = 0;
			msg.obj = info;

			// The reply object is passed along, but case 0 of mHandler does not read it.
			mHandler.sendMessage(msg);

		}

		@Override
		public void onErro(Object info) {
			// The error info is dropped; the user sees only a fixed failure toast.
			mHandler.sendEmptyMessage(1);
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent mIntent = new Intent(
						RegisterIllnessActivity.this,
						StartActivity.class);

				 startActivity(mIntent);
				
				// Clears the stored report URL to an empty string once registration succeeds.
				KYPreference.setReportwebview_url("");
				 
				 RegisterIllnessActivity.this.finish();

				break;

			case 1:
				Toast.makeText(
						RegisterIllnessActivity.this,
						"注册失败，请稍后再试或联系星禾官方。",
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	};

	/**
	 * Static, so the 5-second window is shared by every instance of this screen.
	 */
	private static long lastClickTime;

	/**
	 * Only an accepted call updates lastClickTime; clicks at 0, 3000 and 6000 ms are accepted,
	 * rejected, then accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 5000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_info3_button1:
                
              
			Intent mIntent = new Intent(
					RegisterIllnessActivity.this,
					RegisterSexDataActivity.class);
			// phoneNum and passWord came along from RegisterSexDataActivity and go back to it.
			mIntent.putExtras(getIntent());
			startActivity(mIntent);

			// Going back also clears the stored report URL.
			KYPreference.setReportwebview_url("");
			 
			RegisterIllnessActivity.this.finish();
			
			break;

		case R.id.personal_info3_button2:
			if (!isFastDoubleClick()) {
				// A ";" goes before each checked code and the first is then removed: codes "03"
				// and "07" give ";03;07" and then "03;07". With nothing checked the result is "".
				StringBuffer sb1 = new StringBuffer();
				for (int ii = 0; ii < mIllnessHistroyList1.size(); ii++) {
					IllnessInfo information = mIllnessHistroyList1
							.get(ii);
					if (information.isChecked()) {
						sb1.append(";");
						sb1.append(information.getCode());
					}
				}
				if (sb1.length() > 0) {
					sb1.deleteCharAt(0);
				}
				mUserInfo.setI(sb1.toString());

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mFamilyIllnessHistroyList1
						.size(); i++) {
					IllnessInfo information = mFamilyIllnessHistroyList1
							.get(i);
					if (information.isChecked()) {
						sb.append(";");
						sb.append(information.getCode());
					}
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(0);
				}
				mUserInfo.setIh(sb.toString());
				// F becomes "1" only when both M and P are set; otherwise it is "2".
				if (mUserInfo.getM() != null
						&& mUserInfo.getP() != null) {
					mUserInfo.setF("1");
				} else {
					mUserInfo.setF("2");
				}

				// The submit result reaches resultListener, which posts it to mHandler.
				KYControl.GetHealthInIDResult(this, mUserInfo,
						resultListener);

			} else {
				// Shown for any tap within 5 seconds of an accepted submit.
				Toast.makeText(this, "您已点击，正在努力加载···",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
