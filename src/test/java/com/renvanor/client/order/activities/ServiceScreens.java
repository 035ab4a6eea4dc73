package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvanor.client.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home page's other service entries (scheduled, rental, airport, station, scenic) and the form steps they share. */
public abstract class ServiceScreens extends BookingScreens {

	/** The screen the home page's entry for it opens, at the position given, logged in with money on the account. */
	protected <T extends Activity> T entry(String location, Class<T> screen) throws Exception {
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		ViewGroup services = home(location);
		View entry = null;
		for (int i = 0; i < services.getChildCount(); i++) {
			if (services.getChildAt(i).getTag() == screen) {
				entry = services.getChildAt(i);
			}
		}
		assertNotNull("no entry for " + screen.getSimpleName(), entry);
		entry.performClick();
		return next(screen, 1000);
	}

	/** The view of the screen's tab page of this class, once the first tab was activated (a second after start). */
	protected static View page(FragmentActivity screen, Class<? extends Fragment> tab) {
		later(1000);
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
			if (page != null && page.getClass() == tab) {
				return page.getView();
			}
		}
		return null;
	}

	/** Runs the app's clock on. */
	protected static void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the time picker of the form's time slot and confirms the first time it offers. */
	protected static void pickTime(View slot) {
		slot.findViewById(R.id.elapsed_time_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/** Taps the row of the airport or station picker the form just opened for its result, and hands the result back. */
	protected void pickPlace(FragmentActivity host, int row) throws Exception {
		Intent pick = shadowOf(app).getNextStartedActivity();
		Activity picker = start(pick);
		((ListView) picker.findViewById(R.id.select_list_address)).performItemClick(null, row, row);
		shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Waits for the booked order's tracking screen to be opened from the screen named; the order as the server keeps it. */
	protected JsonObject tracked(String fromTag) throws Exception {
		Intent tracking = nextStarted(8000);
		assertEquals(OrderTrackingActivity.class.getName(), tracking == null ? toast() : tracking.getComponent().getClassName());
		assertEquals(fromTag, tracking.getStringExtra("from_tag"));
		return server.orders().get(tracking.getStringExtra("UserOrder"));
	}

	protected static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}
}
