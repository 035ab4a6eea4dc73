/*
 * Walks the passenger account flows against the test server. The phone screen routes to register,
 * password login or reset depending on what the server holds for the number. Further tests cover
 * password change, binding an ID card and a mailbox for protection, and the forced logout when the
 * same account logs in elsewhere. The test object is registered on the default EventBus around
 * each test, so events collects what the screens broadcast and the assertions can count it.
 */
package com.renvanor.client.user.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.promotion.event.LoginSuccessEvent;
import com.renvanor.client.seting.activities.AccountSecurityActivity;
import com.renvanor.client.seting.activities.SettingMainActivity;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.WritePhoneCloseEvent;
import com.renvanor.client.user.event.LoginOtherAddressHint;
import com.renvanor.client.user.event.VerifyEvent;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Phone entry, register, password login, reset, change, protection, forced logout. */
public class LoginScreensTest extends ServerTest {
	/**
	 * One number serves most tests, always paired with area code "086".
	 */
	static final String PHONE = "13912345678";
	/**
	 * Events in arrival order. A VerifyEvent is stored as "verify " followed by its type, so tests
	 * can match it with contains.
	 */
	final List<Object> events = new ArrayList<Object>();
	/**
	 * Built once per test by enterPhone, then reused when later numbers are typed.
	 */
	Activity phoneScreen;

	@Before
	public void listen() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unlisten() {
		EventBus.getDefault().unregister(this);
		// The hint is sticky, so it would otherwise stay on the default bus and reach the next
		// test's screens.
		EventBus.getDefault().removeStickyEvent(LoginOtherAddressHint.class);
	}

