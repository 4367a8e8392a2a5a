/*
 * Family illness history editor: it lists the items from the "FIL" extra with
 * FillsAdapterPersonal, and tapping a row calls click() on that item and redraws it. Save joins
 * the checked codes with ";", stores the string through KYPreference.Setfillness, and posts it
 * under "family_illness" through KYControl. The canSubmit flag allows one request in flight at a
 * time. Success shows a toast and closes the screen; failure shows a toast and leaves the screen
 * open.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;

/**
 * 
 * 
 * 家族病史
 * 
 * */
public class RegisterIllnessFamilyActivity extends KYActivity implements View.OnClickListener {
	ImageView  _back;
	TextView _title;
	ImageView saveButton;
	private Intent mIntent;
	private ArrayList<IllnessInfo> mFamilyIllnessHistroyList1;
	private ListView mList;
	private FillsAdapterPersonal mAdapter; // 家族史
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illnesspresent);
		init();
	}
	private void init() {
		_back = (ImageView) findViewById(R.id.title_second2_back);
		_title = (TextView) findViewById(R.id.title_second2_text);
		saveButton = (ImageView) findViewById(R.id.title_second2_btn);
		_title.setText("家族病史");
		saveButton.setImageResource(R.drawable.servebut);
		_back.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		mIntent = getIntent();
		// The list is used by the adapter and by the save code, so changes made through click()
		// show in both.
		mFamilyIllnessHistroyList1 = mIntent.getParcelableArrayListExtra("FIL");
		mList = (ListView) findViewById(R.id.personal_info_illnesspresentlist);
		mAdapter = new FillsAdapterPersonal(this,mFamilyIllnessHistroyList1);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(listener);
	}

	// 条目
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			mFamilyIllnessHistroyList1.get(position).click();
			// Redraws the rows so the adapter shows the new state of the item.
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second2_back: 
			finish();
			break;
		case R.id.title_second2_btn:
			// canSubmit blocks repeat submits until the server answers; both callbacks set it back to
			// true.
			if (canSubmit) {
				canSubmit = false;
				// 访问网络
				// --》执行缓存
				// --》恢复标记
				StringBuffer sb1 = new StringBuffer();
				for (int ii = 0; ii < mFamilyIllnessHistroyList1.size(); ii++) {
					IllnessInfo information = mFamilyIllnessHistroyList1.get(ii);
					if (information.isChecked()) {
						sb1.append(";");
						sb1.append(information.getCode());
					}
				}
				if (sb1.length() > 0) {
					sb1.deleteCharAt(0);
				}
				// Stored locally before the post, so the value stays even if the post fails.
				KYPreference.Setfillness(sb1.toString());
				// The field name "family_illness" tells the server which history the codes belong
				// to.
				KYControl.GetIllnessPost(this, "family_illness", sb1.toString(),resultListener);
			}
			break;
		default:
			break;
		}
	}

	private boolean canSubmit = true;

	KYControl.GetResultListCallback resultListener = new KYControl.GetResultListCallback() {

		@Override
		public void onFinished(Object info) {
			// Reset before posting, so the next save is possible as soon as the reply arrives.
			canSubmit = true;
			Message msg = new Message();
			msg.what = 0;
			msg.obj = info;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onErro(Object info) {
			canSubmit = true;
			mHandler.sendEmptyMessage(1);
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterIllnessFamilyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				// Closes only on success; after a failure the user can correct the ticks and save
				// again.
				RegisterIllnessFamilyActivity.this.finish();
				break;
			case 1:
				UUToast.showUUToast(RegisterIllnessFamilyActivity.this,"联网失败");
				break;
			default:
				break;
			}
		}
	};

}
