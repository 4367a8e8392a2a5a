/*
 * Runs the startup data load in the background while a progress bar advances, then opens the home
 * screen. The constructor gathers the manager singletons. doInBackground always refreshes the
 * sports catalogue, and only on first login also downloads diet, sport and weight records and user
 * info before clearing the flag. Progress values are posted from the worker and applied on the UI
 * thread, and onPostExecute starts the home activity and finishes the launching one.
 */
package cn.obtelio.app.android.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import cn.obtelio.app.android.diet.service.MonitorDietManager;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.sports.service.SportsManager;
import cn.obtelio.app.android.uc.service.UserManager;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;

/**
 * 加载启动界面数据任务 返回数据 进度条显示
 * 
 */
public class InitializationDataTask extends AsyncTask<Void, Integer, Boolean> {

	private static final String TAG = "InitializationDataTask";
	private ProgressBar mProgressBar;

	private Context mContext;
	private Activity mActivity;
	
	private SportsManager mSportsManager ;
	private MonitorDietManager mMonitorDietManager ;
	private MonitorSportsManager mMonitorSportsManager ;
	private WeightManager mWeightManager ;
	private UserManager mUserManager ;
	
	/**
	 * 构造函数 加载启动界面数据任务，并获取基础数据
	 */
	public InitializationDataTask(Context context,Activity activity, ProgressBar progressBar) {
		super();
		
		this.mSportsManager 		= SportsManager.get(context);
		this.mMonitorDietManager 	= MonitorDietManager.get(context);
		this.mMonitorSportsManager 	= MonitorSportsManager.get(context);
		this.mWeightManager 		= WeightManager.get(context);
		this.mUserManager 			= UserManager.get(context);
		
		this.mContext 				= context;
		this.mActivity 				= activity;
		this.mProgressBar 			= progressBar;
		// Progress values published below run from 10 to 100, matching this maximum.
		this.mProgressBar.setMax(100);
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "开始下载基础数据！" );
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		long startTime = System.currentTimeMillis();
		publishProgress(10);//进度条
		
		publishProgress(30);
		mSportsManager.downloadSports();//获取运动数据
		// Clearing the flag after these downloads limits them to the first run.
		if(KYPreference.isFirstLogin()){
			publishProgress(50);
			mMonitorDietManager.getTop10MonitorDiets();//下载Top10饮食数据
			publishProgress(70);
			mMonitorSportsManager.getTop10MonitorSports();//下载Top10运动数据
			publishProgress(90);
			mWeightManager.downloadMonitorWeight();
			mUserManager.downloadUserInfo();//下载个人信息
			KYPreference.setFirstLogin(false);//设置非首次登陆
		}
		publishProgress(100);//进度条
		
		//启动界面至少停留2秒
		long endTime = System.currentTimeMillis();
		// Pads the screen to at least two seconds; for example 500 ms of work leaves a 1500 ms
		// sleep, computed before the extra user-info download, so that download's time adds on
		// top.
		if(endTime -startTime< 2000){
			try {
				mUserManager.downloadUserInfo();//下载个人信息
				Thread.sleep(2000 - (endTime -startTime));
			} catch (InterruptedException e) {
				Log.e(TAG, "载入界面休眠", e);
			}
		}
		
		// The result is always true; the outcome of downloadSports is not passed on.
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressBar.setProgress(values[0]);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		Log.d(TAG, "下载基础数据完成！");
		mActivity.startActivity(new Intent(mContext, HomeFragmentActivity.class));
		mActivity.overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
		mActivity.finish();
	}
}
