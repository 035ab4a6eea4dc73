/*
 * Books an airport pickup and then an airport drop-off on the two tabs of AirportOrdersActivity,
 * using the ServiceScreens helpers to open the entry and its tab pages, pick places and times, and
 * read the order that tracked returns. A pickup without a flight number is refused with a toast
 * and no screen started. The drop-off tab starts from the place the pickup went to, so the two
 * bookings must run in this order.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.order.view.MeetingAirport;
import com.renvanor.client.order.view.SendOffAirport;

import org.junit.Test;

/** An airport pickup (with its flight number) and an airport drop-off, on the two tabs of the home page's airport entry. */
public class AirportOrdersActivityTest extends ServiceScreens {

	@Test
	public void bookAnAirportPickupAndDropOff() throws Exception {
		AirportOrdersActivity airport = entry(BEIJING, AirportOrdersActivity.class);
		final View meeting = page(airport, MeetingAirport.class);
		meeting.findViewById(R.id.get_on_address_text).performClick();
		pickPlace(airport, 0);
		assertEquals("北京首都国际机场", text(meeting, R.id.get_on_address_text));
		meeting.findViewById(R.id.get_off_address_text).performClick();
		search("天安门广场");
		// The drop-off text updates only after the search screen's choice comes back, so it is
		// polled.
		waitFor(() -> text(meeting, R.id.get_off_address_text).equals("天安门广场"));
		pickTime(meeting.findViewById(R.id.meeting_get_on_time_frgm));
		meeting.findViewById(R.id.submit).performClick();
		// Without a flight number, submit shows the flightnonull toast and starts nothing.
		assertEquals(app.getString(R.string.flightnonull), toast());
		assertNull(nextStarted(1000));
		((EditText) meeting.findViewById(R.id.flight_number_text)).setText("CA1234");
		meeting.findViewById(R.id.submit).performClick();
		// The submitted pickup carries rule_id "1021", the flight number and the airport as its
		// start point.
		JsonObject pickup = tracked("AirportOrdersActivity");
		assertEquals("1021", pickup.get("rule_id").getAsString());
		assertEquals("CA1234", pickup.get("flight_no").getAsString());
		assertEquals("北京首都国际机场", pickup.get("from_poi_name").getAsString());

		airport.findViewById(R.id.main_tabSendOff).performClick();
		final View sendOff = page(airport, SendOffAirport.class);
		// The drop-off tab's start is filled from the pickup's destination, so it is waited for
		// before going on.
		waitFor(() -> text(sendOff, R.id.get_on_address_text).equals("天安门广场")); // where the passenger is
		sendOff.findViewById(R.id.get_off_address_text).performClick();
		pickPlace(airport, 0);
		pickTime(sendOff.findViewById(R.id.sendoff_get_on_time_frgm));
		sendOff.findViewById(R.id.submit).performClick();
		// The drop-off carries rule_id "1031" and the airport as its destination.
		JsonObject dropOff = tracked("AirportOrdersActivity");
		assertEquals("1031", dropOff.get("rule_id").getAsString());
		assertEquals("北京首都国际机场", dropOff.get("to_poi_name").getAsString());
	}
}
