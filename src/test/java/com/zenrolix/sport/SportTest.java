/*
 * Drives the sports screens through Robolectric. The helpers create an account and sign it in
 * (user), boot the start screen through to the home screen (start, home), click a tab's shortcut
 * and follow the activity it starts. GPS runs enable the shadow provider, then feed fixes spaced
 * six looper-seconds apart (fix); the run then ends with stop, and the tests check the shown
 * distance and the JSON read back through serverRecords. Records posted straight to the server
 * (serverRecord) set up the paging, refresh and delete tests. Calls that must fail switch the
 * healthin.server property to an offline path and restore it right after.
 */
package com.zenrolix.sport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.sport.SportAddRecord;
import com.zenrolix.ui.activity.sport.SportPreface;
import com.zenrolix.ui.activity.sport.SportShowRecord;
import com.zenrolix.ui.activity.sport.SportSpecialist;
import com.zenrolix.ui.activity.sport.gps.XingZouGuiJiGPS;
import com.zenrolix.ui.activity.sport.runtracker.FxRunMapActivity;
import com.zenrolix.ui.activity.sport.runtracker.MonitorSportsTrackerActivity;
import com.zenrolix.ui.activity.sport.runtracker.RunMapActivity;
import com.zenrolix.utility.utility;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The sports screens from the home screen, against the stand-in server. */
public class SportTest extends ServerTest {

	/**
	 * One hour in milliseconds; start times are spaced by it so that the newest-first order of the
	 * records is known in advance.
	 */
	private static final long HOUR = 3600000L;
	/**
	 * Static, so each call to user gets a fresh id ("sport1", "sport2", …) and no test meets
	 * another test's records.
	 */
	private static int users;

	/**
	 * With GPS off the start button only toasts and begins no run; with GPS on, three fixes make a
	 * run of about 222 m that is uploaded and then shown.
	 */
	@Test
	public void gpsRunIsRefusedWithoutGpsThenTrackedUploadedAndShown() {
		HomeFragmentActivity home = home("1", "70");
		MonitorSportsTrackerActivity tracker = tracker(home);
		LocationManager lm = tracker.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tracker.findViewById(R.id.run_startButton).performClick();
		assertEquals("必须打开GPS使用本服务！", ShadowToast.getTextOfLatestToast());
		// -1 is the manager's answer when no run is current, so the refused click left nothing
		// half started.
		assertEquals(-1, MonitorSportsManager.get(tracker).getCurrentMonitorSportsId());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The three fixes are 111 m apart, 222 m in all, which the screens round to 0.22 km.
		long id = run(tracker, lm);
		stop(tracker);
		FxRunMapActivity run = follow(tracker);
		// The result screen finds its run through the RUN_ID extra, which must match the id the
		// tracker held.
		assertEquals(id, run.getIntent().getLongExtra("RUN_ID", -1));
		assertEquals("距离 : 0.22 km", text(run, R.id.fx_run_map_distance));
		assertTrue(text(run, R.id.fx_run_map_evaluation).contains("0.22公里"));
		JSONObject sent = serverRecords().getJSONObject(0);
		assertEquals(3, sent.getJSONArray("location").size());
		// The upload carries every fix and the distance as whole metres.
		assertEquals(222, sent.getLongValue("distance"));
	}

