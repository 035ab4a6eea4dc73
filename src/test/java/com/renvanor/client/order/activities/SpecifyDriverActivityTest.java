/*
 * Names a collected driver for a scheduled ride. Two drivers are collected through the app's own
 * request, and one of them then gets an order on the server at the chosen time. The driver row
 * refuses to open before a time is set, then opens the picker with that time and rule. The busy
 * driver lands in the not-optional list; tapping the free one fills the form and narrows the car
 * levels to his own. The booked order carries that driver, a changed rule id and the nice_driver
 * flag.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.SelectDriver;
import com.renvanor.client.order.view.OrderDateTime;

import org.junit.Test;

/** Naming one of the collected drivers for a scheduled ride; one booked at that time cannot be named. */
public class SpecifyDriverActivityTest extends ServiceScreens {

	@Test
	public void pickACollectedDriver() throws Exception {
		// nice_driver is set on the profile here and expected back on the order.
		server.data().getAsJsonObject("profile").addProperty("nice_driver", 1);
		final ReserveOrderActivity reserve = entry(BEIJING, ReserveOrderActivity.class);
		// A one-element array lets the anonymous callback hand its result to the wait condition.
		final Object[] collected = {null};
		// Collects drivers 501 and 503; waiting for the callback makes sure the server holds both
		// before the picker lists them.
		RcxClientProtocol.CollectionOrCancel(new AQuery(app), Object.class, "1", "501,503", new HttpCallBackImplement<Object>() {
			@Override
			public void onSuccess(Object o) { collected[0] = o; }
		});
		waitFor(() -> collected[0] != null && text(reserve, R.id.get_on_address_text).equals("天安门广场"));
		reserve.findViewById(R.id.driver).performClick();
		assertEquals(app.getString(R.string.timeisnull), toast());
		pickTime(reserve.findViewById(R.id.reserveorder_get_on_time_frgm));
		// The exact time string the slot holds is reused for the busy order and compared with the
		// picker's extra.
		String time = ((OrderDateTime) reserve.getSupportFragmentManager().findFragmentById(R.id.reserveorder_get_on_time_frgm)).getCurrentDate();
		JsonObject busy = new JsonObject(); // driver 503 already drives someone at that time
		busy.addProperty("status", "2");
		busy.addProperty("driver_id", "503");
		busy.addProperty("book_time", time);
		// An order stored under id 900 for driver 503 at exactly this time, so the picker should
		// refuse him.
		server.orders().put("900", busy);

		Thread.sleep(1100); // the row ignores a second tap within a second
		reserve.findViewById(R.id.driver).performClick();
		Intent specify = shadowOf(app).getNextStartedActivity();
		assertEquals(time, specify.getStringExtra("book_time"));
		assertEquals("1041", specify.getStringExtra("rule_id"));
		Activity drivers = start(specify);
		final ListView free = (ListView) drivers.findViewById(R.id.specifyDriver);
		final ListView notFree = (ListView) drivers.findViewById(R.id.notOptional);
		waitFor(() -> free.getCount() == 1 && notFree.getCount() == 1);
		assertEquals("503", ((SelectDriver) notFree.getAdapter().getItem(0)).getDriver_id());
		// Tapping the free driver fills the form directly; the test hands back no result, yet the
		// driver label reads 王师傅.
		free.performItemClick(null, 0, 0);
		assertEquals("王师傅", text(reserve, R.id.driver_static));
		ViewGroup cars = (ViewGroup) reserve.findViewById(R.id.vehicle_model);
		assertEquals(1, cars.getChildCount()); // only the driver's car level
		assertEquals("舒适型", text(cars.getChildAt(0), R.id.car_type));

		reserve.findViewById(R.id.get_off_address_text).performClick();
		search("王府井步行街");
		waitFor(() -> text(reserve, R.id.get_off_address_text).equals("王府井步行街"));
		reserve.findViewById(R.id.submit).performClick();
		JsonObject order = tracked("ReserveOrderActivity");
		assertEquals("501", order.get("driver_id").getAsString());
		// The rule differs from the 1041 the picker was given, now that a driver is named.
		assertEquals("1042", order.get("rule_id").getAsString());
		assertEquals("1", order.get("nice_driver").getAsString());
	}
}
