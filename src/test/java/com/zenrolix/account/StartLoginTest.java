/*
 * Tests of the launch, sign-in by health ID and password, sign-in by mobile and SMS code, and
 * sign-out, each started from StartActivity against the test server. The first test signs in,
 * leaves records on the server that are missing locally, reopens StartActivity and checks that
 * home opens with each kind of data downloaded back. Its package-level helpers for making an
 * account, typing into a field and catching the next started screen are shared with RegisterTest.
 */
package com.zenrolix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.obtelio.app.android.common.PasswordCoder;
import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.po.MonitorDietImage;
import cn.obtelio.app.android.diet.po.MonitorDietRecipe;
import cn.obtelio.app.android.diet.service.MonitorDietManager;
import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.sports.service.SportsManager;
import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.LoginActivity;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/**
 * The start, signing in by health ID or by mobile and SMS code, and
 * signing out, from the launcher against the stand-in server.
 */
public class StartLoginTest extends ServerTest {

	/** Signed out, the start opens the login; signed in by ID, it downloads everything and opens home. */
	@Test
	public void startSignsInAndDownloadsTheUsersDataBeforeHome() throws Exception {
		// The profile from accountWithMobile has height 172 and illness 01, which the last asserts
		// read back.
		Account a = accountWithMobile("13900000001");
		Activity login = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		assertTrue(login instanceof LoginActivity);
		type(login, R.id.login_id_edit, a.healthinId);
		type(login, R.id.login_pass_edit, "123456");
		login.findViewById(R.id.login_id_sure).performClick();
		// After a good sign-in the login screen starts StartActivity; the intent is held until the
		// records are in place.
		Intent toStart = next(login);
		assertEquals(a.healthinId, KYPreference.GetId());
		// Runs between signing in and reopening the start screen, so the records are on the server
		// but not in the local tables when StartActivity loads.
		recordsMadeEarlier();
		Activity start = open(toStart);

		Activity home = follow(start);
		assertTrue(home instanceof HomeFragmentActivity);
		assertEquals(4, home.getActionBar().getTabCount());
		// Progress at 100 shows the start screen finished its download before home opened.
		assertEquals(100, ((ProgressBar) start.findViewById(R.id.start_progress)).getProgress());
		Context c = home.getApplicationContext();
		// The sport count must equal the server's seed list, so every sport type was downloaded.
		assertEquals(server.seed.getJSONObject("sports").getJSONArray("list").size(), SportsManager.get(c).getALL().size());
		// 232 is the calorie value the uploaded meal carries after the download.
		assertEquals(232f, MonitorDietManager.get(c).getALL().get(0).getCalorie(), 0.01f);
		// The run uploaded in recordsMadeEarlier is back locally after the download.
		assertEquals("跑步", MonitorSportsManager.get(c).getTheNewestMonitorSports(false).getSportsName());
		assertEquals(70.5f, WeightManager.get(c).getALL().get(0).getWeight(), 0.01f);
		UserStorage user = UserStorage.getInstance(c);
		assertEquals(172f, user.getHeight(), 0.01f);
		assertEquals("01", user.getIllness());
	}

	@Test
	public void signInByIdRefusesAnEmptyFieldAndShowsTheServersMessage() throws Exception {
		Account a = accountWithMobile("13900000002");
		Activity login = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		type(login, R.id.login_id_edit, a.healthinId);
		// Only the ID is filled, so the click is refused with a local toast before any request.
		login.findViewById(R.id.login_id_sure).performClick();
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_pass_edit, "654321");
		login.findViewById(R.id.login_id_sure).performClick();
		// A wrong password shows the server's message, opens no screen and saves no ID.
		waitFor(() -> ShadowToast.showedToast("密码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", KYPreference.GetId());
	}

	@Test
	public void signInByMobileWithTheSmsCode() throws Exception {
		Account a = accountWithMobile("13900000003");
		Activity login = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		type(login, R.id.login_mobile_edit, a.mobile);
		login.findViewById(R.id.login_getcode).performClick();
		// Waits for the code to be sent before trying a wrong one.
		waitFor(() -> ShadowToast.showedToast("验证码已发送"));
		type(login, R.id.login_code_edit, "12345");
		login.findViewById(R.id.login_mobile_sure).performClick();
		waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());

