/*
 * Shows a calendar of body weight records where the user can record or edit the weight for a
 * tapped day, set a target weight and sync records with the server. Tapping a date looks up that
 * day's Weight through WeightManager, shows it and opens a weight entry menu. Saving runs the
 * insert or update and upload on a worker thread and posts the result to saveHandler on the UI
 * thread. Target changes go through KYControl and report to mHandler, and the sync button uploads
 * uncommitted records, then downloads, on a thread that reports to syncHandler. mWeight holds the
 * record of the day on display and is shared by the tap, save and display paths.
 */
package com.zenrolix.ui.activity.monitor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.common.WebserviceRequestCallbackListener;
import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.ui.activity.monitor.aaa.AimMenuWeight;
import com.zenrolix.ui.activity.monitor.aaa.MenuWeight;
import com.zenrolix.ui.activity.monitor.aaa.WeightChart;
import com.zenrolix.ui.activity.monitor.rili.DateView;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;

import java.util.Calendar;

public class WeightMonitor extends LoadingActivity implements View.OnClickListener
{
	private int currentYear;
	private int currentMonth;
	private int currentDate;
	private Button btn1;
	private Button btn2;
	private DateView mDateView;
	private TextView title;
	private View back;
	/**
	 * The record for the day on display, or null when that day has none; showWeight and
	 * showMenuWeight both read it.
	 */
	private Weight mWeight;
	private WeightManager mWeightManager;
	private UserStorage mPersonalInfo;
	private String currentWeight;
	private TextView weightText;
	/**
	 * The target is held here until the server confirms, and then mHandler copies it into
	 * UserStorage.
	 */
	private double targetWeight;
	private ImageView synchro;
	/**
	 * Covers weight saves and target updates; the separate progress field covers sync.
	 */
	private Dialog progressDialog;
	private DateView.OnDateClickListener mListener = new DateView.OnDateClickListener()
	{
		@Override
		public void onClick(int year, int month, int date)
		{
			currentYear = year;
			currentMonth = month;
			currentDate = date;
			// Both this lookup and the Calendar below use month - 1, so the date view's month is
			// treated as 1-based here; tapping 15 March reports 3 and looks up month index 2.
			mWeight = mWeightManager.getWeightByTime(currentYear, currentMonth - 1, currentDate);
			// Rebinds the views and reattaches this listener before the tapped day's weight is
			// shown.
			init();
			showWeight();
			// 点击的那天、此刻的时间：新记录的称重时间
			Calendar cal = Calendar.getInstance();
			cal.set(year, month - 1, date);
			// The menu receives the tapped date combined with the current time of day, since
			// Calendar.getInstance() starts at now and set() changes only the year, month and day.
			showMenuWeight(cal.getTimeInMillis());
		}
	};

	/**
	 * 显示所选那天的体重
	 */
	private void showWeight()
	{
		weightText = (TextView) findViewById(R.id.monitor_weight_text);
		// A null record leaves currentWeight null, which picks the no-record text; a record of
		// 62.5 is shown as the day's weight followed by KG.
		currentWeight = mWeight == null ? null : mWeight.getWeight() + "";
		weightText.setText(currentWeight == null ? "当天没有体重记录" : "当天体重 : " + currentWeight + "\t KG");
	}

	/**
	 * 记录或修改所选那天的体重：那天没有记录时新增，有则修改，并上传服务器
	 */
	private void showMenuWeight(final long time)
	{
		// Captures the record when the menu opens, so a later tap on another day does not change
		// which record this save inserts or updates.
		final Weight dayWeight = mWeight;
		MenuWeight mMenu = new MenuWeight(WeightMonitor.this, new MenuWeight.onSave()
		{
			@Override
			public void onsuccess(double dou)
			{
				// Reuses the day's existing record when there is one, so the update path acts on
				// it; otherwise a new Weight is filled in on the worker thread.
				final Weight weight = dayWeight != null ? dayWeight : new Weight();
				weight.setWeight((float) dou);
				progressDialog = PopBoxCreat.createDialogWithProgress(WeightMonitor.this, null);
				// The database write and upload run off the UI thread, and the result returns
				// through saveHandler.
				new Thread()
				{
					@Override
					public void run()
					{
						if (dayWeight == null)
						{
							// New records get the user id, the chosen day's timestamp and the
							// creation time; an existing record keeps its own values and only its
							// weight changes.
							weight.setHealthinId(KYPreference.GetId());
							weight.setTime(time);
							weight.setCreateTime(System.currentTimeMillis());
							mWeightManager.insertMonitorWeightAndUploadToServer(weight);
						} else
						{
							mWeightManager.updateMonitorWeightAndUploadToServer(weight);
						}
						// what carries the record's commit flag after the save and obj the record
						// itself, so the handler can show the saved value without another lookup.
						saveHandler.sendMessage(saveHandler.obtainMessage(weight.getIsComit(), weight));
					}
				}.start();
			}
		}, 60);
		mMenu.showMenu(0);
	}

