/*
 * Runs a GPS sports session screen. The start button opens a new session of the sport picked in a
 * dialog, location broadcasts keep the latest fix, and a background loop messages handler once a
 * second so updateUI recomputes duration, distance, average speed and calories from the points
 * MonitorSportsManager has stored. The stop button closes the session on a worker thread, computes
 * its totals, uploads and saves it, then reports through listener to handler1, which opens the
 * result map or shows a failure toast and closes the screen. Sessions with fewer than two points
 * are deleted instead.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.common.OtherUtils;
import cn.obtelio.app.android.common.WebserviceRequestCallbackListener;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.po.MonitorSportsLocation;
import cn.obtelio.app.android.sports.service.LocationReceiver;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.uc.po.UserStorage;

import com.zenrolix.R;
import com.zenrolix.utility.utility;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Activity that tracks a GPS sports session and shows its live statistics.
 */
public class MonitorSportsTrackerActivity extends Activity implements View.OnClickListener {

	private static final String TAG = MonitorSportsTrackerActivity.class.getSimpleName();
	/**
	 * Two decimal places, used for every figure shown on screen, altitude included.
	 */
	private static final DecimalFormat df = new DecimalFormat(
			"0.00");
	private View back;
	private TextView title;
	private ImageView shuaxin;
	private LocationManager locationManager;

	private UserStorage mPersonalInfo;
	private LinearLayout sport_Gps_chick_lay;
	private ImageView sport_Gps_chick_img;
	private ImageView sport_gps_chick_img_sp;
	private TextView sport_Gps_chick_text;
	/**
	 * sex and Weight are read once in onCreate from UserStorage and feed only the calorie
	 * estimate.
	 */
	private int sex;// 性别
	private double Weight;

	/**
	 * Drives the one-second refresh; it is created and started in onCreate and stopped by the stop
	 * button and by onDestroy.
	 */
	private FreshUIThread threadUI;



	/**
	 * Distance of the current session in metres, summed from every stored point on each call; 0
	 * when no session is loaded.
	 */
	private double getDistance() {
		if (monitorSports == null) {
			return 0.0;
		}
		return getDistance(monitorSportsManager.getMonitorSportsLocationList(monitorSports
				.getId()));
	}

	/** The same sum over a given list of points; the live map uses it too. */
	static double getDistance(List<MonitorSportsLocation> locList) {
		double distance = 0.0;
		MonitorSportsLocation loc1, loc2;
		// Sums each consecutive leg, so three points give p0 to p1 plus p1 to p2; with zero or one
		// point the loop body never runs and the result is 0.
		for (int i = 0; i < locList.size() - 1; i++) {
			loc1 = locList.get(i);
			loc2 = locList.get(i + 1);
			distance += utility.gps2m(loc1.getLatitude(),
					loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
		}
		return distance;
	}

	/**
	 * Metres per second times 3.6 gives km/h: 1000 m over 300000 ms is 1000 / 300 = 3.33 m/s, or
	 * 12 km/h. With distance and duration both 0 the result is NaN, which updateUI replaces before
	 * display.
	 */
	private double getAvgSpeed(double distance, long durationMilliSeconds) {
		return (distance / (durationMilliSeconds / 1000.0)) * 3.6;// 米/秒，变成千米/时
	}

	/**
	 * Multiplies the value utility.countcaloli gives for the sport name, sex and weight by the
	 * number of minutes begun, less one: 125000 ms gives ceil(2.08) - 1 = 2, and exactly 120000 ms
	 * gives 1.
	 */
	private double getCalorie(long durationMilliSeconds) {
		if (monitorSports == null) {
			return 0;
		}
		return utility.countcaloli(monitorSports.getSportsName(), sex,
				Weight) * (Math.ceil(durationMilliSeconds / 60000.0) - 1);

	}

	
	/**
	 * 此线程每秒刷新一次界面
	 */
	private class FreshUIThread extends HandlerThread {
		private static final String TAG = "FreshUIThread";
		
		/**
		 * Read by the loop thread on each pass; once cleared, the loop exits at its next check,
		 * after at most one more refresh message.
		 */
		private boolean onoff;
		public void setOnoff(boolean onoff) {
			this.onoff = onoff;
		}
		public FreshUIThread() {
			super("FreshUIThread");
		}
		public void stopUI() {
			setOnoff(false);
		}
		/**
		 * Starts a separate plain thread, not this HandlerThread's looper, which sleeps a second
		 * and then sends message 0 to handler for as long as onoff holds; each call starts another
		 * such thread sharing the same flag.
		 */
		public void freshUI(){
			new Thread(){
				public void run() {
					while(onoff){
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							Log.e(TAG, "InterruptedException", e);
						}
						handler.sendEmptyMessage(0);
					}
				};
			}.start();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fragment_run);

		monitorSportsManager = MonitorSportsManager.get(this);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mPersonalInfo = new UserStorage(this);
		// The manager's current session id; -1 means none, which keeps the refresh loop off below.
		monitorSportsId = monitorSportsManager.getCurrentMonitorSportsId();
		monitorSports = monitorSportsManager.getMonitorSports(monitorSportsId);
		
		sex = mPersonalInfo.getGender();
		// The stored weight is read as a float and widened to double for the calorie formula.
		Weight = mPersonalInfo.getWeight().floatValue();

		// init must come before updateUI, because updateUI writes to the views init looks up.
		init();
		updateUI();
		
		
		if(threadUI == null){
			threadUI = new FreshUIThread();
		}
		threadUI.start();
		threadUI.getLooper();
		// The loop runs from creation only when a current session exists; otherwise the start
		// button turns it on.
		if (monitorSportsId!= -1) {
			threadUI.setOnoff(true);
			threadUI.freshUI();
		}
		
	}

