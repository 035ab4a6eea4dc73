/*
 * Checks the settings page reached from the user centre: the one-key ordering switch against the
 * located city, logging out, checking for and downloading an update, and the pages its rows open.
 * Before each test a session exists and a phone number and area code are stored as the phone
 * screen would store them. forgetLocation clears any location property a test set. settings()
 * opens the page and asserts that it is the settings screen. confirm() presses the confirm button
 * of the latest dialog once a dialog with that button is showing.
 */
package com.renvanor.client.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.activities.H5WebActivity;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.activities.UpdateService;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.seting.activities.AboutMeActivity;
import com.renvanor.client.seting.activities.AccountSecurityActivity;
import com.renvanor.client.seting.activities.NewbieGuideActivity;
import com.renvanor.client.seting.activities.RuleExplainActivity;
import com.renvanor.client.seting.activities.SettingMainActivity;
import com.renvanor.client.user.activities.CollectionDriverActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.utils.SomeLimit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings jobs, from the settings page that the user centre opens. */
public class SettingMainActivityTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void logInFirst() {
		logIn();
		ShareFavors.getInstance().putEncrypt("phone", "13800138000"); // as the phone screen stores them
		ShareFavors.getInstance().put("user_eare_code", "86");
	}

	@After
	public void forgetLocation() {
		// In this file only the one-key test sets the property, but clearing it after each test
		// keeps it out of the rest.
		System.clearProperty("rcx.location");
	}

	/** The settings page as the user centre's settings button opens it. */
	private Activity settings() throws Exception {
		open(new Intent(app, UserMainActivity.class)).findViewById(R.id.common_btn_right).performClick();
		Intent started = nextStarted(3000);
		// Asserting the class first makes a wrong target fail here, not in a later view lookup.
		assertEquals(SettingMainActivity.class.getName(), started.getComponent().getClassName());
		return open(started);
	}

	/** Confirms the confirm dialog once it shows (a progress dialog may show before it). */
	private static void confirm() throws Exception {
		// Checking for the confirm button skips a progress dialog that can be the latest dialog
		// while a request runs.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
	}

	@Test
	public void oneKeyCarOpensOnlyWhereTheLocationIsTheChosenCity() throws Exception {
		System.setProperty("rcx.location", "39.9087,116.3975,北京市,010,北京市东城区东长安街");
		// The location is in city 010 while the chosen city is 021, so turning the switch on is
		// refused with a toast and ONE_KEY_FAST_ORDER is not set to "1".
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShareFavors.getInstance().saveObjBySharedPreferences(new ServiceAllDto(), "service");
		ShareFavors.getInstance().put("city_code", "021");
		Activity page = settings();
		View oneKey = page.findViewById(R.id.switch_setting);
		oneKey.performClick();
		await(() -> "所选城市与定位城市不一致，暂无法使用该服务！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse("1".equals(ShareFavors.getInstance().get("ONE_KEY_FAST_ORDER")));

		// Once the chosen city matches the location, turning the switch on needs a confirmation
		// and then stores "1". Turning it off stores "0" with no dialog.
		ShareFavors.getInstance().put("city_code", "010");
		oneKey.performClick();
		confirm();
		await(() -> "1".equals(ShareFavors.getInstance().get("ONE_KEY_FAST_ORDER")));

		oneKey.performClick();
		await(() -> "0".equals(ShareFavors.getInstance().get("ONE_KEY_FAST_ORDER")));
	}

	@Test
	public void logOutEndsTheSession() throws Exception {
		Activity page = settings();
		// Logging out asks for confirmation, then finishes the page and leaves no session.
		page.findViewById(R.id.id_btn_exit_setting).performClick();
		confirm();
		await(page::isFinishing);
		assertFalse(SomeLimit.isLogin());
	}

	@Test
	public void checkForUpdateDownloadsTheNewVersion() throws Exception {
		Activity page = settings();
		page.findViewById(R.id.id_check_version).performClick();
		// The server first reports the installed version, so a check only toasts that the app is
		// up to date.
		await(() -> app.getString(R.string.version_latest).equals(ShadowToast.getTextOfLatestToast()));

		// Raising the server's version makes a freshly opened page show the new-version marker.
		// The check then asks before downloading.
		server.data().getAsJsonObject("version").addProperty("version", "1.6.0");
		page = settings();
		final View marker = page.findViewById(R.id.version_new);
		await(() -> marker.getVisibility() == View.VISIBLE);
		page.findViewById(R.id.id_check_version).performClick();
		confirm();
		// Confirming starts the update service with the server's APK URL in its url extra.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(server.url() + "/download/app.apk", download.getStringExtra("url"));

		// Robolectric only records started services, so the service is built and started by hand
		// from the recorded Intent.
		final Service service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
		// When the download ends the service stops itself and posts notification 0 marked to
		// cancel on tap. The APK is written with bytes into the app's external download folder.
		await(() -> shadowOf(service).isStoppedBySelf());
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertTrue(new File(app.getExternalFilesDir("download"), "exampleclient.apk").length() > 0);
	}

	@Test
	public void rowsOpenTheirPages() throws Exception {
		Activity page = settings();
		// rows and opened are parallel arrays: entry i of opened is the screen that row i must
		// start. null marks the praise row, which starts a market URI for this package instead of
		// a screen.
		int[] rows = {R.id.id_container_driver, R.id.id_account_security, R.id.id_container_about,
				R.id.tv_rule_explain_setting, R.id.id_container_userhelp, R.id.id_container_service, R.id.id_container_praise};
		Class<?>[] opened = {CollectionDriverActivity.class, AccountSecurityActivity.class, AboutMeActivity.class,
				RuleExplainActivity.class, MoWebActivity.class, MoWebActivity.class, null};
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			Intent started = nextStarted(3000);
			if (opened[i] == null) {
				assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
				continue;
			}
			assertEquals(opened[i].getName(), started.getComponent().getClassName());
			Activity screen = open(started);
			// The account security screen receives the user's check result, whose password field
			// is 1 for the logged-in test user.
			if (screen instanceof AccountSecurityActivity) {
				assertEquals(1, ((UserCheckDto) started.getSerializableExtra("UserCheckDto")).getPassword());
			}
			// webTag 6 marks the help page, which must load from the server's help path.
			if (started.getIntExtra("webTag", 0) == 6) {
				WebView web = screen.findViewById(R.id.mo_webView);
				assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/agreement/help_"));
			}
		}
		open(new Intent(app, NewbieGuideActivity.class)); // nothing opens these two
		// H5WebActivity loads its webUrl extra exactly as given.
		WebView h5 = open(new Intent(app, H5WebActivity.class).putExtra("webUrl", server.url() + "/h5/ad.html")).findViewById(R.id.mo_webView);
		assertEquals(server.url() + "/h5/ad.html", shadowOf(h5).getLastLoadedUrl());
	}
}