	/**
	 * 体重保存后：1为已上传，0为只存在本地（同步时再上传）
	 */
	@SuppressLint("HandlerLeak")
	private Handler saveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// The saved record becomes the one on display.
			mWeight = (Weight) msg.obj;
			showWeight();
			UUToast.showUUToast(null, msg.what == 1 ? "保存成功" : "已保存，上传失败，请稍后同步");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitor_weight);
		mWeightManager = WeightManager.get(this);
		// No real loading happens: LoadSuccess runs init() at once, and today's weight is read in
		// onResume after the date view is bound.
		LoadSuccess(null);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color)
	{
		super.onTitleChanged(title, color);
	}

	private void init()
	{
		mDateView = (DateView) findViewById(R.id.monitor_weight_dateview1);
		mDateView.setmListener(mListener);

		btn1 = (Button) findViewById(R.id.monitor_weight_btn1);
		btn2 = (Button) findViewById(R.id.monitor_weight_btn2);
		title = (TextView) findViewById(R.id.title_second2_text);
		back = findViewById(R.id.title_second2_back);
		synchro = (ImageView) findViewById(R.id.title_second2_btn);
		synchro.setImageResource(R.drawable._tongbu);

		mPersonalInfo = new UserStorage(this);
		if (mPersonalInfo != null)
		{
			btn2.setText("目标体重 : " + mPersonalInfo.getTargetWeight() + "\t KG");
		}

		synchro.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("体重监测");

	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, so coming back to this screen always resets the display to today's
		// record.
		initToday();
		super.onResume();
	}

	private void initToday()
	{
		currentYear = mDateView.getCalToday().get(Calendar.YEAR);
		currentMonth = mDateView.getCalToday().get(Calendar.MONTH);
		currentDate = mDateView.getCalToday().get(Calendar.DATE);

		// Calendar.MONTH is already zero-based here, so it is passed on without adjustment.
		mWeight = mWeightManager.getWeightByTime(currentYear, currentMonth, currentDate);
		showWeight();
	}

	@Override
	protected void LoadSuccess(Object data)
	{
		init();
		super.LoadSuccess(data);
	}

	@Override
	protected void LoadErro(Object erro)
	{
		super.LoadErro(erro);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.title_second1_back:
			finish();
			break;

		case R.id.monitor_weight_btn1:
			Intent i1 = new Intent(WeightMonitor.this, WeightChart.class);
			startActivity(i1);

			break;

		case R.id.monitor_weight_btn2:
			double defaut = 60;
			AimMenuWeight mMenu = new AimMenuWeight(WeightMonitor.this, onsave, defaut);
			mMenu.showMenu(0);
			break;

		case R.id.title_second2_back:
			finish();
			break;

		case R.id.title_second2_btn:

			// The sync dialog is shown before the thread starts, and syncHandler dismisses it
			// through hide().
			showProgress();
			final WebserviceRequestCallbackListener listener = new WebserviceRequestCallbackListener()
			{

				@Override
				public void success(String resContent)
				{
					syncHandler.sendEmptyMessage(0);
				}

				@Override
				public void fail(String resContent)
				{
					syncHandler.sendEmptyMessage(1);
				}
			};

			new Thread()
			{
				@Override
				public void run()
				{
					// Uncommitted local records are pushed first, then the server's records are
					// downloaded; only a Boolean.TRUE from the download counts as success.
					mWeightManager.updateNoComitMonitorWeight();
					if (mWeightManager.downloadMonitorWeight().equals(Boolean.TRUE))
					{

						// The listener runs on the worker thread and only posts a message; the
						// toast and dismissal happen in syncHandler on the UI thread.
						listener.success(null);
					} else
					{

						listener.fail(null);
					}
				}
			}.start();

			break;
		}
		
	}

	ProgressDialog progress;

	private AimMenuWeight.onSave onsave = new AimMenuWeight.onSave()
	{
		@Override
		public void onsuccess(double target)
		{
			// The button text changes at once, but UserStorage is updated only after the server
			// call reports success.
			btn2.setText("目标体重 : " + target + "\t KG");
			targetWeight = target;

			progressDialog = PopBoxCreat.createDialogWithProgress(WeightMonitor.this, null);
			KYControl.GetPersonalInfoUpdateResult(WeightMonitor.this, "targetWeight", target
					+ "", targetWeightListener);

		}

	};

	private KYControl.GetResultListCallback targetWeightListener = new KYControl.GetResultListCallback()
	{

		@Override
		public void onFinished(Object o)
		{
			// Message 0 means success and 1 means failure, and mHandler acts on them on the UI
			// thread.
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public void onErro(Object o)
		{
			mHandler.sendEmptyMessage(1);
		}
	};

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				// The target is stored locally only at this point, using the value that onsave
				// kept in targetWeight.
				mPersonalInfo.setTargetWeight((float) targetWeight);
				UUToast.showUUToast(null, "修改成功");
				break;
			case 1:
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
				UUToast.showUUToast(null, "修改失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result code 20 reloads the screen by running LoadSuccess again, which rebinds the views.
		if (20 == resultCode)
		{
			Toast.makeText(WeightMonitor.this, "操作", Toast.LENGTH_SHORT).show();
			LoadSuccess(null);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	private Handler syncHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			if (msg.what == 0)
			{

				hide();

				Toast.makeText(WeightMonitor.this, "同步成功", Toast.LENGTH_SHORT).show();

			} else
			{

				hide();

				Toast.makeText(WeightMonitor.this, "同步失败", Toast.LENGTH_SHORT).show();

			}

		}

	};

	private void hide()
	{
		// After a sync, init() rebinds the views before the dialog closes, and clearing progress
		// makes showProgress build a new dialog the next time.
		if (progress != null)
		{
			init();
			progress.dismiss();
			progress = null;
		}

	}

	private void showProgress()
	{

		if (progress == null)
		{
			progress = new ProgressDialog(this);
			progress.setMessage("正在同步数据请稍等···");
			progress.setIndeterminateDrawable(this.getResources().getDrawable(
					R.drawable.progressbar_style));
			progress.setOnKeyListener(new DialogInterface.OnKeyListener()
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event)
				{
					// Returning false leaves every key, including back, to the dialog's default
					// handling.
					return false;
				}
			});

		}
		progress.show();
	}

}
