/*
 * Books a scheduled ride from the Beijing home page. The pickup moves from the located address to
 * a station in the address list, and the drop-off comes from a search. The company group, time,
 * passenger, car level and note are set before submitting. The profile first gets a pay group and
 * two company groups, so an account event can switch the group to g8. Submitting shows a notice
 * dialog, and its confirm button lets the order go through; the stored order is then checked field
 * by field against the form.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvanor.client.R;
import com.renvanor.client.order.event.AccountEvent;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.TimeEvent;
import com.renvanor.client.order.view.OrderDateTime;

import com.ypy.eventbus.EventBus;

import org.junit.Test;

/** A scheduled ride from the home page's entry, with the notice the server shows for a business car. */
public class ReserveOrderActivityTest extends ServiceScreens {

	@Test
	public void bookAScheduledRide() throws Exception {
		// The profile is changed in the server's data before the screen opens, so its first
		// profile load already sees the pay group and the group list.
		JsonObject profile = server.data().getAsJsonObject("profile");
		profile.addProperty("pay_group_id", "g7");
		profile.add("company", JsonParser.parseString("{\"group_list\":[{\"id\":\"g7\",\"name\":\"研发部\"},{\"id\":\"g8\",\"name\":\"市场部\"}]}"));
		final ReserveOrderActivity reserve = entry(BEIJING, ReserveOrderActivity.class);
		waitFor(() -> text(reserve, R.id.get_on_address_text).equals("天安门广场")); // where the passenger is
		reserve.findViewById(R.id.get_on_address_text).performClick();
		// Tapping the pickup queues an address list; the test starts it and reads its ListView.
		ListView places = (ListView) start(shadowOf(app).getNextStartedActivity()).findViewById(R.id.lv_address);
		waitFor(() -> station(places) >= 0); // the map's centre and places, then the city's airport and stations
		// The row found for 北京南站 is clicked, which sets the pickup to that station.
		places.performItemClick(null, station(places), 0);
		reserve.findViewById(R.id.get_off_address_text).performClick();
		search("北京首都国际机场");
		waitFor(() -> text(reserve, R.id.get_off_address_text).equals("北京首都国际机场"));
		EventBus.getDefault().post(new AccountEvent("", "3", "g8", "市场部")); // the account screen's company group
		EventBus.getDefault().post(new TimeEvent()); // as a finished or cancelled order posts it: the passenger reloads
		pickTime(reserve.findViewById(R.id.reserveorder_get_on_time_frgm));

		reserve.findViewById(R.id.user_text).performClick();
		// The passenger screen comes from the intent the user row queued; its right title button
		// returns the name and phone, and the form shows only the name.
		Activity passenger = start(shadowOf(app).getNextStartedActivity());
		((EditText) passenger.findViewById(R.id.editTextName)).setText("王小明");
		((EditText) passenger.findViewById(R.id.editTextPhone)).setText("13912345678");
		passenger.findViewById(R.id.common_text_right).performClick();
		waitFor(() -> text(reserve, R.id.user_text).equals("王小明"));

		((ViewGroup) reserve.findViewById(R.id.vehicle_model)).getChildAt(2).performClick(); // 商务型
		// The note editor is a support DialogFragment tagged EditCommentDialog; the wait lets it
		// be added before its dialog's field is filled.
		reserve.findViewById(R.id.comment_text).performClick();
		waitFor(() -> reserve.getSupportFragmentManager().findFragmentByTag("EditCommentDialog") != null);
		DialogFragment note = (DialogFragment) reserve.getSupportFragmentManager().findFragmentByTag("EditCommentDialog");
		((EditText) note.getDialog().findViewById(R.id.edit_comment)).setText("带儿童座椅");
		note.getDialog().findViewById(R.id.positiveButton).performClick();

		reserve.findViewById(R.id.submit).performClick();
		// The notice is a platform android.app.DialogFragment, so it is found through
		// getFragmentManager and not the support manager used for the note.
		waitFor(() -> reserve.getFragmentManager().findFragmentByTag("OrderViewDialogFragment") != null);
		android.app.DialogFragment notice = (android.app.DialogFragment) reserve.getFragmentManager().findFragmentByTag("OrderViewDialogFragment");
		// Its confirm button reads 我已了解, and only pressing it lets the booking go on to tracking.
		assertEquals("我已了解", text(notice.getDialog().getWindow().getDecorView(), R.id.positiveButton));
		notice.getDialog().findViewById(R.id.positiveButton).performClick();
		JsonObject order = tracked("ReserveOrderActivity");
		assertEquals("1043", order.get("rule_id").getAsString());
		assertEquals("北京南站", order.get("from_poi_name").getAsString());
		assertEquals("北京首都国际机场", order.get("to_poi_name").getAsString());
		// book_time must equal the date string the time slot fragment holds after pickTime.
		assertEquals(((OrderDateTime) reserve.getSupportFragmentManager().findFragmentById(R.id.reserveorder_get_on_time_frgm)).getCurrentDate(),
				order.get("book_time").getAsString());
		assertEquals("13912345678", order.get("passenger_phone").getAsString());
		assertEquals("带儿童座椅", order.get("note").getAsString());
		// The group chosen through the AccountEvent, not the profile's g7, ends up as the order
		// type.
		assertEquals("市场部", order.get("order_type").getAsString());
	}

	/**
	 * Scans the adapter for 北京南站 and returns -1 until the list holds it, which is what the wait
	 * before the click polls for; every item must be an AddressEvent or the cast fails.
	 */
	private static int station(ListView places) {
		for (int i = 0; i < places.getCount(); i++) {
			if ("北京南站".equals(((AddressEvent) places.getAdapter().getItem(i)).getAddress())) {
				return i;
			}
		}
		return -1;
	}
}
