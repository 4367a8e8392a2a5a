/*
 * Edits the birthday with year, month and day wheels and submits it through KYControl as the
 * birthday field. The intent's date sets the starting wheel positions, and parts that fail to
 * parse keep the defaults 1985, 1 and 1. A listener on the month wheel rebuilds the day wheel's
 * range for the chosen month and pulls the day back inside it. On success mHandler returns the
 * submitted string with result code 13 and finishes; on failure it only shows a toast.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

public class EditBrithday extends KYActivity implements View.OnClickListener {
	private TextView title;
	private View back;
	private WheelView year, month, day;
	private Button but_next;
	private int s_year = 1985, s_month = 1, s_day = 1;
	private Dialog progressDialog;
	private String bir = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_brithday);

		try {
			// For "1990-5-20" this gives 1990, 5 and 20; a missing extra or a short string stops
			// at the first failure, keeping defaults for the rest.
			String[] birthday = getIntent().getExtras().getString("birthday").split("-");
			s_year = Integer.parseInt(birthday[0]);
			s_month = Integer.parseInt(birthday[1]);
			s_day = Integer.parseInt(birthday[2]);
			Log.e("年---月---日", s_year + "-" + s_month + "-" + s_day);
		} catch (Exception ex) {

		}

		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("出生日期");

		but_next = (Button) findViewById(R.id.edit_brithday_but1);
		but_next.setOnClickListener(this);

		year = (WheelView) findViewById(R.id.year);
		year.setAdapter(new NumericWheelAdapter(1900, 2020));
		year.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
		// Year items start at 1900, so 1990 is item 90.
		year.setCurrentItem(s_year - 1900);

		month = (WheelView) findViewById(R.id.month);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		month.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
		// day-range listener, attached to the month wheel once the day wheel exists
		WheelView.onCurrentItemChange dayRange = new WheelView.onCurrentItemChange() {
			@Override
			public void onChange(int index) {
				// Indexes are zero-based months: 0, 2, 4, 6, 7, 9 and 11 are January, March, May,
				// July, August, October and December, and 1, February, falls to the last branch.
				if (index == 0 || index == 2 || index == 4 || index == 6 || index == 7 || index == 9 || index == 11) {
					day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (index == 3 || index == 5 || index == 8 || index == 10) {
					day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// Because the wheel starts at 1900, a multiple of 4, the item index has the
					// same remainder as the year: 1996 is item 96, giving 29 days.
					if ((year.getCurrentItem()) % 4 == 0) {
						day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
				// Keeps the day index inside the new range after the adapter is swapped.
				int count = day.getAdapter().getItemsCount();
				int s = day.getCurrentItem();
				// For example the 31st is item 30; switching to April leaves 30 items, so the day
				// moves to item 29, the 30th.
				if (s >= count) {
					day.setCurrentItem(count - 1);
				}
			}
		};
		month.setCurrentItem(s_month - 1);

		day = (WheelView) findViewById(R.id.day);
		day.setAdapter(new NumericWheelAdapter(1, 31));
		month.setOnCurrentItemChange(dayRange);
		// The direct call sizes the day wheel for the starting month before the day is placed, so
		// a start day like the 29th lands inside the right range.
		dayRange.onChange(month.getCurrentItem());
		day.setCurrentItem(s_day - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.edit_brithday_but1:
			progressDialog = PopBoxCreat.createDialogWithProgress(EditBrithday.this, null);
			// Parts are not zero-padded, so the 5th of May 1990 becomes "1990-5-5".
			bir = (year.getCurrentItem() + 1900) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1);
			KYControl.GetPersonalInfoUpdateResult(EditBrithday.this, "birthday", bir, listener);
			break;
		}
	}

	private KYControl.GetResultListCallback listener = new KYControl.GetResultListCallback() {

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
				UUToast.showUUToast(null, "修改成功");
				Intent it = new Intent();
				it.putExtra("birthday", bir);
				setResult(13, it);
				finish();
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "修改失败");
				break;
			}
		}
	};
}
