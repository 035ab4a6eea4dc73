/*
 * Checks where WelcomeActivity sends the user from the launcher. launch() sets or clears the
 * rcx.location property, grants or denies location permissions, builds WelcomeActivity from the
 * launch intent and returns the next intent it starts. Depending on location, permission and
 * whether the guide has been passed, that intent leads to LeadActivity, MainActivity,
 * CityChooseActivity or a permission request, and assertCity checks the city extras passed along.
 * The welcome field keeps the current controller so a test can destroy it and launch again as a
 * later run.
 */
package com.renvanor.client.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.service.SkinIntentService;
import com.renvanor.client.network.utils.ShareFavors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** From the launcher's WelcomeActivity to the home page. */
public class WelcomeActivityTest extends ServerTest {
	/**
	 * Latitude, longitude, city name, city code and address, in the order launch() passes them
	 * through rcx.location.
	 */
	static final String SHANGHAI = "31.2304,121.4737,上海市,021,上海市黄浦区人民大道200号";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The controller from the latest launch, destroyed before launching again and used to reach
	 * the screen for permission checks.
	 */
	private ActivityController<WelcomeActivity> welcome;

	/** Starts the launcher screen with location granted (or not) and runs it until it opens the next screen. */
	private Intent launch(String location, boolean granted) throws Exception {
		// Clearing the property makes location fail, which sends the user to the city picker.
		if (location == null) {
			System.clearProperty("rcx.location");
		} else {
			System.setProperty("rcx.location", location);
		}
		if (granted) {
			shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		} else {
			shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must name WelcomeActivity, so every launch starts there.
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
		return nextStarted(8000);
	}

	private static void assertCity(Intent intent, Class<?> screen, String code, String name, String id) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(code, intent.getStringExtra("city_code"));
		assertEquals(name, intent.getStringExtra("city_name"));
		assertEquals(id, intent.getStringExtra("city_id"));
	}

	/**
	 * On a first run the guide comes before the home page; on the relaunch below it is skipped.
	 */
	@Test
	public void locatedStartReachesHomePageThroughGuideOnlyOnFirstRun() throws Exception {
		Intent first = launch(SHANGHAI, true);
		assertCity(first, LeadActivity.class, "021", "上海市", "2");
		assertEquals("31.2304", first.getStringExtra("lat"));
		assertEquals("上海市黄浦区人民大道200号", first.getStringExtra("location_address"));
		assertEquals("AMAP", first.getStringExtra("ctreate_type"));
		// Skin "1" comes with the city, and its file name below is built from that id.
		assertEquals("1", first.getStringExtra("skin_id"));
		assertEquals("021", ShareFavors.getInstance().get("city_code"));
		// the skin package is not on the device yet, so it is downloaded
		Intent skin = shadowOf(app).getNextStartedService();
		assertEquals(SkinIntentService.class.getName(), skin.getComponent().getClassName());
		assertEquals("1.skin", skin.getStringExtra("OUT_FILE_NAME"));

		// Destroying the first welcome and launching again stands for a later run; that run goes
		// straight to MainActivity with the same city extras.
		welcome.destroy();
		Intent later = launch(SHANGHAI, true);
		assertCity(later, MainActivity.class, "021", "上海市", "2");
		assertEquals("121.4737", later.getStringExtra("lng"));
	}

	@Test
	public void downloadedSkinColoursTheHomeTitleDuringItsWindow() throws Exception {
		// Lets the app read the downloaded skin file.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent lead = launch(SHANGHAI, true);
		// Runs the skin download synchronously in the test thread, instead of waiting for a
		// service thread.
		Robolectric.buildIntentService(SkinIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle(); // the download gets its name on the main thread
		open(lead).findViewById(R.id.start).performClick();
		// The home title takes the skin's colour while the skin's time window is open.
		assertEquals(0xFFFFD54F, titleColour(open(nextStarted(1000)))); // the skin's "white"

		// Sets an end time the test treats as past, so the next launch falls back to the app's own
		// white.
		server.data().getAsJsonObject("skin").addProperty("end_time", "2020-12-31 23:59:59");
		welcome.destroy();
		assertEquals(app.getColor(R.color.white), titleColour(open(launch(SHANGHAI, true))));
	}

	private static int titleColour(Activity home) {
		return ((ColorDrawable) home.findViewById(R.id.common_layout_title).getBackground()).getColor();
	}

	@Test
	public void failedLocationLetsTheUserPickTheCity() throws Exception {
		// Without a saved service, choosing a city must fetch and save it again, as the last check
		// shows.
		ShareFavors.getInstance().saveObjBySharedPreferences(null, "service");
		// With no location, welcome opens CityChooseActivity and leaves city_code and
		// LOCATION_GAO_DE empty.
		Intent choose = launch(null, true);
		assertEquals(CityChooseActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("", ShareFavors.getInstance().get("city_code"));
		assertEquals("", ShareFavors.getInstance().get("LOCATION_GAO_DE"));

		ListView cities = (ListView) open(choose).findViewById(R.id.city_list);
		// The city list holds four cities, and position 1 is 上海市 with code "021" and id "2".
		assertEquals(4, cities.getAdapter().getCount());
		cities.performItemClick(null, 1, 1);
		Intent next = nextStarted(8000);
		assertCity(next, LeadActivity.class, "021", "上海市", "2");
		// The latitude now comes from the chosen city, so it is more precise than the launched
		// one.
		assertEquals("31.230416", next.getStringExtra("lat"));
		assertEquals("021", ShareFavors.getInstance().get("city_code"));
		assertTrue(ShareFavors.getInstance().getObjBySharedPreferences("service") != null);
	}

	@Test
	public void guideOpensHomePageAsFirstStart() throws Exception {
		// The guide handles back itself and does not finish, so the user cannot skip past it with
		// back.
		LeadActivity lead = (LeadActivity) open(launch(SHANGHAI, true));
		assertTrue(lead.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(lead.isFinishing());

		lead.findViewById(R.id.start).performClick();
		Intent main = nextStarted(1000);
		assertCity(main, MainActivity.class, "021", "上海市", "2");
		// The home page is told this is the app's first start, and the guide finishes once the
		// home page opens.
		assertTrue(main.getBooleanExtra("first_start_app", false));
		assertEquals("AMAP", main.getStringExtra("ctreate_type"));
		assertTrue(lead.isFinishing());
	}

	@Test
	public void refusedLocationShowsTheDialogAndLeavesTheApp() throws Exception {
		// With permissions denied, the screen asks for them; the request code 1000 must match the
		// one answered below.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, launch(SHANGHAI, false).getAction());
		WelcomeActivity screen = welcome.get();
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(1000, shadowOf(screen).getLastRequestedPermission().requestCode);

		// Answers the request as denied, which shows the need_permission dialog.
		screen.onRequestPermissionsResult(1000, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
				new int[] {PackageManager.PERMISSION_DENIED});
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.need_permission),
				((android.widget.TextView) dialog.findViewById(R.id.message)).getText().toString());

		// The security manager turns System.exit into a SecurityException, so the test survives
		// the app's exit and can read its status.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other check is let through, so that the test can restore the previous manager
			// in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.findViewById(R.id.positiveButton).performClick();
			// Reached only if the button returned without exiting.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Before exiting, the button opened this app's details in Settings and finished the
		// welcome screen.
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + app.getPackageName(), settings.getDataString());
		assertTrue(screen.isFinishing());
	}
}
