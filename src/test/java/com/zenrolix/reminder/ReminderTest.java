/*
 * Tests the reminder screens under Robolectric, from a freshly registered and signed-in user
 * through the app's start and the home tab that opens the reminders. Screens are reached by
 * clicking and then calling ServerTest's follow on the current activity. Each test checks
 * reminders in three places: the rows HealthinAlarmManager stores, the alarms the shadow
 * AlarmManager holds, and the notifications a fired alarm posts. Alarms are told apart by the
 * "type" and "id" extras of their saved PendingIntent intents. Dialog buttons are pressed and then
 * the main looper is idled, so the click's handling runs before the assertions.
 */
package com.zenrolix.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.monitor.CustomAlerts;
import com.zenrolix.ui.activity.monitor.HealthinAlarmActivity;
import com.zenrolix.ui.activity.monitor.aaa.WiperSwitch;
import com.zenrolix.ui.service.AlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The reminders, from the app's start through 提醒.
 */
public class ReminderTest extends ServerTest {

	/**
	 * A static counter, so each newUser call in this loaded class gets the next id.
	 */
	private static int users;

	/** A new user with a profile on the stand-in server, signed in on this device. */
	static void newUser() {
		// Pre-increment: the first call gives "900001", the next "900002".
		String id = String.valueOf(900000 + ++users);
		account(id, "g", "1", "b", "1985-1-1", "h", "170", "w", "65", "tw", "60", "p", "1");
		KYPreference.SetId(id);
	}

