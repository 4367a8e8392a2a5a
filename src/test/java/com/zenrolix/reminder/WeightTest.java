package com.zenrolix.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.monitor.WeightMonitor;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/**
 * The weights, from the app's start through 监测 → 体重.
 */
public class WeightTest extends ServerTest {

	private static WeightMonitor weights() {
		// Reuses ReminderTest's counter so that user ids stay distinct across both classes.
		ReminderTest.newUser();
		return (WeightMonitor) ReminderTest.openFromTab(ReminderTest.start(), 1, R.id.fragment_monitor, R.id.k_main_lay1);
	}

	private static WeightManager manager() {
		return WeightManager.get(RuntimeEnvironment.getApplication());
	}

	private static View day(View view, int date) {
		// Day cells are TextViews tagged with the day as an Integer. Any other tag type never
		// matches.
		if (view instanceof TextView && Integer.valueOf(date).equals(view.getTag())) {
			return view;
		}
		// Searches depth-first and takes the first match. Returns null when the day is not shown.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = day(((ViewGroup) view).getChildAt(i), date);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The weight menu that opened last: its two wheels (whole kilograms from 30, tenths). */
	private static View menu() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static WheelView wheel(int id) {
		return (WheelView) menu().findViewById(id);
	}

	/** Picks a weight on the open menu, saves it and waits for the toast. */
	private static void save(double kg, String toast) {
		// The reset keeps an earlier toast with the same text from ending the wait.
		ShadowToast.reset();
		// Rounding to tenths avoids float error. 72.3 gives 723, so wheel 1 is set to 42 (72 − 30)
		// and wheel 2 to 3. Weights under 30 kg give a negative index.
		int tenths = (int) Math.round(kg * 10);
		wheel(R.id.menu_weight_wv1).setCurrentItem(tenths / 10 - 30);
		wheel(R.id.menu_weight_wv2).setCurrentItem(tenths % 10);
		menu().findViewById(R.id.menu_weight_baocun).performClick();
		// Saving answers only after the upload, hence the wait for that toast.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void sync(WeightMonitor screen, String toast) {
		ShadowToast.reset();
		screen.findViewById(R.id.title_second2_btn).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The server refuses the account while the first day's weight, 72.3, is saved: it stays unsent. Returns that day. */
	private static View firstDaySavedUnsent(WeightMonitor screen, Account account) {
		// With the account removed, the server refuses it. The weight is still saved on the
		// device, with the failure toast.
		server.accounts.remove(account.healthinId);
		View first = day(screen.findViewById(R.id.monitor_weight_dateview1), 1);
		first.performClick();
		save(72.3, "已保存，上传失败，请稍后同步");
		return first;
	}

	/** The day's weight is shown, recorded, then replaced on the device and on the server, never added twice. */
	@Test
	public void dayTapShowsRecordsAndReplacesTheDaysWeight() {
		WeightMonitor screen = weights();
		View first = day(screen.findViewById(R.id.monitor_weight_dateview1), 1);
		first.performClick();
		assertEquals("当天没有体重记录", text(screen, R.id.monitor_weight_text));
		save(72.3, "保存成功");
		assertEquals("当天体重 : 72.3\t KG", text(screen, R.id.monitor_weight_text));

		first.performClick();
		assertEquals("当天体重 : 72.3\t KG", text(screen, R.id.monitor_weight_text));
		// the menu opens at the newest weight
		assertEquals(42, wheel(R.id.menu_weight_wv1).getCurrentItem());
		assertEquals(3, wheel(R.id.menu_weight_wv2).getCurrentItem());
		save(70.5, "保存成功");
		assertEquals("当天体重 : 70.5\t KG", text(screen, R.id.monitor_weight_text));
		List<Weight> local = manager().getALL();
		// The save replaced the day's weight: there is one record, not two.
		assertEquals(1, local.size());
		assertEquals(70.5f, local.get(0).getWeight(), 0);
		assertEquals(1, local.get(0).getIsComit().intValue());
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(local.get(0).getTime());
		assertEquals(1, cal.get(Calendar.DATE));

		// what the server holds, through the app's own download
		assertEquals(Boolean.TRUE, manager().downloadMonitorWeight());
		local = manager().getALL();
		assertEquals(1, local.size());
		assertEquals(70.5f, local.get(0).getWeight(), 0);
	}

	@Test
	public void chartDrawsTheRecordedWeightsOverTime() {
		WeightMonitor screen = weights();
		day(screen.findViewById(R.id.monitor_weight_dateview1), 2).performClick();
		save(71, "保存成功");
		day(screen.findViewById(R.id.monitor_weight_dateview1), 1).performClick();
		save(72.3, "保存成功");
		screen.findViewById(R.id.monitor_weight_btn1).performClick();
		FrameLayout frame = (FrameLayout) follow(screen).findViewById(R.id.weight_chart_frame);
		String month = new SimpleDateFormat("M/").format(Calendar.getInstance().getTime());
		// Weights are listed by day, not by save order, and 71 shows as 71.0. The month is the
		// current one.
		assertEquals(month + "1 72.3KG\n" + month + "2 71.0KG\n", frame.getChildAt(0).getContentDescription());
	}

	@Test
	public void targetWeightIsKeptAndTheMenuOpensAtIt() {
		WeightMonitor screen = weights();
		Account account = server.account(KYPreference.GetId());
		assertEquals("目标体重 : 60.0\t KG", text(screen, R.id.monitor_weight_btn2));
		screen.findViewById(R.id.monitor_weight_btn2).performClick();
		save(30.5, "修改成功");
		assertEquals("目标体重 : 30.5\t KG", text(screen, R.id.monitor_weight_btn2));
		assertEquals("30.5", account.profile.get("tw"));

		// refused: the screen shows the new value, the kept one stays
		server.accounts.remove(account.healthinId);
		screen.findViewById(R.id.monitor_weight_btn2).performClick();
		save(31, "修改失败");
		server.accounts.put(account.healthinId, account);

		WeightMonitor reopened = Robolectric.buildActivity(WeightMonitor.class).setup().get();
		assertEquals("目标体重 : 30.5\t KG", text(reopened, R.id.monitor_weight_btn2));
		reopened.findViewById(R.id.monitor_weight_btn2).performClick();
		// 30.5 puts both wheels at their start plus 5 tenths: 30 is the lowest whole value.
		assertEquals(0, wheel(R.id.menu_weight_wv1).getCurrentItem());
		assertEquals(5, wheel(R.id.menu_weight_wv2).getCurrentItem());
	}

	/** Weights the server could not take stay marked unsent, also when changed, until a sync sends them. */
	@Test
	public void syncSendsWhatFailedAndDownloads() {
		WeightMonitor screen = weights();
		Account account = server.account(KYPreference.GetId());
		View first = firstDaySavedUnsent(screen, account);
		first.performClick();
		save(70.5, "已保存，上传失败，请稍后同步");
		// A change made while still refused stays unsent (0).
		assertEquals(0, manager().getALL().get(0).getIsComit().intValue());
		sync(screen, "同步失败");

		server.accounts.put(account.healthinId, account);
		// a download alone keeps the weight not sent yet
		assertEquals(Boolean.TRUE, manager().downloadMonitorWeight());
		assertEquals(1, manager().getALL().size());
		sync(screen, "同步成功");
		List<Weight> local = manager().getALL();
		assertEquals(1, local.size());
		assertEquals(70.5f, local.get(0).getWeight(), 0);
		assertEquals(1, local.get(0).getIsComit().intValue());
	}

	/** A weight kept unsent and changed once the server takes it gets the server's create time. */
	@Test
	public void changeSentLaterKeepsTheServersCreateTime() {
		WeightMonitor screen = weights();
		Account account = server.account(KYPreference.GetId());
		View first = firstDaySavedUnsent(screen, account);
		server.accounts.put(account.healthinId, account);
		first.performClick();
		save(70.5, "保存成功");
		long kept = manager().getALL().get(0).getCreateTime();
		assertEquals(Boolean.TRUE, manager().downloadMonitorWeight());
		// The download does not replace the create time that was kept.
		assertEquals(manager().getALL().get(0).getCreateTime().longValue(), kept);
	}

}
