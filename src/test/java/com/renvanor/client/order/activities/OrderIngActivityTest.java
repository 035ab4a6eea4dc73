/*
 * Follows the waiting screen after submission. A nearby driver accepting opens tracking, a failed
 * status check on cancel keeps the wait going, and an area with no driver ends in a timeout
 * dialog.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.renvanor.client.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Waiting for a driver after the order was sent from the map. */
public class OrderIngActivityTest extends BookingScreens {

	@Test
	public void aNearDriverAcceptsAndTrackingOpens() throws Exception {
		Intent ordering = submitted();
		start(ordering);
		// Acceptance happens asynchronously, so the next started screen is awaited with a long
		// limit.
		Intent tracking = nextStarted(15000);
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
		String id = ordering.getStringExtra("Order_id");
		// Tracking receives the order id under UserOrder, which the tracking tests use to find the
		// server's order.
		assertEquals(id, tracking.getStringExtra("UserOrder"));
		assertEquals("PlaceOrderMapActivity", tracking.getStringExtra("from_tag"));
		assertEquals("010", tracking.getStringExtra("city_code"));
		JsonObject order = server.orders().get(id);
		assertEquals("2", order.get("status").getAsString());
	}

	@Test
	public void aCancelWhoseStatusCheckFailsLeavesTheWaitGoingOn() throws Exception {
		Activity waiting = start(submitted());
		// With requests sent to a closed port, the status check behind the cancel fails; the
		// loading dialog is expected to close without leaving the screen.
		pointAtClosedPort();
		waiting.findViewById(R.id.order_cancel).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { return !loading.isShowing(); }
		});
		// Once requests go to the server again, the wait carries on to the driver's acceptance.
		pointAt(server.url());
		Intent tracking = nextStarted(15000);
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
	}

	@Test
	public void withNoDriverNearTheOrderTimesOut() throws Exception {
		final OrderIngActivity waiting = (OrderIngActivity) start(submitted(GUANGZHOU, "广州塔"));
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null; }
		});
		Dialog timeout = ShadowDialog.getLatestDialog();
		timeout.findViewById(R.id.positiveButton).performClick();
		assertTrue(waiting.isFinishing());
	}
}