	public void onEvent(WritePhoneCloseEvent e) { events.add(e); }
	public void onEvent(LoginSuccessEvent e) { events.add(e); }
	public void onEvent(VerifyEvent e) { events.add("verify " + e.getType()); }

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void awaitToast(final String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user centre (logged out) opens the phone screen; the number entered there opens the next screen. */
	Intent enterPhone(String phone) throws Exception {
		// The phone screen is only opened the first time, through the logged-out user centre.
		// Later calls retype into the same screen, which lets one test route three numbers.
		if (phoneScreen == null) {
			Activity centre = open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class));
			click(centre, R.id.layout_userinfo);
			Intent started = nextStarted(3000);
			assertEquals(SetUserPhoneActivity.class.getName(), started.getComponent().getClassName());
			phoneScreen = open(started);
		}
		type(phoneScreen, R.id.et_set_phone_num, phone);
		click(phoneScreen, R.id.bt_commit);
		// Returns the started intent without building it, so each caller decides whether to open
		// it.
		return nextStarted(5000);
	}

	/** A registered passenger, logged in as the phone and login screens leave it. */
	void loggedIn(String password) {
		// Adds the user on the server and stores the returned token encrypted, together with phone
		// and area code, without going through any screen.
		ShareFavors.getInstance().putEncrypt("user_token", server.addUser("086", PHONE, password));
		ShareFavors.getInstance().putEncrypt("phone", PHONE);
		ShareFavors.getInstance().put("user_eare_code", "086");
	}

	/** Settings → account security, as the settings screen opens it (after asking the server). */
	Activity accountSecurity() throws Exception {
		// The settings screen asks the server before it starts account security, hence the longer
		// wait.
		Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
		click(settings, R.id.id_account_security);
		Intent started = nextStarted(5000);
		assertEquals(AccountSecurityActivity.class.getName(), started.getComponent().getClassName());
		return open(started);
	}

	static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void phoneOpensRegisterLoginOrReset() throws Exception {
		Intent next = enterPhone(PHONE);
		assertOpens(RegisterActivity.class, next);
		assertEquals(PHONE, next.getStringExtra("user_phone"));
		assertEquals("086", next.getStringExtra("area_code"));
		// An unknown number goes to registration with the phone, the area code and security 0 as
		// extras.
		assertEquals(0, next.getIntExtra("security", -1));
		server.addUser("086", PHONE, "abc123");
		// Once the server has the number with a password, the phone screen routes to password
		// login. A user stored with an empty password is routed to reset instead.
		assertOpens(LoginPwdActivity.class, enterPhone(PHONE));
		server.addUser("086", "13900000001", "");
		assertOpens(ResetPwdActivity.class, enterPhone("13900000001"));
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		Activity register = open(enterPhone(PHONE));
		click(register, R.id.id_btn_getcode_register);
		// The server records each code it sends, and the test reads it back the way a user would
		// read the SMS.
		await(() -> server.lastCode(PHONE) != null);
		type(register, R.id.id_et_code_register, server.lastCode(PHONE));
		type(register, R.id.id_et_pwd_register, "abc123");
		click(register, R.id.id_btn_commit_register);
		await(() -> SomeLimit.isLogin());
		assertEquals(PHONE, ShareFavors.getInstance().getDecrypt("phone"));
		assertEquals("086", ShareFavors.getInstance().get("area"));
		// A successful registration broadcasts two events and finishes both the phone screen and
		// the register screen.
		assertEquals(2, events.size());
		assertTrue(phoneScreen.isFinishing());
		assertTrue(register.isFinishing());
	}

	@Test
	public void wrongCodeOrTakenPhoneShowsServerErrorAndStaysLoggedOut() throws Exception {
		Activity register = open(enterPhone(PHONE));
		click(register, R.id.id_btn_getcode_register);
		await(() -> server.lastCode(PHONE) != null);
		String code = server.lastCode(PHONE);
		// Picks a code sure to differ from the real one. For example, if the server sent 123456,
		// the test types 654321.
		type(register, R.id.id_et_code_register, code.equals("123456") ? "654321" : "123456");
		type(register, R.id.id_et_pwd_register, "abc123");
		click(register, R.id.id_btn_commit_register);
		awaitToast("验证码错误");
		assertFalse(SomeLimit.isLogin());
		server.addUser("086", PHONE, "xyz789"); // registered meanwhile on another phone
		// With the right code typed again, the error that comes back is the one for the number
		// already being registered.
		type(register, R.id.id_et_code_register, code);
		click(register, R.id.id_btn_commit_register);
		awaitToast("该手机号已注册");
		assertFalse(SomeLimit.isLogin());
		// Neither failure broadcasts any event.
		assertTrue(events.isEmpty());
	}

	@Test
	public void passwordLoginLogsIn() throws Exception {
		server.addUser("086", PHONE, "abc123");
		Activity login = open(enterPhone(PHONE));
		type(login, R.id.id_edt_pwd_loginpwd, "abc999");
		click(login, R.id.id_btn_commit_loginpwd);
		awaitToast("密码错误");
		assertFalse(SomeLimit.isLogin());
		type(login, R.id.id_edt_pwd_loginpwd, "abc123");
		click(login, R.id.id_btn_commit_loginpwd);
		await(() -> SomeLimit.isLogin());
		assertEquals(PHONE, ShareFavors.getInstance().getDecrypt("phone"));
		assertEquals(2, events.size());
		assertTrue(phoneScreen.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() throws Exception {
		server.addUser("086", PHONE, "");
		Activity reset = open(enterPhone(PHONE));
		click(reset, R.id.id_btn_getcode_resetpwd);
		await(() -> server.lastCode(PHONE) != null);
		type(reset, R.id.id_et_code_resetpwd, server.lastCode(PHONE));
		type(reset, R.id.id_et_pwd_resetpwd, "new123");
		click(reset, R.id.id_btn_commit_resetpwd);
		// A successful reset leads to password login rather than logging the user in directly.
		Intent next = nextStarted(5000);
		assertOpens(LoginPwdActivity.class, next);
		Activity login = open(next);
		type(login, R.id.id_edt_pwd_loginpwd, "new123");
		click(login, R.id.id_btn_commit_loginpwd);
		await(() -> SomeLimit.isLogin());
	}

	@Test
	public void changedPasswordLogsOut() throws Exception {
		loggedIn("abc123");
		Activity security = accountSecurity();
		click(security, R.id.id_reset_pwd);
		Intent next = nextStarted(3000);
		assertOpens(ChangePasswordActivity.class, next);
		Activity change = open(next);
		type(change, R.id.id_et_oldpwd_resetpassword, "abc123");
		type(change, R.id.id_et_newpwd_resetpassword, "new123");
		click(change, R.id.id_btn_commit_resetpassword);
		awaitToast("密码修改成功");
		// Changing the password logs the user out, starts the phone screen again and finishes
		// account security.
		assertFalse(SomeLimit.isLogin());
		assertOpens(SetUserPhoneActivity.class, nextStarted(1000));
		assertTrue(security.isFinishing());
	}

	@Test
	public void protectionBindsIdCardAndMail() throws Exception {
		loggedIn("abc123");
		click(accountSecurity(), R.id.id_pwd_protect);
		Activity protect = open(nextStarted(3000));
		click(protect, R.id.id_container_idcard);
		Intent next = nextStarted(3000);
		assertOpens(IdCardVerificationActivity.class, next);
		final Activity idCard = open(next);
		// Waits for the document type label to load before filling in the form.
		await(() -> "身份证".equals(((TextView) idCard.findViewById(R.id.id_tv_type_idcard)).getText().toString()));
		type(idCard, R.id.id_et_name_idcard, "张三");
		type(idCard, R.id.id_et_number_idcard, "11010519491231002X");
		type(idCard, R.id.id_et_pwd_idcard, "abc123");
		click(idCard, R.id.id_btn_commit_idcard);
		// A VerifyEvent of type 1 follows the ID card binding. After it, the same entry opens
		// SecurityActivity with tag 1 instead of the form.
		await(() -> events.contains("verify 1"));
		click(protect, R.id.id_container_idcard);
		next = nextStarted(3000);
		assertOpens(SecurityActivity.class, next);
		assertEquals(1, next.getIntExtra("tag", -1));

		click(protect, R.id.id_container_mailbox);
		Activity mail = open(nextStarted(3000));
		type(mail, R.id.id_et_mail_mailverification, "a@b.com");
		click(mail, R.id.id_btn_getcode_mailverification);
		await(() -> server.lastCode("a@b.com") != null);
		type(mail, R.id.id_et_code_mailverification, server.lastCode("a@b.com"));
		type(mail, R.id.id_et_pwd_mailverification, "abc123");
		click(mail, R.id.id_btn_commit_mailverification);
		// Mail binding is confirmed by a VerifyEvent of type 0.
		await(() -> events.contains("verify 0"));
		click(protect, R.id.id_container_mailbox);
		Activity secured = open(nextStarted(3000));
		click(secured, R.id.id_btn_reset_security);
		next = nextStarted(3000);
		assertOpens(MailVerificationActivity.class, next);
		// From the bound state, the reset button opens the mail form again and marks it with a
		// "from" extra.
		assertTrue(next.hasExtra("from"));
	}

	@Test
	public void loginElsewhereLogsOutThenWarnsOnReturn() throws Exception {
		loggedIn("abc123");
		Activity security = accountSecurity();
		final boolean[] elsewhere = {false};
		// Logs the same account in straight through the protocol with another device string, as a
		// second phone would.
		RcxClientProtocol.startLoginPwdTask(new AQuery(RuntimeEnvironment.getApplication()), UserInfoDto.class, "086", PHONE, "",
				"abc123", "other-phone", "", "", "", "", new HttpCallBackImplement<UserInfoDto>() {
					@Override
					public void onSuccess(UserInfoDto r) { elsewhere[0] = true; }
				});
		await(() -> elsewhere[0]);
		Activity centre = open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class));
		await(() -> security.isFinishing()); // the centre's profile request got 3002
		assertFalse(SomeLimit.isLogin());
		// The centre stays open while logged out, even though account security has finished.
		assertFalse(centre.isFinishing());

		Activity login = open(enterPhone(PHONE));
		type(login, R.id.id_edt_pwd_loginpwd, "abc123");
		click(login, R.id.id_btn_commit_loginpwd);
		await(() -> SomeLimit.isLogin());
		open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class));
		// Takes the last MainAlertDialog shown, which is the hint raised on returning to the
		// centre after logging back in.
		Dialog hint = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MainAlertDialog).reduce((a, b) -> b).get();
		hint.findViewById(R.id.positiveButton).performClick();
		Intent next = nextStarted(1000);
		assertOpens(ChangePasswordActivity.class, next);
		// The hint's positive button leads to changing the password, with the phone passed along
		// as an extra.
		assertEquals(PHONE, next.getStringExtra("user_phone"));
	}
}
