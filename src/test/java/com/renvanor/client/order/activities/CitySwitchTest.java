/*
 * Checks that a city chosen in the title's popup resets the booking forms to that city. On the
 * scheduled-ride form the pick-up is cleared and the map picker opens in the new city; on the
 * airport screen the tabs then look up places there. Each test enters in Beijing, opens the popup
 * with the cities helper and picks the grid's second entry.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.renvanor.client.R;
import com.renvanor.client.common.beans.CityCDto;
import com.renvanor.client.order.view.MeetingAirport;

import org.junit.Test;

/** The city popup of the booking screens; the forms start over in the city picked. */
public class CitySwitchTest extends ServiceScreens {

	/** The title's city popup, opened; its grid of cities. */
	private GridView cities(android.app.Activity screen) {
		// The grid is read from the latest popup window the app showed, so the tap must come
		// first.
		screen.findViewById(R.id.common_text_right).performClick();
		return (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gridViewCities);
	}

	@Test
	public void aScheduledRideInAnotherCityWantsAPickupThere() throws Exception {
		final ReserveOrderActivity reserve = entry(BEIJING, ReserveOrderActivity.class);
		waitFor(() -> text(reserve, R.id.get_on_address_text).equals("天安门广场"));
		GridView cities = cities(reserve);
		assertEquals(4, cities.getCount()); // the cities with scheduled rides
		assertEquals("上海市", ((CityCDto) cities.getAdapter().getItem(1)).getName());
		// Position 1 is the second city, which the line above asserts is Shanghai.
		cities.performItemClick(null, 1, 1);
		assertEquals("上海市", text(reserve, R.id.common_text_right));
		assertEquals("", text(reserve, R.id.get_on_address_text));
		pickTime(reserve.findViewById(R.id.reserveorder_get_on_time_frgm));
		reserve.findViewById(R.id.submit).performClick();
		assertEquals(app.getString(R.string.getonaddressisnull), toast());
		// Nothing is started and no order reaches the server while the pick-up is empty.
		assertNull(nextStarted(1000));
		assertTrue(server.orders().isEmpty());

		reserve.findViewById(R.id.get_on_address_text).performClick(); // the map opens on the city picked
		Intent pick = shadowOf(app).getNextStartedActivity();
		// The picker Intent carries the new city's code and latitude, so the map opens there
		// rather than in Beijing.
		assertEquals("021", pick.getStringExtra("CITY_CODE"));
		assertEquals(31.230416, pick.getDoubleExtra("LAT", 0), 1e-6);
	}

	@Test
	public void airportTabsFollowTheCityPicked() throws Exception {
		AirportOrdersActivity airport = entry(BEIJING, AirportOrdersActivity.class);
		View meeting = page(airport, MeetingAirport.class);
		GridView cities = cities(airport);
		assertEquals(2, cities.getCount()); // the cities with airports
		cities.performItemClick(null, 1, 1);
		assertEquals("上海市", text(airport, R.id.common_text_right));
		meeting.findViewById(R.id.get_on_address_text).performClick();
		pickPlace(airport, 0);
		assertEquals("上海浦东国际机场", text(meeting, R.id.get_on_address_text));
	}
}