	@Test
	public void liveMapDrawsTheRunAsFixesArrive() {
		HomeFragmentActivity home = home("1", "70");
		click(home, R.id.fragment_healthin, R.id.k_main_lay4);
		// Built from the started intent by hand, so the controller can later pause, stop and
		// destroy this first screen while the run goes on.
		ActivityController<MonitorSportsTrackerActivity> first = Robolectric.buildActivity(
				MonitorSportsTrackerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		LocationManager lm = first.get().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		first.get().findViewById(R.id.sport_Gps_chick_lay).performClick();
		// The sport picked in this dialog is the one named at the start of the map's info line
		// further down.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sport_gps_qixing_lay).performClick();
		first.get().findViewById(R.id.run_startButton).performClick();
		fix(lm, 31.230, 121.47);
		// the screen is left during the run and opened again from home: the map button follows the signal
		first.get().findViewById(R.id.title_second2_back).performClick();
		// Tearing the first screen down fully means the second tracker screen must pick up the run
		// that is still going, not start a new one.
		first.pause().stop().destroy();
		// The tracker helper clicks the home shortcut again, so the 2 s click guard has to pass
		// first.
		clickGuard();
		MonitorSportsTrackerActivity tracker = tracker(home);
		fix(lm, 31.231, 121.47);
		assertTrue(tracker.findViewById(R.id.run_mapButton).isEnabled());
		clickGuard();
		tracker.findViewById(R.id.run_mapButton).performClick();
		RunMapActivity map = follow(tracker);
		// Two points: the one fed before leaving and the one fed after reopening, so the track
		// survives the screen being destroyed.
		waitFor(() -> text(map, R.id.run_map_info).startsWith("骑行  已记录2个定位点"));
		fix(lm, 31.232, 121.47);
		waitFor(() -> text(map, R.id.run_map_info).contains("已记录3个定位点，距离 0.22 km"));
		stop(tracker); // 停下每秒刷新的线程，免得它留到后面的测试
	}

	/**
	 * A woman of 70 kg picks a sport from the searchable list, enters 30 minutes, and the calories
	 * shown are the ones saved and uploaded.
	 */
	@Test
	public void sportAddedByHandIsSavedWithCaloriesBySexAndWeight() {
		HomeFragmentActivity home = home("2", "70");
		click(home, R.id.fragment_healthin, R.id.k_main_lay3);
		SportAddRecord add = follow(home);
		ListView list = add.findViewById(R.id.sport_add_record_list);
		waitFor(() -> list.getAdapter() != null);
		// Seven sports before any search, so the filter below visibly narrows the list to one.
		assertEquals(7, list.getAdapter().getCount());
		((TextView) add.findViewById(R.id.sport_add_record_search)).setText("pb");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		((TextView) add.findViewById(R.id.sport_add_record_duration)).setText("30");
		// 女，70 kg：跑步每分钟9.84千卡
		assertEquals("热量 : 295.20 kcal", text(add, R.id.sport_add_record_calorie));
		// Picking the list item counts as a click, so the save would be dropped without this wait.
		clickGuard();
		add.findViewById(R.id.sport_add_record_save).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject sent = serverRecords().getJSONObject(0);
		assertEquals("跑步", sent.getString("sportsName"));
		assertEquals(295.2, sent.getDoubleValue("calorie"), 0.001);
		// The 30 minutes typed in are sent as the gap between start and end time: 30 × 60000 ms.
		assertEquals(30 * 60000L, sent.getLongValue("endTime") - sent.getLongValue("startTime"));
	}

	/** Calories: the app's table by sport, sex and weight; the server's MET for a sport without one. */
	@Test
	public void caloriesFollowSportSexAndWeight() {
		// The table gives kcal per minute: a man (sex 1) of 70 kg running burns 10.42.
		assertEquals(10.42, utility.countcaloli("跑步", 1, 70), 0);
		// 男，87 kg 步行：在83 kg的5.25与92 kg的5.51之间，不是跑步的10.75
		assertEquals(5.39, utility.countcaloli("步行", 1, 87), 0);
		// 相邻体重段重叠时取较重的一段
		assertEquals(6.46, utility.countcaloli("骑行", 2, 54.5), 0);
		// A sport missing from the table gives 0, which is the case the server's MET value covers
		// below.
		assertEquals(0, utility.countcaloli("游泳", 1, 70), 0);
		user("1", "80");
		MonitorSports swim = record("sc04s001", "游泳", System.currentTimeMillis() - HOUR, 30);
		// A calorie of 0 is what lets the manager fill it in on insert; the record helper's 100
		// would be kept as it is.
		swim.setCalorie(0f);
		MonitorSportsManager.get(RuntimeEnvironment.getApplication()).insertMonitorSportsAndUploadToServer(swim);
		// 游泳7.0千卡/公斤/小时 × 80 kg × 0.5 h
		assertEquals(280f, swim.getCalorie(), 0.001f);
		// 1 marks the record as taken by the server.
		assertEquals(1, (int) swim.getIsComit());
	}

	@Test
	public void recordsListPagesByStartTimeRefreshesAndOpensDetails() {
		user("1", "70");
		long now = System.currentTimeMillis();
		// Eleven badminton records 2 to 12 hours old plus one run 20 hours old: 12 in all, so a
		// first page of 10 leaves two for the second.
		for (int i = 0; i < 11; i++) {
			serverRecord("sc05s001", "羽毛球", now - (i + 2) * HOUR, 40, false);
		}
		serverRecord("sc02s001", "跑步", now - 20 * HOUR, 30, true);
		HomeFragmentActivity home = start();
		click(home, R.id.fragment_monitor, R.id.k_main_lay2);
		SportShowRecord show = follow(home);
		ListView list = show.findViewById(R.id.sport_show_record_list1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// a stop at the top fetches nothing
		shadowOf(getMainLooper()).idle();
		// Still on the first rows, so coming to rest must add no loading footer.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, list.getFooterViewsCount());
		// Row 9 is the last of the first page, so the next rest counts as reaching the end.
		list.setSelection(9);
		shadowOf(getMainLooper()).idle();
		// at the end it comes to rest twice before the next page is in: one footer, one page
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, list.getFooterViewsCount());
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
		AtomicBoolean loaded = new AtomicBoolean();
		// The serial executor runs its tasks in order, so when this marker task runs, any page
		// load queued before it has finished; idling the looper then delivers its results to the
		// list.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded.set(true));
		waitFor(loaded::get);
		shadowOf(getMainLooper()).idle();
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Position 11 is the oldest start time, the GPS run, which shows the pages are ordered by
		// start time and not by upload order.
		MonitorSports oldest = (MonitorSports) list.getAdapter().getItem(11);
		assertEquals("跑步", oldest.getSportsName());
		assertEquals(now - 20 * HOUR, (long) oldest.getStartTime());

		// A GPS record opens the track screen with its id, while a plain record opens the detail
		// screen.
		list.performItemClick(null, 11, 0);
		Intent gps = shadowOf(show).getNextStartedActivity();
		assertEquals(FxRunMapActivity.class.getName(), gps.getComponent().getClassName());
		assertEquals((long) oldest.getId(), gps.getLongExtra("RUN_ID", -1));
		list.performItemClick(null, 0, 0);
		XingZouGuiJiGPS detail = follow(show);
		assertEquals("羽毛球", text(detail, R.id.sport_record_detail_name));
		// Duration is formatted from seconds, 40 minutes = 2400 s.
		assertEquals("时长 : " + MonitorSports.formatDuration(40 * 60), text(detail, R.id.sport_record_detail_duration));
		assertEquals("已同步", text(detail, R.id.sport_record_detail_state));

		// One hour old, newer than every other record, so after a refresh it must come first.
		serverRecord("sc03s001", "骑行", now - HOUR, 20, false);
		clickGuard();
		show.findViewById(R.id.title_second2_btn).performClick();
		waitFor(() -> "骑行".equals(((MonitorSports) list.getAdapter().getItem(0)).getSportsName()));
	}

	/** A run stopped offline keeps its totals here and is sent, once, on the next visits of the list. */
	@Test
	public void runStoppedOfflineIsSentOnceOnTheNextListVisit() {
		// A run stopped while the server can't be reached stays here unsent; visiting the list
		// sends it, and a later visit must not send it again.
		HomeFragmentActivity home = home("1", "70");
		MonitorSportsTrackerActivity tracker = tracker(home);
		LocationManager lm = tracker.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		long id = run(tracker, lm);
		// The offline path makes the upload at stop fail; the property is restored at once so the
		// later list visits reach the server.
		System.setProperty("healthin.server", server.url() + "/offline");
		stop(tracker);
		System.setProperty("healthin.server", server.url());
		assertEquals("本地添加成功，云存储失败。可通过同步功能进行修复。", ShadowToast.getTextOfLatestToast());
		MonitorSports kept = MonitorSportsManager.get(tracker).getMonitorSports(id);
		assertEquals(0, (int) kept.getIsComit());
		// Totals are still worked out locally: 222 m and an end time after the start.
		assertEquals(222, (long) kept.getDistance());
		assertTrue(kept.getEndTime() > kept.getStartTime());
		assertEquals(0, serverRecords().size());

		click(home, R.id.fragment_monitor, R.id.k_main_lay2);
		SportShowRecord show = follow(home);
		// Opening the list is what sends the unsent run; the test waits until it is marked as
		// sent.
		waitFor(() -> MonitorSportsManager.get(show).getMonitorSports(id).getIsComit() == 1);
		show.finish();
		click(home, R.id.fragment_monitor, R.id.k_main_lay2);
		SportShowRecord again = follow(home);
		waitFor(() -> ((ListView) again.findViewById(R.id.sport_show_record_list1)).getAdapter() != null);
		JSONArray sent = serverRecords();
		// Exactly one copy on the server after two visits: the second visit did not send it again.
		assertEquals(1, sent.size());
		assertEquals(3, sent.getJSONObject(0).getJSONArray("location").size());
	}

	/** A refresh from the server keeps the record not sent yet. */
	@Test
	public void refreshKeepsRecordNotYetSent() {
		user("1", "70");
		long now = System.currentTimeMillis();
		serverRecord("sc05s001", "羽毛球", now - 2 * HOUR, 40, false);
		MonitorSportsManager manager = MonitorSportsManager.get(RuntimeEnvironment.getApplication());
		System.setProperty("healthin.server", server.url() + "/offline");
		// Inserted while offline, so this walk stays unsent (isComit 0).
		manager.insertMonitorSportsAndUploadToServer(record("sc01s001", "步行", now - HOUR, 40));
		System.setProperty("healthin.server", server.url());
		// The server holds only the badminton record, so the refresh downloads just one.
		assertEquals(1, manager.refreshTop10MonitorSports(0, 10).size());
		List<MonitorSports> local = manager.getTop10MonitorSports();
		assertEquals(2, local.size());
		// The local walk survives the refresh and, being an hour old against two, sorts first.
		assertEquals("步行", local.get(0).getSportsName());
		assertEquals(0, (int) local.get(0).getIsComit());
	}

	/** A delete reaches the server; one the server refuses still removes the record here. */
	@Test
	public void recordIsDeletedHereAndOnTheServer() {
		user("1", "70");
		long now = System.currentTimeMillis();
		// Two records, so deleting one leaves a list that is still shown.
		serverRecord("sc06s001", "瑜伽", now - 2 * HOUR, 30, false);
		serverRecord("sc06s001", "瑜伽", now - 3 * HOUR, 30, false);
		HomeFragmentActivity home = start();
		click(home, R.id.fragment_monitor, R.id.k_main_lay2);
		SportShowRecord show = follow(home);
		ListView list = show.findViewById(R.id.sport_show_record_list1);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		longClickAndConfirm(list, 0);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, serverRecords().size());

		MonitorSports other = (MonitorSports) list.getAdapter().getItem(0);
		// Removing the second record on the server behind the app's back makes the app's delete of
		// it refused.
		HTTPClientUtils.requestJSON("http://x/monitor/sports/delete.xhtml?healthinId=" + KYPreference.GetId()
				+ "&createTime=" + other.getCreateTime(), "");
		longClickAndConfirm(list, 0);
		// The list is hidden once its last record is gone.
		waitFor(() -> list.getVisibility() == View.GONE);
		assertEquals("记录不存在", ShadowToast.getTextOfLatestToast());
		// Even though the server refused, the local copy is removed.
		assertNull(MonitorSportsManager.get(show).getMonitorSports(other.getId()));
	}

