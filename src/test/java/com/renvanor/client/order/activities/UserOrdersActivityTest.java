/*
 * Tests the user centre's order list and the home page's running-order list against orders held on
 * the server. One ride is booked and held in the accepted stage, and eleven finished orders are
 * added directly on the server, so the list needs a second page. The list is paged by dragging up,
 * filtered to unrated orders and refreshed by dragging down. Taps open tracking for the running
 * order and details for finished ones. The home page's list is checked both with nothing running
 * and with the running ride.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.common.activities.MainActivity;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.UserOrderDto;

import org.junit.Test;

import java.util.concurrent.Callable;

import standin.server.PayDesk;

/** My orders from the user centre, and the running orders from the home page. */
public class UserOrdersActivityTest extends TrackingScreens {

	/** A ride booked in Beijing that a driver took and is on its way; its order id. */
	private String runningRide() throws Exception {
		// Stays accepted for 600 seconds with every later stage at zero, so the ride remains
		// accepted for the whole test.
		stages(600, 0, 0, 0);
		Intent ordering = submitted();
		start(ordering);
		// The waiting screen hands over to tracking only once a driver accepted, so this start
		// confirms the ride was taken.
		assertEquals(OrderTrackingActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
		return ordering.getStringExtra("Order_id");
	}

	/**
	 * A wait condition on the list's row count, built fresh for each expected count.
	 */
	private static Callable<Boolean> counts(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() { return list.getCount() == count; }
		};
	}

	@Test
	public void myOrdersPageByPageFilteredAndOpened() throws Exception {
		String running = runningRide();
		// The stored token ties the finished orders to the logged-in user.
		String token = ShareFavors.getInstance().getDecrypt("user_token");
		String[] done = new String[11];
		for (int i = 0; i < done.length; i++) {
			// Each call adds a finished order at 23.50; with the running ride that makes twelve,
			// more than the first page's ten rows.
			done[i] = PayDesk.finishedOrder(server, token, "23.50");
		}
		// Only the oldest finished order is rated, so the unrated filter later leaves it out.
		server.orders().get(done[0]).addProperty("grade", 5);
		// myOrders opens the list from the user centre and waits for the ten rows of the first
		// page.
		final ListView list = myOrders(10);
		UserOrdersActivity orders = (UserOrdersActivity) list.getContext();
		assertEquals(done[10], ((UserOrderDto) list.getItemAtPosition(0)).getOrder_id()); // newest first
		// the next page when pulled up: the running order last
		list.setSelection(9);
		// Idles so the selection of the last row settles before the pull-up.
		shadowOf(Looper.getMainLooper()).idle();
		// The drag goes to the list's parent, the pull-to-refresh view; -400 pulls up to load the
		// next page, and 400 later pulls down to refresh.
		drag((android.view.View) list.getParent(), -400);
		waitFor(counts(list, 12));
		// Twelve rows now, with the running order last at position 11 showing the assigned status.
		assertEquals(running, ((UserOrderDto) list.getItemAtPosition(11)).getOrder_id());
		assertEquals(app.getString(R.string.order_status_assign),
				((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.tv_order_status)).getText().toString());
		list.performItemClick(null, 11, 11);
		Intent tracking = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
		assertEquals(running, tracking.getStringExtra("UserOrder"));
		// The tracking intent carries the order id and ACT_TAG 1, as it does from the home page's
		// list.
		assertEquals("1", tracking.getStringExtra("ACT_TAG"));
		// Row 1 is done[9], the second newest; its detail intent carries that index and status 9.
		list.performItemClick(null, 1, 1);
		Intent info = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(done[9], info.getStringExtra("order_id"));
		assertEquals(1, info.getIntExtra("order_index", -1));
		assertEquals(9, info.getIntExtra("status", 0));
		// the not-rated ones only
		orders.findViewById(R.id.common_text_right).performClick();
		// Lets the filter panel opened by the title's right button finish appearing before its
		// grid is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		GridView types = (GridView) orders.findViewById(R.id.order_type);
		types.performItemClick(null, 2, 2);
		waitFor(counts(list, 10));
		// done[9] is still second once the filter leaves ten rows.
		assertEquals(done[9], ((UserOrderDto) list.getItemAtPosition(1)).getOrder_id());
		// pulled down, it shows what changed meanwhile
		server.orders().get(done[10]).addProperty("grade", 4);
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag((android.view.View) list.getParent(), 400);
		// After the pull-down, one row fewer: done[10] is now rated and drops out.
		waitFor(counts(list, 9));
	}

	@Test
	public void noRunningOrdersLeavesTheEmptyList() throws Exception {
		// Logged in with no booking, so the underway list has nothing to show.
		logIn();
		start(new Intent(app, MainActivity.class)).findViewById(R.id.main_underway).performClick();
		final UnderwayOrderListActivity underway = next(UnderwayOrderListActivity.class, 1000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return underway.findViewById(R.id.fr_empty_underwayList).getVisibility() == View.VISIBLE; }
		});
		// An empty list keeps the screen open instead of finishing it.
		assertFalse(underway.isFinishing());
	}

	@Test
	public void runningOrdersFromTheHomePage() throws Exception {
		String running = runningRide();
		start(new Intent(app, MainActivity.class)).findViewById(R.id.main_underway).performClick();
		UnderwayOrderListActivity underway = next(UnderwayOrderListActivity.class, 1000);
		final ListView list = ((com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView)
				underway.findViewById(R.id.listView_UnderwayOrder)).mRefreshableView;
		waitFor(counts(list, 1));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.order_status_assign), ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
		// The ride was booked for the user, so the row names the ben_ren string.
		assertEquals(app.getString(R.string.ben_ren), ((TextView) row.findViewById(R.id.tv_user_name_underwaylist)).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent tracking = nextStarted(1000);
		assertEquals(running, tracking.getStringExtra("UserOrder"));
		assertEquals("1", tracking.getStringExtra("ACT_TAG"));
		// track binds OrderService to the intent and waits for the driver bar; the call button's
		// tag must then hold the phone of the driver the server assigned.
		OrderTrackingActivity screen = track(tracking);
		assertEquals(server.orders().get(running).getAsJsonObject("driver").get("phone").getAsString(),
				screen.findViewById(R.id.call_driver).getTag());
	}
}