	/** Starts the app at StartActivity for the signed-in user and returns the home screen it opens. */
	static HomeFragmentActivity start() {
		// The cast fails if StartActivity leads anywhere other than the home screen.
		return (HomeFragmentActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
	}

	/** Opens a row of one home tab (the fragment whose root view has the given id). */
	static Activity openFromTab(HomeFragmentActivity home, int tab, int fragment, int row) {
		home.getActionBar().getTabAt(tab).select();
		// The fragment's view exists only after its tab is selected, so the row is looked up after
		// that wait.
		waitFor(() -> home.findViewById(fragment) != null);
		home.findViewById(fragment).findViewById(row).performClick();
		return follow(home);
	}

	private static HealthinAlarmActivity reminders() {
		newUser();
		// Tab index 2 holds the promotion fragment; its second row must open
		// HealthinAlarmActivity, or the cast fails.
		return (HealthinAlarmActivity) openFromTab(start(), 2, R.id.fragment_promotion, R.id.k_main_lay2);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** The types of the scheduled reminders, sorted. */
	private static List<Integer> scheduledTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// A missing "type" extra reads as 0.
			types.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("type", 0));
		}
		// Sorting in natural order makes comparisons ignore the order of scheduling. For example,
		// eight water alarms of type 1 and one sport alarm of type 5 give [1, 1, 1, 1, 1, 1, 1, 1,
		// 5].
		types.sort(null);
		return types;
	}

	private static String hhmm(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		// The hour has no padding and the minute has two digits, as in "7:05" and "20:15".
		return cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
	}

	private static View row(ListView list, int position) {
		// Rows exist only once the list has laid out more children than position.
		waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	@Test
	public void groupSwitchesScheduleAndCancelAndShowAgain() {
		HealthinAlarmActivity screen = reminders();
		// 运动 list was never opened: its default is seeded by the screen itself
		screen.findViewById(R.id.yundong_remind).performClick();
		screen.findViewById(R.id.water_to_remind).performClick();
		// The sport group adds one type-5 alarm and the water group adds eight type-1 alarms, each
		// repeating daily.
		List<Integer> expected = new ArrayList<Integer>(Collections.nCopies(8, 1));
		expected.add(5);
		assertEquals(expected, scheduledTypes());
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		}

		// Turning water off cancels its eight alarms, leaving only the sport one.
		screen.findViewById(R.id.water_to_remind).performClick();
		assertEquals(Collections.nCopies(1, 5), scheduledTypes());
		assertFalse(HealthinAlarmManager.get(app()).isWaterAlarmOpen());

		// A new screen reads the switch states that were stored.
		HealthinAlarmActivity again = Robolectric.buildActivity(HealthinAlarmActivity.class).setup().get();
		assertTrue(((WiperSwitch) again.findViewById(R.id.yundong_remind)).isChecked());
		assertFalse(((WiperSwitch) again.findViewById(R.id.water_to_remind)).isChecked());
		assertFalse(((WiperSwitch) again.findViewById(R.id.medication_reminder)).isChecked());
	}

	/** Each list seeded once, a reminder switched and its time changed through HealthinAlarmManager and its table. */
	@Test
	public void listsSeededOnceSwitchedAndTimeChanged() {
		HealthinAlarmActivity screen = reminders();
		// Each entry holds the row that opens the list, the list's id, the alarm type, and the
		// number of rows seeded for it.
		int[][] lists = { { R.id.water_to_remind_Layout, R.id.montior_water_list, 1, 8 },
				{ R.id.medication_reminder_Layout, R.id.montior_medicine_list, 2, 3 },
				{ R.id.yinshi_tx_Layout, R.id.montior_yinshi_list, 4, 3 },
				{ R.id.yundong_tx_Layout, R.id.montior_yundong_list, 5, 1 } };
		HealthinAlarmManager manager = HealthinAlarmManager.get(app());
		for (int[] l : lists) {
			screen.findViewById(l[0]).performClick();
			Activity list = follow(screen);
			ListView listView = (ListView) list.findViewById(l[1]);
			assertEquals(l[3], listView.getCount());

			row(listView, 0).findViewById(R.id.WiperSwitch).performClick();
			// The first stored alarm of this type is taken to be the first row; switching that row
			// on must schedule exactly one alarm of the type.
			Alarm first = manager.getAll().stream().filter(a -> a.getType() == l[2]).findFirst().get();
			assertEquals(1, first.getIsOn());
			assertEquals(1, Collections.frequency(scheduledTypes(), l[2]));

			row(listView, 0).findViewById(R.id.monitor_medicine_item_lay).performClick();
			TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
			// Sets the picker to 7:05 and presses OK; both the row text and the stored time must
			// change.
			dialog.updateTime(7, 5);
			press(dialog, DialogInterface.BUTTON_POSITIVE);
			assertEquals("7:05", ((TextView) row(listView, 0).findViewById(R.id.monitor_medicine_item_text1)).getText().toString());
			Alarm changed = manager.getAll().stream().filter(a -> a.getId().equals(first.getId())).findFirst().get();
			assertEquals("7:05", hhmm(changed.getTime()));
			// Finds the scheduled alarm whose "id" extra matches the changed reminder.
			long scheduled = alarms().getScheduledAlarms().stream()
					.filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0) == first.getId())
					.findFirst().get().triggerAtTime;
			// armed at the next 7:05 to come
			assertEquals("7:05", hhmm(scheduled));
			// The trigger falls after now and no later than one day after the stored time, so it
			// is the next 7:05 to come.
			assertTrue(scheduled > System.currentTimeMillis() && scheduled <= changed.getTime() + AlarmManager.INTERVAL_DAY);
			list.finish();

			// reopening seeds nothing more
			screen.findViewById(l[0]).performClick();
			Activity reopened = follow(screen);
			assertEquals(l[3], ((ListView) reopened.findViewById(l[1])).getCount());
			reopened.finish();
		}
		// 8 + 3 + 3 + 1 = 15 stored alarms after every list has been opened twice, so the second
		// opening seeded nothing.
		assertEquals(15, manager.getAll().size());
		// Opening each list records its group as open in KYPreference.
		assertTrue(KYPreference.GetWaterOpne() && KYPreference.GetMedicineOpne() && KYPreference.GetYinshiOpne()
				&& KYPreference.GetYundongOpne());
	}

	/** Presses a dialog button: the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog editDialog(int hour, int minute, String text) {
		// Fills in the time and text of the latest dialog but leaves pressing a button to the
		// caller.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) dialog.findViewById(R.id.custom_alerts_edit_time);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		((EditText) dialog.findViewById(R.id.custom_alerts_edit_text)).setText(text);
		return dialog;
	}

	@Test
	public void ownRemindersAddedSwitchedChangedDeletedAndFire() {
		HealthinAlarmActivity screen = reminders();
		screen.findViewById(R.id.custom_alerts_Layout).performClick();
		CustomAlerts custom = (CustomAlerts) follow(screen);
		ListView list = (ListView) custom.findViewById(R.id.custom_alerts_list);

		custom.findViewById(R.id.custom_alerts_add).performClick();
		// A text of one space is refused with a toast, and no row is added.
		press(editDialog(20, 15, " "), DialogInterface.BUTTON_POSITIVE);
		assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());

		custom.findViewById(R.id.custom_alerts_add).performClick();
		press(editDialog(20, 15, "量血压"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("20:15", ((TextView) row(list, 0).findViewById(R.id.monitor_diy_item_text1)).getText().toString());
		// A custom reminder is scheduled as type 3, at the time chosen in the dialog.
		assertEquals(Collections.nCopies(1, 3), scheduledTypes());
		ScheduledAlarm scheduled = alarms().getScheduledAlarms().get(0);
		assertEquals("20:15", hhmm(scheduled.triggerAtTime));

		// it fires: the own reminder gets the generic title and its text
		alarms().fireAlarm(scheduled);
		waitFor(() -> !shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
		Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("悦宁提醒", shadowOf(notification).getContentTitle().toString());
		assertEquals("量血压", shadowOf(notification).getContentText().toString());

		// Tapping the row opens the same edit dialog. Saving new values reschedules the one alarm
		// at 21:00 rather than adding a second.
		list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
		AlertDialog edit = editDialog(21, 0, "吃水果");
		press(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals("吃水果", ((TextView) row(list, 0).findViewById(R.id.monitor_diy_item_text2)).getText().toString());
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals("21:00", hhmm(alarms().getScheduledAlarms().get(0).triggerAtTime));

		// Switching off cancels the alarm and stores 0 in getIsOn; switching on again schedules
		// one type-3 alarm.
		row(list, 0).findViewById(R.id.WiperSwitch).performClick();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, HealthinAlarmManager.get(app()).getDIYAlarm().get(0).getIsOn());
		row(list, 0).findViewById(R.id.WiperSwitch).performClick();
		assertEquals(Collections.nCopies(1, 3), scheduledTypes());

		list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
		// The neutral button deletes the reminder from the list, from the store and from the
		// scheduled alarms.
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, list.getCount());
		assertTrue(HealthinAlarmManager.get(app()).getDIYAlarm().isEmpty());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void firedReminderNotifiesWithTitleByTypeAndSound() {
		HealthinAlarmActivity screen = reminders();
		for (int id : new int[] { R.id.water_to_remind, R.id.medication_reminder, R.id.yinshi_reminder, R.id.yundong_remind }) {
			screen.findViewById(id).performClick();
		}
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Titles are indexed by type; indexes 0 and 3 are empty because types 1, 2, 4 and 5 are
		// the only ones fired in this test.
		String[] titles = { "", "喝水提醒", "吃药提醒", "", "饮食提醒", "运动提醒" };
		for (int type : new int[] { 1, 2, 4, 5 }) {
			ScheduledAlarm alarm = alarms().getScheduledAlarms().stream()
					.filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("type", 0) == type).findFirst().get();
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			// Each fired alarm posts its notification under the reminder's "id" extra. The
			// notification's text is the intent's "content" extra, and its sound is the app's raw
			// alarm resource.
			int id = intent.getIntExtra("id", 0);
			alarms().fireAlarm(alarm);
			waitFor(() -> shadowOf(notifications).getNotification(id) != null);
			Notification notification = shadowOf(notifications).getNotification(id);
			assertEquals(titles[type], shadowOf(notification).getContentTitle().toString());
			assertEquals(intent.getStringExtra("content"), shadowOf(notification).getContentText().toString());
			assertEquals("android.resource://com.zenrolix/raw/" + R.raw.alarm, notification.sound.toString());
		}
	}

	/** After a restart the home screen starts AlarmService, which schedules again every reminder that is on. */
	@Test
	public void restartSchedulesAgainTheRemindersThatAreOn() {
		HealthinAlarmActivity screen = reminders();
		// Turning medication on schedules three type-2 alarms.
		screen.findViewById(R.id.medication_reminder).performClick();
		assertEquals(Collections.nCopies(3, 2), scheduledTypes());
		// a day later the stored times are all past
		for (Alarm alarm : HealthinAlarmManager.get(app()).getMedAlarm()) {
			// Each stored time is moved one day back, so all of them are in the past.
			alarm.setTime(alarm.getTime() - AlarmManager.INTERVAL_DAY);
			HealthinAlarmManager.get(app()).updateAlarm(alarm);
		}
		// the device restarts: the system has forgotten every alarm
		AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Cancelling every alarm through AlarmManager empties the shadow's list, as a restart
		// would.
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			manager.cancel(alarm.operation);
		}
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		HomeFragmentActivity home = start();
		// The home screen starts AlarmService. The test builds the service from that intent and
		// runs one start command with flags 0 and start id 1.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		ServiceController<AlarmService> controller = Robolectric.buildService(AlarmService.class, service).create()
				.startCommand(0, 1);
		assertEquals(Collections.nCopies(3, 2), scheduledTypes());
		// none goes off at once: each is armed at its next time to come
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Times in the past are rolled forward, so every alarm is armed after now.
			assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		}
		// The service stops itself once it has scheduled the alarms.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

}