	/** Nothing in the app starts SportPreface (SportMain's entry for it is hidden and empty): started directly. */
	@Test
	public void prefaceShowsPrincipleAndOpensSpecialist() {
		user("1", "60");
		MonitorSports walk = record("sc01s001", "步行", System.currentTimeMillis() - HOUR, 40);
		// A 40-minute walk one hour old falls within the seven days the preface counts.
		MonitorSportsManager.get(RuntimeEnvironment.getApplication()).upload2Server(walk);
		SportPreface preface = Robolectric.buildActivity(SportPreface.class).setup().get();
		// The principle text is filled in asynchronously, so the test waits until it is no longer
		// empty.
		waitFor(() -> text(preface, R.id.sport_preface_principle).length() > 0);
		// 170 cm、60 kg为正常体型
		assertTrue(text(preface, R.id.sport_preface_principle).startsWith("每周至少150分钟中等强度有氧运动"));
		assertTrue(text(preface, R.id.sport_preface_principle).contains("近7天您运动了1次，共40分钟"));
		assertEquals("王立平", text(preface, R.id.sport_preface_name));
		preface.findViewById(R.id.sport_preface_lay1).performClick();
		SportSpecialist specialist = follow(preface);
		// The specialist screen shows the same name as the preface it was opened from.
		assertEquals("王立平", text(specialist, R.id.sport_specialist_name));
		assertTrue(text(specialist, R.id.sport_specialist_describe).startsWith("从事运动康复"));
	}

