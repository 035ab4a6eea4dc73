/*
 * Drives cancelling a submitted order from the waiting screen through the reasons screen, then
 * checks the order the server stored. The reasons helper starts the given order Intent, taps
 * cancel, waits for the reason list and ticks its first row. Each test then commits: one goes
 * through the free-cancel hint back to the map, the other commits after the order timed out.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvanor.client.R;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Cancelling from the waiting screen, with reasons, the fee check and the cancel. */
public class CancelReasonActivityTest extends BookingScreens {

	/** The waiting screen's cancel, then the reasons screen with the first reason ticked. */
	private CancelReasonActivity reasons(Intent ordering) throws Exception {
		start(ordering).findViewById(R.id.order_cancel).performClick();
		CancelReasonActivity reasons = next(CancelReasonActivity.class, 5000);
		final ListView list = (ListView) reasons.findViewById(R.id.lv_cancel_reason);
		// The reasons arrive asynchronously, so the first row is tapped only once the list has a
		// row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() > 0; }
		});
		list.getAdapter().getView(0, null, list).performClick();
		assertTrue(reasons.findViewById(R.id.btn_commit_cancelreason).isEnabled());
		return reasons;
	}

	@Test
	public void firstCancelWhileWaitingIsFreeAndReopensTheMap() throws Exception {
		Intent ordering = submitted();
		reasons(ordering).findViewById(R.id.btn_commit_cancelreason).performClick();
		CancelOrderHintActivity hint = next(CancelOrderHintActivity.class, 5000);
		assertEquals(app.getString(R.string.cancel_order_free_one), text(hint, R.id.tv_hint));
		hint.findViewById(R.id.btn_confirm_cancel_hint).performClick();
		PlaceOrderMapActivity map = next(PlaceOrderMapActivity.class, 5000);
		assertTrue(map.getIntent().getBooleanExtra("THAW", false));
		assertEquals("北京首都国际机场", text(map, R.id.tv_getoffadd));
		JsonObject order = server.orders().get(ordering.getStringExtra("Order_id"));
		assertEquals("11", order.get("status").getAsString());
		// The cancel cause holds the ticked reason's id followed by a comma, here "1,".
		assertEquals("1,", order.get("cancel_cause").getAsString());
		// the map kept the trip: it books again as it is
		final PlaceOrderMapActivity again = map;
		// The map reopens with THAW set and keeps the trip, so submitting once the normal layout
		// shows books the same trip again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return again.findViewById(R.id.layout_normal).getVisibility() == android.view.View.VISIBLE; }
		});
		again.findViewById(R.id.layout_submit).performClick();
		assertEquals(OrderIngActivity.class.getName(), nextStarted(8000).getComponent().getClassName());
	}

	@Test
	public void anOrderThatTimedOutMeanwhileIsNotCancelledAgain() throws Exception {
		Intent ordering = submitted(GUANGZHOU, "广州塔");
		CancelReasonActivity reasons = reasons(ordering);
		Thread.sleep(4000); // no driver near: the order times out while the user picks reasons
		reasons.findViewById(R.id.btn_commit_cancelreason).performClick();
		Intent tracking = nextStarted(5000);
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
		// The status stays "12" rather than the "11" of a real cancel, so the commit did not
		// cancel an order that had already ended.
		assertEquals("12", server.orders().get(ordering.getStringExtra("Order_id")).get("status").getAsString());
	}
}