	private void init() {
		back = findViewById(R.id.title_second2_back);
		title = (TextView) findViewById(R.id.title_second2_text);
		shuaxin = (ImageView) findViewById(R.id.title_second2_btn);
		shuaxin.setImageResource(R.drawable._refurbish);
		title.setText("运动监测");
		back.setOnClickListener(this);
		shuaxin.setOnClickListener(this);
		shuaxin.setVisibility(View.GONE);
		sportgps_cal = (TextView) findViewById(R.id.sportgps_cal);
		sportgps_km = (TextView) findViewById(R.id.sportgps_km);
		sportgps_m_h = (TextView) findViewById(R.id.sportgps_m_h);
		mAltitudeTextView = (TextView) findViewById(R.id.sportgps_M);
		mDurationTextView = (TextView) findViewById(R.id.run_duration_time);
		mStartButton = (ImageView) findViewById(R.id.run_startButton);
		run_pauseButton = (ImageView) findViewById(R.id.run_pauseButton);
		sport_Gps_chick_lay = (LinearLayout) findViewById(R.id.sport_Gps_chick_lay);
		sport_Gps_chick_img = (ImageView) findViewById(R.id.sport_Gps_chick_img);
		sport_Gps_chick_text = (TextView) findViewById(R.id.sport_Gps_chick_text);
		sport_gps_chick_img_sp = (ImageView) findViewById(R.id.sport_gps_chick_img_sp);

		// 设置预制条目
		sport_Gps_chick_img.setImageResource(R.drawable.xmtbpaobu_1);// 运动大图标
		sport_Gps_chick_text.setText("跑步");
		sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);

		mMapButton = (Button) findViewById(R.id.run_mapButton);
		back.setOnClickListener(this);
		sport_Gps_chick_lay.setOnClickListener(this);
		