	/** A new user on the server, signed in on a new install as the login screen leaves it. */
	private static void user(String gender, String weight) {
		// Pre-increment, so the first id is "sport1".
		String id = "sport" + ++users;
		// Gender and weight come from the caller; the other profile fields are the same for every
		// user, so only the two inputs change the calories and the preface text.
		account(id, "g", gender, "w", weight, "h", "170", "tw", "60", "p", "1", "b", "1980-01-01");
		KYPreference.SetId(id);
	}

	/** The app's start screen, followed to the home screen. */
	private static HomeFragmentActivity start() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The start screen hands over to home by finishing, so its next started activity is only
		// there once isFinishing is true.
		waitFor(start::isFinishing);
		return follow(start);
	}

	private static HomeFragmentActivity home(String gender, String weight) {
		user(gender, weight);
		return start();
	}

	/** The GPS shortcut of the home screen's first tab. */
	private static MonitorSportsTrackerActivity tracker(HomeFragmentActivity home) {
		// Goes through the home shortcut, so the tracker screen receives the intent the app itself
		// builds.
		click(home, R.id.fragment_healthin, R.id.k_main_lay4);
		return follow(home);
	}

	/** Starts a run and feeds three fixes 0.001° (111 m) apart; answers the run's id. */
	private static long run(MonitorSportsTrackerActivity tracker, LocationManager lm) {
		tracker.findViewById(R.id.run_startButton).performClick();
		fix(lm, 31.230, 121.47);
		fix(lm, 31.231, 121.47);
		fix(lm, 31.232, 121.47);
		// Waiting for the total distance on screen ensures all three fixes have been handled
		// before the id is read.
		waitFor(() -> text(tracker, R.id.sportgps_km).equals("距离 : 0.22 km"));
		return MonitorSportsManager.get(tracker).getCurrentMonitorSportsId();
	}

	private static void stop(MonitorSportsTrackerActivity tracker) {
		clickGuard();
		// The pause button ends the run and closes the screen; the click guard before it keeps
		// this click from being dropped.
		tracker.findViewById(R.id.run_pauseButton).performClick();
		waitFor(tracker::isFinishing);
	}

	/** Clicks a view of one of the home screen's tabs (the tabs share view ids). */
	private static void click(HomeFragmentActivity home, int tab, int id) {
		// The tabs share view ids, so the lookup is scoped to the tab's fragment view first.
		home.findViewById(tab).findViewById(id).performClick();
	}

	/** A long press made of touch events opens no detail screen, only the delete dialog, which is confirmed. */
	private static void longClickAndConfirm(ListView list, int position) {
		// Idling first lets the list lay out its rows, so getChildAt and the row bounds are real.
		shadowOf(getMainLooper()).idle();
		View row = list.getChildAt(position);
		// The touches land at the middle of the row.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding past the long-press timeout, plus 200 ms of margin, makes the list fire its long
		// click before the up event arrives.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		// The up event keeps the down event's time, so the system sees it as one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(getMainLooper()).idle();
		// No activity started, so the release was not also taken as a tap on the row.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The screens take no second click within 2 s of the last (utility.isFastDoubleClick). */
	private static void clickGuard() {
		// 2 s plus 100 ms of margin, so the next click is surely past the guard.
		long after = System.currentTimeMillis() + 2100;
		waitFor(() -> System.currentTimeMillis() > after);
	}

	/** A GPS fix 6 s after the last (the tracker asks for fixes at least 5 s and 10 m apart). */
	private static void fix(LocationManager lm, double latitude, double longitude) {
		// Six looper-seconds pass first, so this fix clears the tracker's 5 s minimum interval.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// A 5 m accuracy, well inside the 10 m minimum distance between fixes.
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		// The elapsed-realtime stamp is set from the shadow clock so the fix's age matches the
		// advanced looper time.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		// Idling delivers the location callback before the caller goes on.
		shadowOf(getMainLooper()).idle();
	}

	private static MonitorSports record(String code, String name, long start, int minutes) {
		MonitorSports m = new MonitorSports();
		m.setDescription("");
		m.setSportsCode(code);
		m.setSportsName(name);
		m.setStartTime(start);
		// End time is start plus the minutes, and the lasting time is the same span in seconds.
		m.setEndTime(start + minutes * 60000L);
		m.setLastingTime(minutes * 60L);
		m.setIsGPS(0);
		// A non-GPS record with a calorie of 100 unless the caller changes it.
		m.setCalorie(100f);
		return m;
	}

	/** A record the user sent from elsewhere (the upload's JSON, GPS ones with a two-fix track). */
	private static void serverRecord(String code, String name, long start, int minutes, boolean gps) {
		// The bean is serialized the way the app's upload sends it, so the server stores a record
		// the app can read back.
		JSONObject r = (JSONObject) JSON.toJSON(record(code, name, start, minutes));
		r.put("healthinId", KYPreference.GetId());
		if (gps) {
			r.put("isGPS", 1);
			// 111 m, the distance between the two fixes 0.001° of latitude apart.
			r.put("distance", 111);
			r.put("location", JSON.parseArray("[{\"latitude\":31.23,\"longitude\":121.47,\"time\":" + start
					+ "},{\"latitude\":31.231,\"longitude\":121.47,\"time\":" + (start + 60000) + "}]"));
		}
		HTTPClientUtils.requestJSON("http://x/monitor/sports/upload.xhtml", r.toJSONString());
	}

	/** The user's records on the server, newest first. */
	private static JSONArray serverRecords() {
		// A start time of 0 and a count of 100 fetch every record the tests create in one call.
		return JSON.parseObject(HTTPClientUtils.requestJSON("http://x/monitor/sports/download.xhtml?healthinId="
				+ KYPreference.GetId() + "&startTime=0&count=100", "")).getJSONArray("monitorSportsList");
	}

}
