/*
 * Registration tests against the test server, reusing the typing, account and screen-following
 * helpers of StartLoginTest and ServerTest. The main test walks from the login screen through
 * phone and SMS code, password, sex and birthday, and illness, then back through StartActivity to
 * home, and checks what the server stored. The other two check that a refused code or an already
 * registered phone keeps the user on the phone screen with the server's message, and that the code
 * button still counts down when the request cannot reach the server.
 */
package com.zenrolix.account;

import static com.zenrolix.account.StartLoginTest.accountWithMobile;
import static com.zenrolix.account.StartLoginTest.next;
import static com.zenrolix.account.StartLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import cn.obtelio.app.android.common.PasswordCoder;

import com.zenrolix.R;
import com.zenrolix.ServerTest;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.StartActivity;
import com.zenrolix.ui.activity.healthin.HomeFragmentActivity;
import com.zenrolix.ui.activity.usercenter.RegisterActivity;
import com.zenrolix.ui.activity.usercenter.RegisterSexDataActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Account;

/** Registering from the login screen, its phone check and the slips on its way. */
public class RegisterTest extends ServerTest {

	@Test
	public void registerFromTheLoginScreenThroughToHome() throws Exception {
		// StartActivity opens the login screen, which follow builds from its intent.
		Activity login = follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		login.findViewById(R.id.login_register).performClick();
		Activity phone = follow(login);
		// A null wrong code sends the code the server recorded for this number, so the check
		// passes and the password screen opens.
		Activity setPass = follow(checkPhone(phone, "13700000001", null));
		type(setPass, R.id.set_pass_new1, "abc123");
		type(setPass, R.id.set_pass_new2, "abc123");
		setPass.findViewById(R.id.set_pass_sure).performClick();
		Activity data = follow(setPass);
		data.findViewById(R.id.netbuttion).performClick();
		Activity illness = follow(data);
		// going back and on again keeps the phone and password
		illness.findViewById(R.id.personal_info3_button1).performClick();
		data = follow(illness);
		assertTrue(data instanceof RegisterSexDataActivity);
		// The sex tapped here is the one the server later stores as g = 1.
		data.findViewById(R.id.personal_info1_img1).performClick();
		// one tap on the birthday opens its picker
		data.findViewById(R.id.creat_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May, matching the 1980年5月6日 label and the
		// 1980-5-6 profile value checked below.
		picker.updateDate(1980, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView birthday = (TextView) data.findViewById(R.id.creat_date);
		waitFor(() -> birthday.getText().toString().equals("1980年5月6日"));
		data.findViewById(R.id.netbuttion).performClick();
		illness = follow(data);
		ListView list = (ListView) illness.findViewById(R.id.personal_info3_list1);
		// Picks the second illness row, which the server stores as ill = 02.
		list.performItemClick(list.getChildAt(1), 1, 1);
		illness.findViewById(R.id.personal_info3_button2).performClick();
		// Finishing registration returns to StartActivity, which then opens home.
		Activity start = follow(illness);
		assertTrue(start instanceof StartActivity);

		// The ID saved locally after registering is the key of the new account on the server.
		Account a = server.accounts.get(KYPreference.GetId());
		assertEquals("13700000001", a.mobile);
		// The password reaches the server as the login digest, not as typed.
		assertEquals(PasswordCoder.encodeMD5ForLogin("abc123"), a.password);
		assertEquals("1", a.profile.get("g"));
		// the height offered for the sex tapped, not the ruler's end
		assertEquals("170", a.profile.get("h"));
		assertEquals("1980-5-6", a.profile.get("b"));
		assertEquals("02", a.profile.get("ill"));
		assertTrue(follow(start) instanceof HomeFragmentActivity);
	}

	@Test
	public void aRefusedPhoneCheckShowsTheServersMessage() throws Exception {
		Activity phone = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// 12345 is sent as a wrong code; the toasts carry a general failure text and the server's
		// own message.
		checkPhone(phone, "13700000002", "12345");
		waitFor(() -> ShadowToast.showedToast("验证失败"));
		assertTrue(ShadowToast.showedToast("验证码错误"));
		// No started screen means the user stayed on the phone check.
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void aRefusedOrFailedCodeRequestLeavesTheScreenUsable() throws Exception {
		Activity phone = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// An account that already has this mobile makes the server refuse to send a code.
		type(phone, R.id.login_phone_edit_user, accountWithMobile("13700000003").mobile);
		phone.findViewById(R.id.login_phone_getcode).performClick();
		waitFor(() -> ShadowToast.showedToast("该手机号已注册"));

		// Opening and closing a socket yields a port nothing listens on, so the next request
		// cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("healthin.server", "http://127.0.0.1:" + closed.getLocalPort());
		try {
			phone = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			type(phone, R.id.login_phone_edit_user, "13700000004");
			phone.findViewById(R.id.login_phone_getcode).performClick();
			TextView button = (TextView) phone.findViewById(R.id.login_phone_getcode);
			// The countdown text reaching 57秒 shows the button kept counting after the failed
			// request.
			waitFor(() -> button.getText().toString().equals("57秒"));
		} finally {
			// Restored in finally even if the wait fails, because the URL is set only once per
			// class and later tests share it.
			System.setProperty("healthin.server", server.url());
		}
	}

	/** Asks for a code on the phone screen and sends it back, or the given wrong one. */
	private static Activity checkPhone(Activity phone, String mobile, String wrongCode) {
		type(phone, R.id.login_phone_edit_user, mobile);
		phone.findViewById(R.id.login_phone_getcode).performClick();
		// Waits until the server has recorded a code for this number before typing it.
		waitFor(() -> server.smsCodes.containsKey(mobile));
		type(phone, R.id.login_phone_edit_code, wrongCode == null ? server.smsCodes.get(mobile) : wrongCode);
		phone.findViewById(R.id.login_phone_sure).performClick();
		return phone;
	}

}
