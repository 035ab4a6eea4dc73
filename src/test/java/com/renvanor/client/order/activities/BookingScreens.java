package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.activities.LeadActivity;
import com.renvanor.client.seting.beans.KeyWordsAddDto;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The ride-now screens as the home page's entry opens them, with helpers to book and wait. */
public abstract class BookingScreens extends ServerTest {
	protected final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@After
	public void closeScreens() {
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
	}

	/** Builds the screen an intent names, as Android would, and destroys the screens that finished. */
	protected Activity start(Intent intent) throws Exception {
		return shown(created(intent)).get();
	}

	/** The rest of what Robolectric's setup() does after create(). */
	private static <T extends Activity> ActivityController<T> shown(ActivityController<T> screen) {
		return screen.start().postCreate(null).resume().visible().topActivityResumed(true);
	}

	/** The screen an intent names, created (its requests sent, no answer taken yet); destroys the screens that finished. */
	private ActivityController<? extends Activity> created(Intent intent) throws Exception {
		for (ActivityController<?> screen : screens) {
			if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
		screens.add(screen);
		return screen;
	}

	/** The next screen the app starts, built; fails when it is not the expected one. */
	protected <T extends Activity> T next(Class<T> expected, long millis) throws Exception {
		Intent intent = nextStarted(millis);
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
		return expected.cast(start(intent));
	}

	/** Launcher, welcome and guide at the position given, to the home page, logged in there, and its "book a car" entry and the map it opens. */
	protected PlaceOrderMapActivity booking(String location) throws Exception {
		home(location).getChildAt(0).performClick();
		final PlaceOrderMapActivity map = next(PlaceOrderMapActivity.class, 1000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { // the drivers, the pickup and the passenger known
				return map.findViewById(R.id.progress).getVisibility() == View.GONE && !text(map, R.id.tv_getonadd).isEmpty() && !text(map, R.id.phone_text).isEmpty();
			}
		});
		return map;
	}

	/** Launcher, welcome and guide at the position given, to the home page, logged in there; its service entries. */
	protected ViewGroup home(String location) throws Exception {
		System.setProperty("rcx.location", location);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next = nextStarted(8000);
		if (next.getComponent().getClassName().equals(LeadActivity.class.getName())) {
			start(next).findViewById(R.id.start).performClick();
			next = nextStarted(1000);
		}
		ViewGroup services = (ViewGroup) start(next).findViewById(R.id.main_services);
		shadowOf(app).clearNextStartedActivities();
		logIn(); // the first run's welcome logs out
		return services;
	}

	protected PlaceOrderMapActivity booking() throws Exception {
		return booking(BEIJING);
	}

	/** Picks the drop-off in the search screen as a user types and taps the first place found. */
	protected void dropOff(final PlaceOrderMapActivity map, final String keyword) throws Exception {
		map.findViewById(R.id.layout_getoffadd).performClick();
		search(keyword);
		final String before = text(map, R.id.tv_original_price);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return !text(map, R.id.tv_original_price).equals(before); }
		});
	}

	/** In the search screen the app just opened, types the keyword and taps the first place found. */
	protected void search(final String keyword) throws Exception {
		ActivityController<? extends Activity> search = created(shadowOf(app).getNextStartedActivity());
		final ListView list = (ListView) search.get().findViewById(R.id.lv_address);
		final ListAdapter empty = list.getAdapter();
		shown(search);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getAdapter() != empty; } // saved addresses and history shown
		});
		((EditText) search.get().findViewById(R.id.keywords)).setText(keyword);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() > 0 && keyword.equals(((KeyWordsAddDto) list.getAdapter().getItem(0)).getAddress()); }
		});
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	/** Books from the given position to the place found (personal account with money on it) and returns the waiting screen's intent. */
	protected Intent submitted(String location, String to) throws Exception {
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		PlaceOrderMapActivity map = booking(location);
		dropOff(map, to);
		map.findViewById(R.id.layout_submit).performClick();
		Intent ordering = nextStarted(8000);
		assertEquals(OrderIngActivity.class.getName(), ordering.getComponent().getClassName());
		return ordering;
	}

	/** Books in Beijing, where drivers are near, to the airport. */
	protected Intent submitted() throws Exception {
		return submitted(BEIJING, "北京首都国际机场");
	}

	protected static final String BEIJING = "39.9087,116.3975,北京市,010,北京市东城区东长安街",
			GUANGZHOU = "23.1291,113.2644,广州市,020,广州市越秀区";

	/** Runs the app (network in real time, delays on the clock) until done; fails after 20 s. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (its own layout or a plain one). */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
		return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
	}
}
