package com.zenrolix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.obtelio.app.android.common.PasswordCoder;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.LoginActivity;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.more.UserCenterActivity;
import com.zenrolix.ui.activity.usercenter.AimEditWeight;
import com.zenrolix.ui.activity.usercenter.BindPhone;
import com.zenrolix.ui.activity.usercenter.EditBrithday;
import com.zenrolix.ui.activity.usercenter.EditHeight;
import com.zenrolix.ui.activity.usercenter.EditLabourLevel;
import com.zenrolix.ui.activity.usercenter.EditPass;
import com.zenrolix.ui.activity.usercenter.EditSex;
import com.zenrolix.ui.activity.usercenter.EditWeight;
import com.zenrolix.ui.activity.usercenter.RegisterIllnessFamilyActivity;
import com.zenrolix.ui.activity.usercenter.RegisterIllnessPresentActivity;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/** The user centre, its edit screens, illnesses, password and phone, against the stand-in server. */
public class UserCenterTest extends ServerTest {

	/** The intent the last screen was started with (see next). */
	private Intent started;

	/** A signed-in user with a full profile on the server. */
	private static Account user() {
		// The id follows the number of accounts already on the server. With none, the id is 200001
		// and the mobile is "139" + "200001" + "00" = 13920000100, which has the eleven digits the
		// server's phone check requires.
		String id = String.valueOf(200001 + server.accounts.size());
		String mobile = "139" + id + "00";
		// The pairs use the server's short profile keys. Sex g 1 shows as 男 and labour level p 2
		// shows as 中, and the illness codes 01;03 and 12 are what the illness test starts from.
		Account a = account(id, "g", "1", "b", "1980-5-6", "h", "170.0", "w", "70.5", "tw", "65.0", "p", "2", "ill",
				"01;03", "illh", "12", "m", mobile, "e", "", "n", "", "t", "", "c", "");
		// The server compares digests, not plain text, so the password goes through the same
		// encoder the app uses at login; secret1 is the plain password the password tests type.
		a.password = PasswordCoder.encodeMD5ForLogin("secret1");
		a.mobile = mobile;
		// Storing the id makes this account the current user for every screen the test opens
		// afterwards.
		KYPreference.SetId(a.healthinId);
		return a;
	}

