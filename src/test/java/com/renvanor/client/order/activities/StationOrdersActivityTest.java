/*
 * Books a station pickup on the MeetingStation page. The second row of the station picker becomes
 * the pickup, a searched place becomes the drop-off, and a typed train number is sent with the
 * order.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.order.view.MeetingStation;

import org.junit.Test;

/** A station pickup with its train number, from the home page's station entry. */
public class StationOrdersActivityTest extends ServiceScreens {

	@Test
	public void bookAStationPickup() throws Exception {
		StationOrdersActivity station = entry(BEIJING, StationOrdersActivity.class);
		final View meeting = page(station, MeetingStation.class);
		meeting.findViewById(R.id.get_on_address_text).performClick();
		// pickPlace starts the queued picker, taps row 1 and feeds the picker's result code and
		// intent back to the station screen; that is how the pickup comes to read 北京西站.
		pickPlace(station, 1);
		assertEquals("北京西站", text(meeting, R.id.get_on_address_text));
		meeting.findViewById(R.id.get_off_address_text).performClick();
		search("国家体育场");
		waitFor(() -> text(meeting, R.id.get_off_address_text).equals("国家体育场"));
		pickTime(meeting.findViewById(R.id.meeting_get_on_time_frgm));
		((EditText) meeting.findViewById(R.id.train_number_text)).setText("G101");
		meeting.findViewById(R.id.submit).performClick();
		JsonObject order = tracked("StationOrdersActivity");
		assertEquals("1131", order.get("rule_id").getAsString());
		// The train number is stored under flight_no.
		assertEquals("G101", order.get("flight_no").getAsString());
		assertEquals("北京西站", order.get("from_poi_name").getAsString());
		assertEquals("国家体育场", order.get("to_poi_name").getAsString());
	}
}