		// The real code, as the server recorded it for this mobile.
		type(login, R.id.login_code_edit, server.smsCodes.get(a.mobile));
		login.findViewById(R.id.login_mobile_sure).performClick();
		assertEquals(StartActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals(a.healthinId, KYPreference.GetId());
	}

	@Test
	public void signOutFromTheMeTabClearsTheLocalRecords() throws Exception {
		Account a = accountWithMobile("13900000004");
		KYPreference.GetId();// reads the stored settings, so that saving the ID keeps them
		KYPreference.SetId(a.healthinId);
		Activity home = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		Context c = home.getApplicationContext();
		Weight w = new Weight();
		w.setHealthinId(a.healthinId);
		w.setTime(System.currentTimeMillis());
		w.setWeight(69f);
		// A local weight that signing out must delete.
		WeightManager.get(c).insertWeight(w);

		// Tab 3 is the Me tab; its menu list is looked up only once the fragment has added it.
		home.getActionBar().setSelectedNavigationItem(3);
		waitFor(() -> home.findViewById(R.id.list_view_id) != null);
		ListView menu = (ListView) home.findViewById(R.id.list_view_id);
		// The fourth menu row opens the sign-out confirmation; its positive button confirms.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Signing out opens login, finishes home, clears the stored ID and the weight table, and
		// marks the next login as the first.
		assertTrue(follow(home) instanceof LoginActivity);
		assertTrue(home.isFinishing());
		assertEquals("", KYPreference.GetId());
		assertTrue(WeightManager.get(c).getALL().isEmpty());
		assertTrue(KYPreference.isFirstLogin());
	}

	/** A meal, a sport and a weight uploaded by the app, then gone from this phone as signing out leaves it. */
	private static void recordsMadeEarlier() {
		Context c = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		Weight w = new Weight();
		w.setTime(now);
		w.setWeight(70.5f);
		WeightManager.get(c).insertMonitorWeightAndUploadToServer(w);
		MonitorSports s = new MonitorSports();
		s.setSportsCode("sc02s001");
		s.setSportsName("跑步");
		s.setStartTime(now - 1800000);
		s.setEndTime(now);
		s.setIsGPS(0);
		s.setCalorie(0f);
		MonitorSportsManager.get(c).insertMonitorSportsAndUploadToServer(s);
		MonitorDiet d = new MonitorDiet();
		d.setMealType("午餐");
		d.setTime(now);
		d.setDescription("午饭");
		MonitorDietRecipe r = new MonitorDietRecipe();
		r.setRecipeCode("R001");
		r.setRecipeCount(1f);
		r.setRecipeUnit("碗");
		d.getMonitorDietRecipeList().add(r);
		MonitorDietImage image = new MonitorDietImage();
		// A relative path, so it resolves against the working directory the tests run in.
		image.setPath("src/main/res/drawable/user_icon.png");
		d.getMonitorDietImageList().add(image);
		MonitorDietManager.get(c).insertMonitorDietAndUploadToServer(d);
		// Clears only the local tables, so the start screen has to download the three records
		// back.
		WeightManager.get(c).clearTable();
		MonitorSportsManager.get(c).clearTable();
		MonitorDietManager.get(c).clearTable();
	}

	/** An account on the server with password 123456 and a profile. */
	static Account accountWithMobile(String mobile) {
		// IDs count up from 200001 with the number of accounts already on the server, so each call
		// in a class gets a new one; e.g. h = 172 is the height read back as 172f.
		Account a = account(String.valueOf(200001 + server.accounts.size()), "g", "1", "b", "1980-5-6", "h", "172", "w",
				"70", "tw", "65", "p", "2", "ill", "01", "illh", "12", "m", mobile, "e", "", "n", "", "t", "", "c", "");
		a.mobile = mobile;
		// Stored as the login digest, the form the app sends, so typing 123456 signs in.
		a.password = PasswordCoder.encodeMD5ForLogin("123456");
		return a;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Waits for the screen the activity starts next. */
	static Intent next(Activity from) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the one that
		// ended the wait.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	static Activity open(Intent intent) throws Exception {
		// setup runs create, start, resume and makes the screen visible, so it is ready for
		// clicks.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

}
