package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.order.services.CarMovingService;
import com.renvanor.client.order.services.OrderService;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The tracking screen as the waiting screen opens it once a driver accepted, bound to its order service. */
public abstract class TrackingScreens extends BookingScreens {
	protected ServiceController<OrderService> orderService;
	protected IntentServiceController<CarMovingService> carMoving;
	private ActivityController<OrderTrackingActivity> trackingScreen;

	@After
	public void stopServices() {
		if (trackingScreen != null && !trackingScreen.get().isDestroyed()) trackingScreen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the closing menu's arrow animation end
		if (orderService != null) orderService.destroy();
		if (carMoving != null) carMoving.destroy();
		EventBus.getDefault().removeAllStickyEvents();
	}

	/** How long (seconds) the stand-in trip stays accepted, on the way, at the pick-up and on the trip. */
	protected void stages(int accepted, int coming, int waiting, int riding) {
		JsonObject seconds = server.data().getAsJsonObject("trip_desk").getAsJsonObject("stage_seconds");
		seconds.addProperty("2", accepted);
		seconds.addProperty("3", coming);
		seconds.addProperty("4", waiting);
		seconds.addProperty("6", riding);
	}

	/** Opens the screen of the intent with OrderService bound to it, as Android binds the service it asks for. */
	protected OrderTrackingActivity track(Intent tracking) throws Exception {
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
		orderService = Robolectric.buildService(OrderService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OrderService.class),
				orderService.get().onBind(tracking));
		trackingScreen = Robolectric.buildActivity(OrderTrackingActivity.class, tracking).setup();
		final OrderTrackingActivity screen = trackingScreen.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return screen.findViewById(R.id.driver_bar).getVisibility() == View.VISIBLE && !text(screen, R.id.driver_name).isEmpty(); }
		});
		return screen;
	}

	/** The tracking screen rebuilt by the system (as after a configuration change). */
	protected OrderTrackingActivity rebuilt() {
		return trackingScreen.recreate().get();
	}

	/** A ride booked in Beijing, tracked from the moment the waiting screen hands it over. */
	protected OrderTrackingActivity tracking() throws Exception {
		start(submitted());
		return track(nextStarted(15000));
	}

	/** A ride booked in Beijing, taken by a driver and (the trip lasting no time) finished; its order id. */
	protected String finishedRide() throws Exception {
		stages(0, 0, 0, 0);
		Intent ordering = submitted();
		start(ordering);
		assertEquals(OrderTrackingActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
		return ordering.getStringExtra("Order_id");
	}

	/** The user centre's order list, once it shows the orders. */
	protected ListView myOrders(final int count) throws Exception {
		start(new Intent(app, UserMainActivity.class)).findViewById(R.id.layout_myorder).performClick();
		UserOrdersActivity orders = next(UserOrdersActivity.class, 1000);
		final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_user_orders)).mRefreshableView;
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return list.getCount() == count; }
		});
		return list;
	}

	private int starts;

	/** Hands the car-moving intents the app started to CarMovingService, as Android would deliver them; true when one started a move. */
	protected boolean carMoves() {
		boolean moves = false;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if ("com.carMoving.intentservice".equals(started.getAction())) {
				if (carMoving == null) carMoving = Robolectric.buildIntentService(CarMovingService.class).create();
				carMoving.get().onStartCommand(started, 0, ++starts);
				moves |= "start".equals(started.getStringExtra("method"));
			}
		}
		return moves;
	}

	/** Runs the app until done, at most the seconds given. */
	protected static void until(long seconds, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("not in " + seconds + " s");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