	/** The screen the activity started last, built with the intent it was started with. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call consumes one start.
		// The intent is kept in started for receiveResult and for building the screen.
		waitFor(() -> (started = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started.getComponent().getClassName());
		// Building the screen from the captured intent gives it the same extras the caller put in.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user centre once it shows the downloaded profile. */
	private static ActivityController<UserCenterActivity> center(Account a) {
		// setup() runs the lifecycle through resume; the profile download is then awaited before
		// the controller is handed out.
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class).setup();
		waitForProfile(c.get(), a);
		return c;
	}

	private static void waitForProfile(Activity center, Account a) {
		waitFor(() -> text(center, R.id.user_center_main_item1_text1).equals(center.getString(R.string.user_center_name)
				+ a.healthinId));
	}

	private static void assertRow(Activity center, int row, int label, String value) {
		assertEquals(center.getString(label) + value, text(center, row));
	}

	/** Taps a row, changes the value on its screen, saves, and hands the screen's result back. */
	private <T extends Activity> void edit(UserCenterActivity center, int row, Class<T> screen, Consumer<T> change,
			int save) {
		center.findViewById(row).performClick();
		T edit = next(center, screen);
		change.accept(edit);
		edit.findViewById(save).performClick();
		// The result code and intent are only final once the screen finishes, so they are read
		// after the wait.
		waitFor(edit::isFinishing);
		// The result is matched to the request by the intent the screen was started with and
		// reaches the centre's onActivityResult.
		shadowOf(center).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static void wheel(Activity a, int id, int item) {
		((WheelView) a.findViewById(id)).setCurrentItem(item);
	}

	@Test
	public void profileFromTheMeTab() {
		Account a = user();
		HomeFragmentActivity home = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
		((ViewPager) home.findViewById(R.id.fragmentContainer)).setCurrentItem(3);
		waitFor(() -> home.findViewById(R.id.list_view_id) != null);
		((ListView) home.findViewById(R.id.list_view_id)).performItemClick(null, 0, 0);
		UserCenterActivity center = next(home, UserCenterActivity.class);
		waitForProfile(center, a);
		assertRow(center, R.id.user_center_main_item2_text1, R.string.user_center_sex, "男");
		// A g of 1 also picks the nan_1 picture as the background of the sex row's image.
		assertEquals(R.drawable.nan_1,
				shadowOf(center.findViewById(R.id.user_center_main_img1).getBackground()).getCreatedFromResId());
		assertRow(center, R.id.user_center_main_item3_text1, R.string.user_center_birthday, "1980-5-6");
		assertRow(center, R.id.user_center_main_item4_text1, R.string.user_center_height, "170.0cm");
		assertRow(center, R.id.user_center_main_item5_text1, R.string.user_center_weight, "70.5kg");
		assertRow(center, R.id.user_center_main_item11_text1, R.string.user_center_mweight, "65.0kg");
		assertRow(center, R.id.user_center_main_item6_text1, R.string.user_center_labour, "中");
		assertEquals(a.mobile, text(center, R.id.user_center_main_item8_text1));
	}

	@Test
	public void eachEditReachesTheProfileAndTheRow() {
		Account a = user();
		UserCenterActivity center = center(a).get();

		// Back without saving gives no result: the row keeps its value.
		center.findViewById(R.id.user_center_main_item2).performClick();
		EditSex sex = next(center, EditSex.class);
		sex.onBackPressed();
		// The cancelled result is still passed on, so it is the centre's own handling of that
		// result that keeps the row unchanged.
		shadowOf(center).receiveResult(started, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		assertRow(center, R.id.user_center_main_item2_text1, R.string.user_center_sex, "男");

		// Tapping the second sex picture and saving sets g to 0, which shows as 女.
		edit(center, R.id.user_center_main_item2, EditSex.class, e -> e.findViewById(R.id.edit_sex_img2).performClick(),
				R.id.edit_sex_but1);
		assertEquals("0", a.profile.get("g"));
		assertRow(center, R.id.user_center_main_item2_text1, R.string.user_center_sex, "女");

		edit(center, R.id.user_center_main_item3, EditBrithday.class, e -> {
			// Year item 90 and month item 2 give 1990 and March, as the assertions show; the day 6
			// is left as it was.
			wheel(e, R.id.year, 90);
			wheel(e, R.id.month, 2);
		}, R.id.edit_brithday_but1);
		assertEquals("1990-3-6", a.profile.get("b"));
		assertRow(center, R.id.user_center_main_item3_text1, R.string.user_center_birthday, "1990-3-6");

		edit(center, R.id.user_center_main_item4, EditHeight.class, e -> {
			// The ruler first shows the stored 170. Scrolling it to the left end selects its
			// lowest value, 60, which the centre then shows as 60.0cm.
			waitFor(() -> text(e, R.id.edit_height_text1).equals("170"));
			e.findViewById(R.id.hrule_lay_scroll).scrollTo(0, 0);
			assertEquals("60", text(e, R.id.edit_height_text1));
		}, R.id.edit_height_but1);
		assertEquals("60", a.profile.get("h"));
		assertRow(center, R.id.user_center_main_item4_text1, R.string.user_center_height, "60.0cm");

		edit(center, R.id.user_center_main_item5, EditWeight.class, e -> {
			// Item 42 on the first wheel and item 5 on the second give 72.5, and item 38 below
			// gives 68.0. So the first wheel counts whole kilograms from 30 and the second counts
			// tenths.
			wheel(e, R.id.edit_weight_hrule1_wv1, 42);
			wheel(e, R.id.edit_weight_hrule1_wv2, 5);
		}, R.id.edit_weight_but1);
		assertEquals("72.5", a.profile.get("w"));
		assertRow(center, R.id.user_center_main_item5_text1, R.string.user_center_weight, "72.5kg");

		edit(center, R.id.user_center_main_item11, AimEditWeight.class,
				e -> wheel(e, R.id.edit_weight_hrule1_wv1, 38), R.id.edit_weight_but1);
		assertEquals("68.0", a.profile.get("tw"));
		assertRow(center, R.id.user_center_main_item11_text1, R.string.user_center_mweight, "68.0kg");

		edit(center, R.id.user_center_main_item6, EditLabourLevel.class,
				e -> e.findViewById(R.id.edit_labourl_img3).performClick(), R.id.edit_labourl_but1);
		assertEquals("3", a.profile.get("p"));
		assertRow(center, R.id.user_center_main_item6_text1, R.string.user_center_labour, "重");
	}

	@Test
	public void rowTappedBeforeTheProfileArrivesOpensItsScreen() {
		Account a = user();
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class);
		// The server holds its answers: the profile download has not finished at the tap.
		synchronized (server) {
			c.setup().get().findViewById(R.id.user_center_main_item2).performClick();
		}
		// Once the lock is released the held answers go out, so the edit screen still opens and
		// the profile still arrives.
		next(c.get(), EditSex.class);
		waitForProfile(c.get(), a);
	}

	@Test
	public void birthdayDaysFollowTheMonth() {
		Account a = user();
		Intent intent = new Intent().putExtra("birthday", "1984-1-31");
		EditBrithday e = Robolectric.buildActivity(EditBrithday.class, intent).setup().get();
		WheelView day = (WheelView) e.findViewById(R.id.day);
		// January 1984 has 31 days. Month item 3 (April) gives 30, and month item 1 (February of
		// the leap year 1984) gives 29.
		assertEquals(31, day.getAdapter().getItemsCount());
		wheel(e, R.id.month, 3);
		assertEquals(30, day.getAdapter().getItemsCount());
		wheel(e, R.id.month, 1);
		assertEquals(29, day.getAdapter().getItemsCount());
		wheel(e, R.id.year, 85);
		// Changing only the year keeps the old day count, so the month is moved away and back to
		// recount February 1985 as 28 days. The selected day drops to 28, which is what gets
		// saved.
		wheel(e, R.id.month, 0);
		wheel(e, R.id.month, 1);
		assertEquals(28, day.getAdapter().getItemsCount());
		e.findViewById(R.id.edit_brithday_but1).performClick();
		waitFor(e::isFinishing);
		assertEquals("1985-2-28", a.profile.get("b"));
	}

	@Test
	public void refusedUpdateKeepsTheScreen() {
		Account a = user();
		EditBrithday e = Robolectric.buildActivity(EditBrithday.class, new Intent().putExtra("birthday", "1984-2-29"))
				.setup().get();
		// The day range follows the month only: a year changed afterwards gives 29 February 1985.
		wheel(e, R.id.year, 85);
		e.findViewById(R.id.edit_brithday_but1).performClick();
		// The server cannot build 1985-2-29 as a date and refuses it. The screen shows its failure
		// text, stays open, and the stored 1980-5-6 is unchanged.
		waitForToast("修改失败");
		assertFalse(e.isFinishing());
		assertEquals("1980-5-6", a.profile.get("b"));
	}

	private static boolean ticked(ListView list, int position) {
		// Child index equals adapter position only while the list's first row is visible; a row
		// counts as ticked when its image was made from xzk_2.
		ImageView box = (ImageView) list.getChildAt(position).findViewById(R.id.item_personal_info3_img);
		return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.xzk_2;
	}

	/** Ticks the unticked row and unticks the ticked one, then submits. */
	private static void toggleAndSubmit(Activity screen, int tick, int untick) {
		ListView list = (ListView) screen.findViewById(R.id.personal_info_illnesspresentlist);
		// Both starting states are checked first, so a row already in the wanted state fails the
		// test instead of being toggled the wrong way.
		assertFalse(ticked(list, tick));
		assertTrue(ticked(list, untick));
		list.performItemClick(list.getChildAt(tick), tick, 0);
		list.performItemClick(list.getChildAt(untick), untick, 0);
		waitFor(() -> ticked(list, tick) && !ticked(list, untick));
		// The title bar's second button submits. The success toast and the screen finishing are
		// both awaited because the submit goes through the server.
		screen.findViewById(R.id.title_second2_btn).performClick();
		waitForToast("提交成功");
		waitFor(screen::isFinishing);
	}

	@Test
	public void illnessesShowTheStoredOnesAndTakeChanges() {
		Account a = user();
		ActivityController<UserCenterActivity> c = Robolectric.buildActivity(UserCenterActivity.class);
		// The first tap comes before any illness list has been downloaded: the server holds its answers.
		synchronized (server) {
			c.setup().get().findViewById(R.id.user_center_main_item9).performClick();
		}
		UserCenterActivity center = c.get();
		waitFor(() -> (started = shadowOf(center).getNextStartedActivity()) != null);
		waitForProfile(center, a);
		// Although it was tapped before any download, the screen still lists five own illnesses.
		// Rows 0, 1 and 2 hold codes 01, 02 and 03, so the stored 01;03 ticks rows 0 and 2.
		RegisterIllnessPresentActivity own = Robolectric.buildActivity(RegisterIllnessPresentActivity.class, started)
				.setup().get();
		assertEquals("既往病史", text(own, R.id.title_second2_text));
		ListView list = (ListView) own.findViewById(R.id.personal_info_illnesspresentlist);
		assertEquals(5, list.getCount());
		assertTrue(ticked(list, 2));
		// Ticking row 1 (02) and unticking row 0 (01) turns 01;03 into 02;03.
		toggleAndSubmit(own, 1, 0);
		assertEquals("02;03", a.profile.get("ill"));

		center.findViewById(R.id.user_center_main_item10).performClick();
		RegisterIllnessFamilyActivity family = next(center, RegisterIllnessFamilyActivity.class);
		assertEquals("家族病史", text(family, R.id.title_second2_text));
		// Ticking family row 3 and unticking row 1 turns the stored 12 into 14, so those rows hold
		// codes 14 and 12.
		toggleAndSubmit(family, 3, 1);
		assertEquals("14", a.profile.get("illh"));
		// The illness history stays out of the system log.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("01;03")));
	}

	@Test
	public void changedPasswordSignsIn() {
		Account a = user();
		UserCenterActivity center = center(a).get();
		center.findViewById(R.id.user_center_main_item7).performClick();
		EditPass pass = next(center, EditPass.class);
		type(pass, R.id.edit_pass_old, "secret1");
		type(pass, R.id.edit_pass_new1, "secret2");
		type(pass, R.id.edit_pass_new2, "secret2");
		pass.findViewById(R.id.edit_pass_but1).performClick();
		waitForToast("修改成功");
		// This is asserted at once rather than awaited, because the screen has finished by the
		// time its success toast is shown.
		assertTrue(pass.isFinishing());

		// Clearing the stored id signs the user out; the successful login below has to store it
		// again.
		KYPreference.SetId("");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_id_edit, a.healthinId);
		type(login, R.id.login_pass_edit, "secret1");
		login.findViewById(R.id.login_id_sure).performClick();
		// The old password's digest no longer matches the one on the server, and the server's
		// refusal text is shown.
		waitForToast("密码错误");
		type(login, R.id.login_pass_edit, "secret2");
		login.findViewById(R.id.login_id_sure).performClick();
		waitFor(() -> (started = shadowOf(login).getNextStartedActivity()) != null);
		// A successful login starts StartActivity and stores the account's id again.
		assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(a.healthinId, KYPreference.GetId());
	}

	@Test
	public void passwordRefusals() {
		Account a = user();
		String digest = a.password;
		EditPass pass = Robolectric.buildActivity(EditPass.class).setup().get();
		type(pass, R.id.edit_pass_old, "secret1");
		type(pass, R.id.edit_pass_new1, "secret2");
		type(pass, R.id.edit_pass_new2, "secret3");
		pass.findViewById(R.id.edit_pass_but1).performClick();
		// This is read without waiting, because the two new passwords are compared on the device
		// before any request is sent.
		assertEquals("俩次输入的新密码不一样", ShadowToast.getTextOfLatestToast());

		// new1 still holds secret2, so once new2 matches it, only the old password is wrong and
		// the server refuses the request.
		type(pass, R.id.edit_pass_old, "wrong");
		type(pass, R.id.edit_pass_new2, "secret2");
		pass.findViewById(R.id.edit_pass_but1).performClick();
		waitForToast("修改失败");
		assertFalse(pass.isFinishing());
		assertEquals(digest, a.password);
	}

	@Test
	public void boundPhoneShowsInTheProfile() {
		Account a = user();
		ActivityController<UserCenterActivity> c = center(a);
		c.get().findViewById(R.id.user_center_main_item8).performClick();
		BindPhone bind = next(c.get(), BindPhone.class);
		// The number has eleven digits, is built from the id and differs from the 139 mobile that
		// user() gave, so a successful bind changes the profile.
		String mobile = "137" + a.healthinId + "11";
		type(bind, R.id.bind_phone_edit1, mobile);
		bind.findViewById(R.id.bind_phone_btn1).performClick();
		waitFor(() -> server.smsCodes.containsKey(mobile));
		String code = server.smsCodes.get(mobile);

		// Of two fixed codes, whichever differs from the real one is typed, so this attempt always
		// fails.
		type(bind, R.id.bind_phone_edit2, code.equals("000000") ? "000001" : "000000");
		bind.findViewById(R.id.bind_phone_btn2).performClick();
		waitForToast("绑定失败");
		assertEquals(a.mobile, a.profile.get("m"));

		type(bind, R.id.bind_phone_edit2, code);
		bind.findViewById(R.id.bind_phone_btn2).performClick();
		waitForToast("绑定成功");
		waitFor(bind::isFinishing);
		// Pausing and resuming runs the centre's resume path again, after which the number row is
		// expected to show the newly bound mobile.
		c.pause().resume();
		waitFor(() -> text(c.get(), R.id.user_center_main_item8_text1).equals(mobile));
	}

}
