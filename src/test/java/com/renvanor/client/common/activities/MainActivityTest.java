/*
 * Checks the home page as a user reaches it from the launcher. home() sets a Beijing position in
 * the rcx.location property, grants location permissions and starts the launch intent, passes
 * through LeadActivity when the app opens it, and builds MainActivity. Every screen built by
 * start() is kept in screens and is paused, stopped and destroyed after each test. Tests set the
 * login token and preferences through ShareFavors before or after reaching the home page, then
 * check which screens clicks start, the extras they carry and which screens finish.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.CarRentalActivity;
import com.renvanor.client.order.activities.HalfDayRentActivity;
import com.renvanor.client.order.activities.OrderIngActivity;
import com.renvanor.client.order.activities.PlaceOrderMapActivity;
import com.renvanor.client.order.activities.ReserveOrderActivity;
import com.renvanor.client.order.activities.ScenicSpotListActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
import com.renvanor.client.user.activities.SetUserPhoneActivity;
import com.renvanor.client.user.widget.SelectAreaCodeDialog;
import com.renvanor.client.utils.SomeLimit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The home page, reached from the launcher as in Beijing on a later run. */
public class MainActivityTest extends ServerTest {
	/**
	 * Tests read started activities and strings from this application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each screen built through start(), in order, so that closeScreens can tear it down.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/**
	 * Runs after each test so that the screens of one test do not stay alive into the next.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	/** Builds the screen an intent names and keeps it to close after the test. */
	private Activity start(Intent intent) throws Exception {
		// The class to build is looked up from the intent's component, so any screen the app
		// starts can be built; setup() takes it through create, start, resume and visible.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** Welcome with Beijing located, through the guide, to the home page. */
	private MainActivity home() throws Exception {
		// Comma-separated latitude, longitude, city name, city code and address; the tests below
		// expect "010" and the address to come back in intents and orders.
		System.setProperty("rcx.location", "39.9087,116.3975,北京市,010,北京市东城区东长安街");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next = nextStarted(8000);
		// The app may show the guide first, and its start button leads on to the home page.
		if (next.getComponent().getClassName().equals(LeadActivity.class.getName())) {
			start(next).findViewById(R.id.start).performClick();
			next = nextStarted(1000);
		}
		MainActivity main = (MainActivity) start(next);
		// Clears the launch chain's intents so that getNextStartedActivity afterwards returns only
		// what the home page started.
		shadowOf(app).clearNextStartedActivities();
		return main;
	}

	/**
	 * Wraps a visibility check as a condition that await can poll.
	 */
	private static Callable<Boolean> shown(final View view) {
		return new Callable<Boolean>() {
			public Boolean call() { return view.getVisibility() == View.VISIBLE; }
		};
	}

	@Test
	public void cityServicesOpenTheirBookingScreensWithTheCityCode() throws Exception {
		// Removes the token so the home page is reached logged out.
		ShareFavors.getInstance().remove("user_token");
		MainActivity main = home();
		assertEquals("北京市", ((android.widget.TextView) main.findViewById(R.id.common_text_title)).getText().toString());
		ViewGroup services = (ViewGroup) main.findViewById(R.id.main_services);
		// The service entries in the order main_services lays them out; entry i must open
		// expected[i].
		Class<?>[] expected = {PlaceOrderMapActivity.class, ReserveOrderActivity.class, HalfDayRentActivity.class, CarRentalActivity.class,
				ScenicSpotListActivity.class, AirportOrdersActivity.class, StationOrdersActivity.class};
		assertEquals(expected.length, services.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			// Each click must start its booking screen with Beijing's city code "010" as an extra.
			services.getChildAt(i).performClick();
			Intent booking = shadowOf(app).getNextStartedActivity();
			assertEquals(expected[i].getName(), booking.getComponent().getClassName());
			assertEquals("010", booking.getStringExtra("city_code"));
		}
		// With no token and no one-key preference set, the one-key entry stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_one_key).getVisibility());
	}

	@Test
	public void areaCodeRequestReloadsTheServicesForThePhoneScreen() throws Exception {
		ShareFavors.getInstance().remove("user_token");
		MainActivity main = home();
		// An empty ServiceAllDto replaces the saved services, so the area codes have to be fetched
		// again.
		ShareFavors.getInstance().saveObjBySharedPreferences(new ServiceAllDto(), "service");
		main.findViewById(R.id.main_message).performClick();
		Activity phone = start(shadowOf(app).getNextStartedActivity());
		assertEquals(SetUserPhoneActivity.class, phone.getClass());

		// Tapping the area code reloads the services and then shows SelectAreaCodeDialog, so the
		// wait covers both.
		phone.findViewById(R.id.container_areacode).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
				return service.getTel_area_code() != null && ShadowDialog.getLatestDialog() instanceof SelectAreaCodeDialog;
			}
		});
		ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
		// The reloaded services carry four area codes, and the home page still lists its seven
		// entries afterwards.
		assertEquals(4, service.getTel_area_code().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(7, ((ViewGroup) main.findViewById(R.id.main_services)).getChildCount());
	}

	@Test
	public void forcedLogoutKeepsTheHomePageAndBackLeavesTheApp() throws Exception {
		// Enables the one-key entry before the home page is built.
		ShareFavors.getInstance().put(ShareFavors.ONE_KEY_FAST_ORDER, "1");
		MainActivity main = home();
		// The client now counts as logged in, but the server rejects this token.
		ShareFavors.getInstance().putEncrypt("user_token", "expired");
		// A second screen is opened so that the test can check that a forced logout closes it.
		Activity other = start(new Intent(app, FeedbackActivity.class));

		// The one-key request is sent with the rejected token, and the wait ends once the client
		// has logged out.
		main.findViewById(R.id.main_one_key).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() { return !SomeLimit.isLogin(); }
		});
		// Runs work that the logout posted to the main looper, such as finishing screens, before
		// the checks below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(other.isFinishing());
		assertFalse(main.isFinishing());
		assertEquals(View.GONE, main.findViewById(R.id.main_red_point).getVisibility());

		// leaving the home page closes every screen (QuitEvent)
		Activity later = start(new Intent(app, FeedbackActivity.class));
		// Back on the home page must finish it along with every other open screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(later.isFinishing());
	}

	@Test
	public void oneKeyOrderAndCouponCarouselForALoggedInUser() throws Exception {
		ShareFavors.getInstance().put(ShareFavors.ONE_KEY_FAST_ORDER, "1");
		MainActivity main = home();
		// Logging in after home() lets the entry check the logged-in state when it is clicked.
		logIn();
		View oneKey = main.findViewById(R.id.main_one_key);
		assertEquals(View.VISIBLE, oneKey.getVisibility());
		oneKey.performClick();
		// One key goes straight to OrderIngActivity, and the order's id in the extras finds it on
		// the server with the located city and address.
		Intent ordering = nextStarted(8000);
		assertEquals(OrderIngActivity.class.getName(), ordering.getComponent().getClassName());
		JsonObject order = server.orders().get(ordering.getStringExtra("Order_id"));
		assertEquals("010", order.get("city_code").getAsString());
		assertEquals("北京市东城区东长安街", order.get("from_address").getAsString());

		// The carousel becomes visible only after its coupons have loaded; idling lets its pages
		// be laid out before the first one is tapped.
		ViewPager carousel = (ViewPager) main.findViewById(R.id.main_carousel);
		await(shown(carousel));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		carousel.getChildAt(0).performClick();
		// The coupon toast uses the app's own layout, so its text is read from tv_toast and not
		// from the plain toast text.
		await(new Callable<Boolean>() {
			public Boolean call() {
				android.widget.Toast toast = ShadowToast.getLatestToast();
				return toast != null && toast.getView() != null && app.getString(R.string.main_coupon_received)
						.equals(((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
			}
		});
	}
}
