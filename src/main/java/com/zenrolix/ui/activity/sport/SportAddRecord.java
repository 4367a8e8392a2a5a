/*
 * Screen for entering a non-GPS sport by hand. The sports catalogue is read on a background
 * thread, downloaded first when the local copy is empty, and handed back through handler message
 * 0. Typing in the search box refilters the catalogue. Picking a sport or editing the minutes
 * recomputes calories from the chosen sport, the user's gender and weight, and the minutes. save
 * validates the form, builds a MonitorSports record, then stores and uploads it on a worker
 * thread. Handler message 1 reports the outcome and closes the screen.
 */
package com.zenrolix.ui.activity.sport;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.po.Sports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.sports.service.SportsManager;
import cn.obtelio.app.android.uc.po.UserStorage;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.utility.UUToast;
import com.zenrolix.utility.utility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 手动添加运动：从运动目录中选择（可按名称或检索码搜索），填开始时间和时长，热量按性别和体重计算
 */
public class SportAddRecord extends KYActivity implements View.OnClickListener {

	/**
	 * Two decimal places for the calorie text.
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private View back;
	private TextView title;
	private EditText mSearch;
	private ListView mList;
	private TextView mSport;
	private TextView mDate;
	private TextView mTime;
	private EditText mDuration;
	private TextView mCalorie;
	private Button mSave;
	private Dialog mProgress;

	private SportsManager sportsManager;
	/**
	 * Rows of mList map to this list by position. showSports swaps it whenever the list is
	 * redrawn.
	 */
	private List<Sports> mSportsList = new ArrayList<Sports>();
	/**
	 * Null until the user taps a sport. While it is null, getCalorie returns 0 and save refuses.
	 */
	private Sports mChosen;
	/**
	 * The record's start moment. The date and time pickers edit it in place, and save reads it.
	 */
	private Calendar mStart;
	private int sex;// 性别
	private double weight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sport_add_record);

		sportsManager = SportsManager.get(this);
		UserStorage mPersonalInfo = new UserStorage(this);
		sex = mPersonalInfo.getGender();
		// Stored as a double after passing through floatValue, so it carries float precision.
		weight = mPersonalInfo.getWeight().floatValue();
		// 默认为半小时前开始的30分钟运动
		mStart = Calendar.getInstance();
		mStart.add(Calendar.MINUTE, -30);

		// init must run before loadSports, because the background result is shown in mList, which
		// init looks up.
		init();
		loadSports();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("添加运动");
		back.setOnClickListener(this);

		mSearch = (EditText) findViewById(R.id.sport_add_record_search);
		mList = (ListView) findViewById(R.id.sport_add_record_list);
		mSport = (TextView) findViewById(R.id.sport_add_record_sport);
		mDate = (TextView) findViewById(R.id.sport_add_record_date);
		mTime = (TextView) findViewById(R.id.sport_add_record_time);
		mDuration = (EditText) findViewById(R.id.sport_add_record_duration);
		mCalorie = (TextView) findViewById(R.id.sport_add_record_calorie);
		mSave = (Button) findViewById(R.id.sport_add_record_save);

		mDate.setOnClickListener(this);
		mTime.setOnClickListener(this);
		mSave.setOnClickListener(this);
		// Filled before any listener fires, so the form opens with the default start and 0.00
		// kcal, since no sport is chosen yet.
		showStart();
		updateCalorie();

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mSportsList, which showSports keeps in the same order as the
				// adapter.
				mChosen = mSportsList.get(position);
				mSport.setText("运动项目 : " + mChosen.getName());
				updateCalorie();
			}
		});

		mSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString().trim();
				// An empty key restores the full non-GPS catalogue.
				if ("".equals(key)) {
					showSports(sportsManager.getNoGPSALL());
				} else {
					// 搜索结果中去掉只能由GPS记录的运动
					List<Sports> list = new ArrayList<Sports>();
					// Filtering here keeps search results in line with getNoGPSALL, which is used
					// for the empty key and at load.
					for (Sports sports : sportsManager.getSportBaseBy(key)) {
						if (sports.getIsGps() != 1) {
							list.add(sports);
						}
					}
					showSports(list);
				}
			}
		});

		mDuration.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit of the minutes recomputes calories. Text that does not parse counts as
				// 0 minutes.
				updateCalorie();
			}
		});
	}

	/**
	 * 读出运动目录，本地没有时先从服务器下载
	 */
	private void loadSports() {
		new Thread() {
			@Override
			public void run() {
				// Catalogue reads and downloads run off the main thread. The list goes back
				// through the handler because views may only be touched on the main thread.
				List<Sports> list = sportsManager.getNoGPSALL();
				// A download is tried only when the local catalogue is empty, and the catalogue is
				// reread only if the download reports success. Otherwise the empty list is shown.
				if (list.isEmpty() && sportsManager.downloadSports()) {
					list = sportsManager.getNoGPSALL();
				}
				handler.sendMessage(handler.obtainMessage(0, list));
			}
		}.start();
	}

	private void showSports(List<Sports> list) {
		mSportsList = list;
		List<String> names = new ArrayList<String>();
		for (Sports sports : list) {
			names.add(sports.getName());
		}
		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void showStart() {
		mDate.setText("开始日期 : " + dateFormat.format(mStart.getTime()));
		mTime.setText("开始时间 : " + timeFormat.format(mStart.getTime()));
	}

	/**
	 * Empty text, non-numeric text or a value beyond int range gives 0. Negative numbers pass
	 * through and are rejected in save.
	 */
	private int getMinutes() {
		try {
			return Integer.parseInt(mDuration.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 每分钟热量（按运动、性别、体重）乘以分钟数
	 */
	private double getCalorie() {
		if (mChosen == null) {
			return 0;
		}
		// Example: a rate of 5.0 for 30 minutes gives 150.0, shown as 150.00 kcal.
		return utility.countcaloli(mChosen.getName(), sex, weight) * getMinutes();
	}

	private void updateCalorie() {
		mCalorie.setText("热量 : " + df.format(getCalorie()) + " kcal");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second1_back:
			finish();
			break;
		case R.id.sport_add_record_date:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Only the year, month and day change, and the time of day is kept. month is
					// zero-based, the same as Calendar.MONTH.
					mStart.set(year, month, day);
					showStart();
				}
			}, mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.sport_add_record_time:
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// Seconds and milliseconds from the original moment stay, so the start is not
					// rounded to the minute.
					mStart.set(Calendar.HOUR_OF_DAY, hour);
					mStart.set(Calendar.MINUTE, minute);
					showStart();
				}
			}, mStart.get(Calendar.HOUR_OF_DAY), mStart.get(Calendar.MINUTE), true).show();
			break;
		case R.id.sport_add_record_save:
			save();
			break;
		}
	}

	private void save() {
		if (mChosen == null) {
			UUToast.showUUToast(this, "请选择运动项目");
			return;
		}
		int minutes = getMinutes();
		if (minutes <= 0) {
			UUToast.showUUToast(this, "请输入运动时长");
			return;
		}
		// The double-click check comes after validation, so it only gates taps that pass the form
		// checks.
		if (utility.isFastDoubleClick()) {
			return;
		}
		final MonitorSports monitorSports = new MonitorSports();
		monitorSports.setHealthinId(KYPreference.GetId());
		monitorSports.setDescription("");
		monitorSports.setSportsCode(mChosen.getCode());
		monitorSports.setSportsName(mChosen.getName());
		monitorSports.setStartTime(mStart.getTimeInMillis());
		// Example: 30 minutes adds 30 × 60000 = 1,800,000 ms. The L suffix keeps the product in
		// long arithmetic.
		monitorSports.setEndTime(mStart.getTimeInMillis() + minutes * 60000L);
		// Duration is stored in seconds, e.g. 30 minutes becomes 1800.
		monitorSports.setLastingTime(minutes * 60L);
		monitorSports.setIsGPS(0);
		monitorSports.setCalorie((float) getCalorie());
		// Set to unsynced before upload. The handler reads getIsComit on this same object
		// afterwards to choose its message.
		monitorSports.setIsComit(0);

		// Kept in a field so that message 1 can dismiss it.
		mProgress = PopBoxCreat.createDialogWithProgress(this, "保存中...");
		new Thread() {
			@Override
			public void run() {
				// Storing and uploading run on a worker thread, and the same record object is then
				// sent to the handler.
				MonitorSportsManager.get(SportAddRecord.this).insertMonitorSportsAndUploadToServer(monitorSports);
				handler.sendMessage(handler.obtainMessage(1, monitorSports));
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showSports((List<Sports>) msg.obj);
				break;
			case 1:
				if (mProgress != null) {
					mProgress.dismiss();
					mProgress = null;
				}
				// 上传失败时记录仍保存在本地，打开记录列表时再上传
				if (((MonitorSports) msg.obj).getIsComit() == 1) {
					UUToast.showUUToast(SportAddRecord.this, "添加成功");
				} else {
					UUToast.showUUToast(SportAddRecord.this, "本地添加成功，云存储失败。可通过同步功能进行修复。");
				}
				finish();
				break;
			}
		}
	};

}
