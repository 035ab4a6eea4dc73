/*
 * Books a day rental and a half-day rental from the Beijing home page, and reads each booking back
 * as the server stored it once the tracking screen opens. The day rental changes the payment
 * choice through the account screen before it submits. The half-day rental first submits with no
 * time set, to show that nothing is sent, then picks a time and submits again.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renvanor.client.R;

import org.junit.Test;

/** A day rental and a half-day rental from the home page's entries (pickup where the passenger is, no drop-off). */
public class RentalTest extends ServiceScreens {

	@Test
	public void bookADayRentalPaidInTheCar() throws Exception {
		// entry credits the profile with 500.00, then taps the home entry tagged with this screen
		// class, so the form opens with a balance.
		final CarRentalActivity rental = entry(BEIJING, CarRentalActivity.class);
		waitFor(() -> text(rental, R.id.get_on_address_text).equals("天安门广场"));
		pickTime(rental.findViewById(R.id.carrental_get_on_time_frgm));
		waitFor(() -> rental.findViewById(R.id.linerDriver).getVisibility() == View.GONE); // the passenger has come
		rental.findViewById(R.id.account).performClick();
		// The account row queues the payment chooser, and the test starts that intent itself after
		// checking the pay_method the form hands over.
		Intent choose = shadowOf(app).getNextStartedActivity();
		assertEquals("1", choose.getStringExtra("pay_method"));
		Activity account = start(choose);
		// Choosing this option and pressing the title bar's right button returns the choice, so
		// the rental form's account label switches to the dangmianfu string.
		account.findViewById(R.id.container_dangmianfu_relative).performClick();
		account.findViewById(R.id.common_text_right).performClick();
		waitFor(() -> text(rental, R.id.account_static).equals(app.getString(R.string.dangmianfu)));
		rental.findViewById(R.id.submit).performClick();
		// tracked waits up to eight seconds for the tracking screen, checks its from_tag, and
		// looks the order up by the UserOrder extra.
		JsonObject order = tracked("CarRentalActivity");
		assertEquals("1081", order.get("rule_id").getAsString());
		assertEquals("2", order.get("pay_method").getAsString());
		assertEquals("天安门广场", order.get("from_poi_name").getAsString());
		// A rental has no drop-off, so the stored destination address is empty.
		assertEquals("", order.get("to_address").getAsString());
	}

	@Test
	public void aHalfDayRentalWantsATimeFirst() throws Exception {
		final HalfDayRentActivity rental = entry(BEIJING, HalfDayRentActivity.class);
		waitFor(() -> text(rental, R.id.get_on_address_text).equals("天安门广场"));
		// With no time picked, submitting should only show the timeisnull toast.
		rental.findViewById(R.id.submit).performClick();
		assertEquals(app.getString(R.string.timeisnull), toast());
		// No screen opens within a second and the server holds no order, so the form stopped
		// before sending anything.
		assertNull(nextStarted(1000));
		assertTrue(server.orders().isEmpty());

		pickTime(rental.findViewById(R.id.halfdayrent_get_on_time_frgm));
		rental.findViewById(R.id.submit).performClick();
		JsonObject order = tracked("HalfDayRentActivity");
		assertEquals("1071", order.get("rule_id").getAsString());
		assertEquals("天安门广场", order.get("from_poi_name").getAsString());
	}
}