		// Requires the GPS provider to be enabled; isFastDoubleClick filters repeated taps so one
		// tap opens one session.
		mStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					if (!utility.isFastDoubleClick()) {
						// Code and Name hold the sport type picked in the dialog, with running as
						// the default.
						monitorSports = monitorSportsManager.startNewGPS(Code, Name);
						// The sport picker is locked while a session runs, so the Code and Name
						// used for this session cannot change mid-run.
						sport_Gps_chick_lay.setClickable(false);
						sport_Gps_chick_lay.setEnabled(false);
						run_pauseButton.setVisibility(View.VISIBLE);
						mStartButton.setVisibility(View.GONE);
						updateUI();
						
						threadUI.setOnoff(true);
						threadUI.freshUI();
						
					}
				} else {
					Toast.makeText(MonitorSportsTrackerActivity.this,
							"必须打开GPS使用本服务！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		run_pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!utility.isFastDoubleClick()) {
					monitorSportsManager.stopGPS();
					// The fixes are in the table: they are read into the run (and so uploaded with
					// it). With fewer than two points there is no distance to record, so the session
					// is deleted and nothing is uploaded.
					monitorSports.setLocationList(monitorSportsManager.getMonitorSportsLocationList(monitorSports.getId()));
					if (monitorSports.getLocationList().size() < 2) {
						DeleteTask requestTask = new DeleteTask(monitorSports.getId());
						requestTask.execute();
						return;
					} else {
						showProgress();
						// Totals and upload run off the main thread; the outcome returns through
						// listener, whose handler1 messages do the dialog and activity work on the
						// main thread.
						new Thread() {
							public void run() {
								monitorSports.setEndTime(System
										.currentTimeMillis());
								// Lasting time is kept in whole seconds (125.7 s becomes 125), and
								// pace and calories convert it back to milliseconds, so any
								// sub-second remainder is dropped from both.
								monitorSports.setLastingTime((monitorSports.getEndTime() - monitorSports
										.getStartTime()) / 1000);
								double distance = getDistance(monitorSports.getLocationList());
								// The stored distance is truncated to whole metres, while the pace
								// below uses the unrounded value.
								monitorSports.setDistance((long) distance);
								monitorSports.setAveragePace((float) getAvgSpeed(
										distance,
										monitorSports.getLastingTime() * 1000));
								monitorSports.setCalorie((float) getCalorie(monitorSports
										.getLastingTime() * 1000));
								
								// The totals are saved locally either way, with the commit flag
								// the server's answer gave. On failure the toast says so and the
								// screen closes.
								monitorSports = monitorSportsManager.upload2Server(monitorSports);
								//进行保存到本地
								monitorSportsManager.updateMonitorSportsGPS(monitorSports);
								if(monitorSports.getIsComit() == 1){
									listener.success(String.valueOf(monitorSports.getCreateTime()));
								}else {
									//上传失败
									listener.fail(null);
								}
							}
						}.start();
						
						
					}
				}
				// Runs on every tap, including one filtered as a double click, and ends the
				// refresh loop.
				threadUI.stopUI();
			}
		});

		mMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!utility.isFastDoubleClick()) {
					Intent i = new Intent(
							MonitorSportsTrackerActivity.this,
							RunMapActivity.class);
					// The map screen receives the session id under the RUN_ID extra.
					i.putExtra("RUN_ID", monitorSports.getId());
					startActivity(i);

				}
			}
		});

		// Restores the running state when the screen opens during an active session: the controls
		// are locked and the icon follows the session's sport name, and a name other than the
		// three known ones keeps the running preset set above.
		if (monitorSportsManager.isTrackingRun()) {
			sport_Gps_chick_lay.setClickable(false);
			sport_Gps_chick_lay.setEnabled(false);
			run_pauseButton.setVisibility(View.VISIBLE);
			mStartButton.setVisibility(View.GONE);

			// 显示当前正在跑的属性
			String sName = monitorSports.getSportsName();
			if (sName.equals("跑步")) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbpaobu_1);
				sport_Gps_chick_text.setText("跑步");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
			}
			if (sName.equals("骑行")) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbqixing_1);
				sport_Gps_chick_text.setText("骑行");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
			}

			if (sName.equals("步行")) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbbuxing_1);
				sport_Gps_chick_text.setText("步行");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
			}

		} else {
			run_pauseButton.setVisibility(View.GONE);
			mStartButton.setVisibility(View.VISIBLE);
			mMapButton.setBackgroundResource(R.drawable.next_buttion_false); // 未在运动时设置背景为false
		}

	}

	@Override
	public void onClick(View v) {
		// The checks are independent, so a view matching none of the three is ignored.
		if (v == back) {
			finish();
		}
		if (v == shuaxin) {
			updateUI();
		}
		if (v == sport_Gps_chick_lay) {
			showSport_GPS_Alert();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 获取定位后广播
		registerReceiver(locationReceiver, new IntentFilter(
				MonitorSportsManager.ACTION_LOCATION));
	}

	@Override
	public void onStop() {
		// Unregistering here pairs with the registration in onStart, so fixes are received only
		// while the screen is visible.
		unregisterReceiver(locationReceiver);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the loop flag first so the refresh thread stops sending messages, then quits the
		// HandlerThread.
		threadUI.stopUI();
		threadUI.quit();
	}

	private void updateUI() {
		// Without a session only the map button is touched; the statistics keep whatever text they
		// had.
		if (monitorSports == null) {
			mMapButton.setBackgroundResource(R.drawable.next_buttion_false);
			mMapButton.setEnabled(false);
			return;
		}

		// Keeps the start and stop buttons and the picker lock in step with the manager's tracking
		// state on every refresh.
		if (monitorSportsManager.isTrackingRun(monitorSports)) {
			sport_Gps_chick_lay.setClickable(false);
			sport_Gps_chick_lay.setEnabled(false);
			run_pauseButton.setVisibility(View.VISIBLE);
			mStartButton.setVisibility(View.GONE);
		} else {
			sport_Gps_chick_lay.setClickable(true);
			sport_Gps_chick_lay.setEnabled(true);
			run_pauseButton.setVisibility(View.GONE);
			mStartButton.setVisibility(View.VISIBLE);
		}

		// Elapsed time runs from the session's start time to now, so it keeps counting across
		// refreshes and screen restarts.
		long durationMilliSeconds = System.currentTimeMillis() - monitorSports.getStartTime();

		// The map button is usable only after a fix has arrived; until then altitude is shown as
		// 0.
		if (lastLocation != null) {
			mAltitudeTextView.setText("海拔 : "
					+ df.format((lastLocation.getAltitude())) + " m");
			mMapButton.setBackgroundResource(R.drawable.nextbuttionshape);
			mMapButton.setEnabled(true); // 当有信号时使mMapButton为true
		} else {
			mAltitudeTextView.setText("海拔 : " + 0 + " m");
			mMapButton.setBackgroundResource(R.drawable.next_buttion_false);
			mMapButton.setEnabled(false); // 没信号时为false
		}

		long hours = OtherUtils.getHour(durationMilliSeconds);
		long minutes = OtherUtils.getMinute(durationMilliSeconds);
		long seconds = OtherUtils.getSecond(durationMilliSeconds);
		// Each part returned by OtherUtils is padded to at least two digits.
		mDurationTextView.setText(String.format("%02d:%02d:%02d", hours,
				minutes, seconds));

		// Reads the session's full stored point list again on every refresh.
		double distance = getDistance();
		sportgps_km.setText("距离 : " + df.format(distance / 1000) + " km");

		double speed = getAvgSpeed(distance, durationMilliSeconds);
		String speedStr = df.format(speed);
		// A NaN speed, as when distance and duration are both 0, is shown as 0.00 instead.
		if (speedStr.equals("NaN")) {
			speedStr = "0.00";
		}
		sportgps_m_h.setText(new StringBuilder().append("均速 : ").append(speedStr).append(" km/h").toString());

		double calorie = getCalorie(durationMilliSeconds);
		sportgps_cal.setText("热量 : " + df.format(calorie) + " kcal");

	}

	

	
	/**
	 * Each option sets the icon and the Code/Name pair that the next start uses. The dialog is
	 * closed after a choice is made.
	 */
	private void showSport_GPS_Alert() {
		final AlertDialog dlg = new AlertDialog.Builder(MonitorSportsTrackerActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		// The custom layout is set after show(), replacing the content the AlertDialog sets up
		// when it is shown.
		window.setContentView(R.layout.sport_gps_dialog_item);

		// 步行
		LinearLayout buxing = (LinearLayout) window
				.findViewById(R.id.sport_gps_buxing_lay);
		buxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbbuxing_1);
				sport_Gps_chick_text.setText("步行");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
				Code = "sc01s001";
				Name = "步行";
				dlg.cancel();
				dlg.dismiss();
			}
		});

		// 跑步
		LinearLayout paobu = (LinearLayout) window
				.findViewById(R.id.sport_gps_paobu_lay);
		paobu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbpaobu_1);
				sport_Gps_chick_text.setText("跑步");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
				Code = "sc02s001";
				Name = "跑步";
				dlg.cancel();
				dlg.dismiss();
			}
		});

		// 骑行
		LinearLayout qixing = (LinearLayout) window
				.findViewById(R.id.sport_gps_qixing_lay);
		qixing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sport_Gps_chick_img.setImageResource(R.drawable.xmtbqixing_1);
				sport_Gps_chick_text.setText("骑行");
				sport_gps_chick_img_sp.setImageResource(R.drawable.sanjiao_1);
				Code = "sc03s001";
				Name = "骑行";
				dlg.cancel();
				dlg.dismiss();
			}
		});
	}

	/**
	 * One progress dialog at a time: showProgress reuses an existing one, and hide clears the
	 * field so the next call builds a new dialog.
	 */
	private ProgressDialog progress;

	// 隐藏转轮
	private void hide() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	// 显示转轮
	private void showProgress() {
		try {
			if (progress == null) {
				progress = new ProgressDialog(MonitorSportsTrackerActivity.this);
				progress.setMessage("数据处理中···");
				progress.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.progressbar_style));
				// Consumes the back key, so the dialog cannot be dismissed while the session is
				// being processed and uploaded.
				progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keycode,
							KeyEvent event) {
						if (keycode == KeyEvent.KEYCODE_BACK) {
							return true;
						}
						return false;
					}
				});
			}
			progress.show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 0 means the upload was committed and opens the result map; message 1 means
			// it was not and shows a toast; both close this screen.
			switch (msg.what) {
			case 0:
				// 跳转————地图
				hide();
				Intent i = new Intent(MonitorSportsTrackerActivity.this,
						FxRunMapActivity.class);
				i.putExtra("RUN_ID", monitorSports.getId());
				startActivity(i);
				finish();
				break;
			case 1:
				hide();
				Toast.makeText(MonitorSportsTrackerActivity.this,
						"本地添加成功，云存储失败。可通过同步功能进行修复。", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;

			default:
				// Any other code is treated as a failure by resending it as message 1.
				handler1.sendEmptyMessage(1);
				break;
			}

		};
	};

	private WebserviceRequestCallbackListener listener = new WebserviceRequestCallbackListener() {

		@Override
		public void success(String resContent) {
			// The session's create time travels in obj, but handler1 acts only on what.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = resContent;
			handler1.sendMessage(msg);
		}

		@Override
		public void fail(String resContent) {
			// Failure carries no payload; handler1 shows the local-save toast and closes the
			// screen.
			handler1.sendEmptyMessage(1);
		}
	};

	/**
	 * Calls finish from the background step, then deletes the session through the manager in
	 * onPostExecute on the main thread.
	 */
	final class DeleteTask extends AsyncTask<Void, Void, String> {

		Long sportid;

		public DeleteTask(Long sportid) {
			this.sportid = sportid;
		}

		@Override
		protected void onPostExecute(String rest) {
			monitorSportsManager.delete(sportid);
			super.onPostExecute(rest);
			
		}

		@Override
		protected String doInBackground(Void... params) {
			finish();
			return null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			updateUI();
		};
	};

	private BroadcastReceiver locationReceiver = new LocationReceiver() {
		@Override
		public void onLocationReceived(Context context, Location loc) {
			// Fixes are kept only while the shown session is being tracked, so stray broadcasts do
			// not change the screen.
			if (monitorSportsManager.isTrackingRun(monitorSports)) {
				lastLocation = loc;
				updateUI();
			}
		}
	};

	private Button mMapButton;
	private long monitorSportsId;
	/**
	 * Latest fix from the receiver; it stays null until one arrives, which keeps the map button
	 * disabled.
	 */
	private Location lastLocation;
	private ImageView mStartButton;
	private ImageView run_pauseButton;
	private MonitorSportsManager monitorSportsManager;
	private MonitorSports monitorSports;

	private TextView sportgps_cal;
	private TextView sportgps_km;
	private TextView sportgps_m_h;
	private TextView mAltitudeTextView;
	private TextView mDurationTextView;
	/**
	 * The default code and name match the running preset init shows; the picker dialog changes
	 * both, and startNewGPS reads them.
	 */
	private String Code = "sc02s001";
	private String Name = "跑步";
}
