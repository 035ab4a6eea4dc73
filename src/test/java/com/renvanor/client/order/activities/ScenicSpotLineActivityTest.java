/*
 * Books both directions of the first scenic line from the Beijing list, then checks that the
 * second line, which has no round trip, disables the round-trip tab. Each tab's page is the view
 * of a fragment found by its class after the screen's first second. Each booking is read back from
 * the server through the tracking screen it opens.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.order.view.MeetingScenic;
import com.renvanor.client.order.view.SendOffScenic;

import org.junit.Test;

/** Scenic-line rides, one way and round trip, from the home page's scenic entry. */
public class ScenicSpotLineActivityTest extends ServiceScreens {

	@Test
	public void bookAScenicLineOneWayAndRoundTrip() throws Exception {
		ListView lines = (ListView) entry(BEIJING, ScenicSpotListActivity.class).findViewById(R.id.lv_scenic);
		// Exactly two lines: the first is used for both bookings, the second for the one-way-only
		// case.
		assertEquals(2, lines.getCount());
		lines.performItemClick(null, 0, 0);
		ScenicSpotLineActivity line = (ScenicSpotLineActivity) start(shadowOf(app).getNextStartedActivity());
		// page advances the main looper one second before it looks up the MeetingScenic fragment's
		// view.
		final View single = page(line, MeetingScenic.class);
		waitFor(() -> text(single, R.id.get_on_address_text).equals("天安门广场"));
		assertEquals("八达岭长城景区", text(single, R.id.get_off_address_text));
		single.findViewById(R.id.get_off_address_text).performClick(); // the drop-off is only shown
		// The drop-off tap queues ScenicDownPointActivity with the spot's latitude; the test only
		// inspects the intent and never starts it.
		Intent point = shadowOf(app).getNextStartedActivity();
		assertEquals(ScenicDownPointActivity.class.getName(), point.getComponent().getClassName());
		// Compared as a double within 1e-6; a missing extra would read 0 and fail.
		assertEquals(40.3599, point.getDoubleExtra("LAT", 0), 1e-6);
		pickTime(single.findViewById(R.id.meeting_get_on_time_frgm_scenic));
		single.findViewById(R.id.submit).performClick();
		// The scenic bookings report the list screen's tag, not ScenicSpotLineActivity.
		JsonObject oneWay = tracked("ScenicSpotListActivity");
		assertEquals("1151", oneWay.get("rule_id").getAsString());
		assertEquals("八达岭长城景区", oneWay.get("to_poi_name").getAsString());

		// The second tab switches to the SendOffScenic page, which has its own time slot.
		line.findViewById(R.id.main_tabTakeOff_scenic).performClick();
		final View round = page(line, SendOffScenic.class);
		waitFor(() -> text(round, R.id.get_on_address_text).equals("天安门广场"));
		pickTime(round.findViewById(R.id.sendoff_get_on_time_frgm));
		round.findViewById(R.id.submit).performClick();
		assertEquals("1161", tracked("ScenicSpotListActivity").get("rule_id").getAsString());

		// a line without a round trip offers only the one-way tab
		lines.performItemClick(null, 1, 1);
		// The list screen is still alive, so tapping its second row starts a fresh line screen.
		ScenicSpotLineActivity oneWayOnly = (ScenicSpotLineActivity) start(shadowOf(app).getNextStartedActivity());
		assertFalse(oneWayOnly.findViewById(R.id.main_tabTakeOff_scenic).isEnabled());
	}
}
