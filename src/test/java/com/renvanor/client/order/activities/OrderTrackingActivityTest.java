/*
 * Runs the tracking screen through an accepted order's stages and its actions: the car moving to
 * the pick-up, the trip with its fare, the final charge, calling and leaving, a cancel by the
 * service, the route strategy, details, help, a new destination, sharing and rating. Each test
 * calls stages before tracking() opens the screen, then reads or changes the server's order
 * through the order helper. Polls that must move the car call carMoves on each pass, and the more
 * helper opens the actions popup and taps one row.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.google.gson.JsonObject;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MainActivity;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.MoveEvent;
import com.renvanor.client.order.view.TagFlowLayout;
import com.renvanor.client.share.WeiXinShareActivity;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** The running order on the tracking screen that the waiting screen opens once a driver accepted. */
public class OrderTrackingActivityTest extends TrackingScreens {

	/**
	 * Returns the server's live object for the screen's order, so a test can change it, as the
	 * cancel test does, or read what the screen sent.
	 */
	private JsonObject order(OrderTrackingActivity screen) {
		return server.orders().get(screen.getIntent().getStringExtra("UserOrder"));
	}

	/** The route lines on the screen's map (the map stand-in keeps them). */
	private static int lines(OrderTrackingActivity screen) throws Exception {
		// Counts the route lines by reading the map's private polylines list through reflection; a
		// count above zero means a route was drawn.
		AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
		Field lines = AMap.class.getDeclaredField("polylines");
		lines.setAccessible(true);
		return ((List<?>) lines.get(map)).size();
	}

	/** Taps an entry of the "more" menu (its list is built once the arrow turned). */
	private void more(OrderTrackingActivity screen, int entry) throws Exception {
		// The popup opens only after the arrow has turned, so the helper polls until the latest
		// popup shows before it taps the row at the given position.
		screen.findViewById(R.id.more_actions_ll).performClick();
		until(5, new Callable<Boolean>() {
			public Boolean call() { return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing(); }
		});
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.more_actions_list);
		list.performItemClick(null, entry, entry);
	}

	@Test
	public void theRideIsTrackedToItsEnd() throws Exception {
		// A balance of 500.00 lets the final charge come out of the account, which the wait_pay
		// check at the end relies on.
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		stages(2, 10, 6, 6);
		final OrderTrackingActivity first = tracking();
		final JsonObject order = order(first);
		JsonObject driver = order.getAsJsonObject("driver");
		// The name and the plate are joined by two spaces.
		assertEquals(driver.get("name").getAsString() + "  " + driver.get("car_number").getAsString(), text(first, R.id.driver_name));
		// on the way: the car-moving service moves the car marker towards the pick-up, along the route drawn
		until(20, new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the car one step, so the loop both drives the ride and waits
				// for it.
				carMoves();
				MoveEvent move = EventBus.getDefault().getStickyEvent(MoveEvent.class);
				// The move counts as done once the sticky event is a MOVE and the app's last
				// coordinate has taken its latitude.
				return move != null && move.action == MoveEvent.MOVE && GlobalConstants.lastCoordinate.getLatitude() == move.carLatitude;
			}
		});
		// A route to the pick-up is drawn while the car moves.
		assertTrue(lines(first) > 0);
		// rebuilt by the system meanwhile, the screen shows the car at once where it last moved (the move events are sticky)
		final OrderTrackingActivity screen = rebuilt();
		assertTrue(GlobalConstants.lastCoordinate.getLatitude() != 0);
		// at the pick-up the passenger's position goes up once
		until(20, new Callable<Boolean>() {
			public Boolean call() { carMoves(); return order.has("passenger_position"); }
		});
		// The passenger's latitude sent at the pick-up is expected as "39.9087".
		assertEquals("39.9087", order.getAsJsonObject("passenger_position").get("latitude").getAsString());
		// on the trip: fare so far, and the rating is offered
		until(20, new Callable<Boolean>() {
			public Boolean call() { carMoves(); return screen.findViewById(R.id.ll_order_info).getVisibility() == View.VISIBLE; }
		});
		// The fare so far starts with the yen sign U+00A5.
		assertTrue(text(screen, R.id.car_cost).startsWith("\u00a5"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_go_to_appraise).getVisibility());
		// finished: charged, and the order's page opens
		until(20, new Callable<Boolean>() {
			// The screen finishes itself once the order ends, then starts the order page.
			public Boolean call() { carMoves(); return screen.isFinishing(); }
		});
		Intent info = nextStarted(1000);
		assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
		// The order page gets the order id, status 9 and the OrderTracking action.
		assertEquals(order.get("order_id").getAsString(), info.getStringExtra("order_id"));
		assertEquals(9, info.getIntExtra("status", 0));
		assertEquals("OrderTracking", info.getStringExtra("action"));
		// The estimate is stored in hundredths, so the charged amount is it divided by 100, e.g.
		// 4350 gives 43.5.
		assertEquals(order.get("estimate_amount").getAsDouble() / 100, order.get("amount").getAsDouble(), 0.001);
		assertEquals(0, order.get("wait_pay").getAsDouble(), 0); // the balance covered it
	}

	@Test
	public void callTheDriver() throws Exception {
		stages(600, 0, 0, 0);
		OrderTrackingActivity screen = tracking();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0]; // CALL_PHONE not held: the dialer needs none
		screen.findViewById(R.id.call_driver).performClick();
		// The call asks for confirmation first; its positive button starts the dialer with the
		// driver's phone.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + order(screen).getAsJsonObject("driver").get("phone").getAsString(), dial.getDataString());
	}

	@Test
	public void leavingGoesBackToTheHomePage() throws Exception {
		stages(600, 0, 0, 0);
		OrderTrackingActivity screen = tracking();
		screen.findViewById(R.id.common_btn_exit).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Leaving both starts the home page and finishes the tracking screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anOrderCancelledMeanwhileEndsWithTheTimeoutDialog() throws Exception {
		stages(600, 0, 0, 0);
		final OrderTrackingActivity screen = tracking();
		// The screen is expected to notice the changed status by itself and show the timeout
		// dialog.
		order(screen).addProperty("status", "11"); // the service cancelled it
		until(10, new Callable<Boolean>() {
			public Boolean call() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null; }
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(PlaceOrderMapActivity.class.getName(), map.getComponent().getClassName());
		// As after a cancel from the waiting screen, the map reopens with THAW set.
		assertTrue(map.getBooleanExtra("THAW", false));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changeTheRouteStrategyOnTheTrip() throws Exception {
		stages(0, 0, 0, 600);
		final OrderTrackingActivity screen = tracking();
		until(10, new Callable<Boolean>() {
			// The navigation toggle shows only once the trip stage is reached.
			public Boolean call() { return screen.findViewById(R.id.btn_navigate).getVisibility() == View.VISIBLE; }
		});
		((CheckBox) screen.findViewById(R.id.btn_navigate)).setChecked(true);
		PopupWindow strategies = shadowOf(app).getLatestPopupWindow();
		// Choosing the fast strategy closes the popup and sends the new strategy, after which a
		// route is drawn again.
		strategies.getContentView().findViewById(R.id.fast_model).performClick();
		assertFalse(strategies.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception { return order(screen).has("navigate_model") && lines(screen) > 0; }
		});
		assertEquals("3", order(screen).get("navigate_model").getAsString());
		// The server receives "3" while the preference stored under navigate_model plus the order
		// id holds "0"; both values are expected.
		assertEquals("0", ShareFavors.getInstance().get("navigate_model" + order(screen).get("order_id").getAsString()));
	}

	@Test
	public void orderDetailsDuringTheTrip() throws Exception {
		stages(600, 0, 0, 0);
		OrderTrackingActivity screen = tracking();
		more(screen, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		// The details screen gets the whole order as a serialized UserOrderDto, not just its id.
		assertEquals(order(screen).get("order_id").getAsString(), ((UserOrderDto) open.getSerializableExtra("orderDetails")).getOrder_id());
		OrderDetailsActivity details = (OrderDetailsActivity) start(open);
		assertEquals("北京首都国际机场", text(details, R.id.order_get_off));
		assertEquals("立即用车", text(details, R.id.service_type));
		assertEquals("个人账户", text(details, R.id.order_type)); // the pay account, with its coupon row
		assertEquals(View.VISIBLE, details.findViewById(R.id.tr_coupon_name).getVisibility());
	}

	@Test
	public void askForHelpOnTheTrip() throws Exception {
		stages(0, 0, 0, 600);
		final OrderTrackingActivity screen = tracking();
		until(10, new Callable<Boolean>() {
			// Help is offered once the trip info shows.
			public Boolean call() { return screen.findViewById(R.id.ll_order_info).getVisibility() == View.VISIBLE; }
		});
		more(screen, 2); // details, share, emergency
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return order(screen).has("help"); }
		});
		// The help request carries the current position, here longitude 116.3975.
		assertEquals("116.3975", order(screen).getAsJsonObject("help").get("longitude").getAsString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.order_help).equals(toast()); }
		});
	}

	@Test
	public void changeTheDestination() throws Exception {
		stages(0, 0, 0, 600);
		final OrderTrackingActivity screen = tracking();
		AddressEvent to = new AddressEvent(); // as the address pickers post it
		to.setAddress("北京南站");
		to.setLat(39.8652);
		to.setLng(116.3787);
		// Posting the event on the default bus is enough for the screen to send the new
		// destination.
		EventBus.getDefault().post(to);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.add_address_success).equals(toast()); }
		});
		// The server stores the new address and its latitude as strings.
		assertEquals("北京南站", order(screen).get("to_address").getAsString());
		assertEquals("39.8652", order(screen).get("to_latitude").getAsString());
	}

	@Test
	public void shareTheTrip() throws Exception {
		stages(600, 0, 0, 0);
		final OrderTrackingActivity screen = tracking();
		String id = order(screen).get("order_id").getAsString();
		more(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_wei_xin).performClick();
		Intent weixin = nextStarted(3000);
		assertEquals(WeiXinShareActivity.class.getName(), weixin.getComponent().getClassName());
		// The WeChat link ends in source=1, while the SMS text below uses source=3 for the same
		// trip.
		assertEquals(server.url() + "/trip/" + id + "?source=1", ((OrderShareDto) weixin.getSerializableExtra("order_share")).getShare_url());
		// by SMS: asks for the permission first, then hands the text to the messaging app
		more(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_msg).performClick();
		// Without SEND_SMS the app shows a dialog titled with the missing-permission text, and the
		// test waits for that title.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
				return title != null && app.getString(R.string.no_send_msg_permission).equals(title.getText().toString());
			}
		});
		shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
		ResolveInfo sms = new ResolveInfo();
		sms.activityInfo = new ActivityInfo();
		sms.activityInfo.packageName = "com.android.mms";
		sms.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
		// Registering an app for text/plain ACTION_SEND gives the chooser a messaging app to
		// target.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sms);
		more(screen, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_msg).performClick();
		Intent chooser = nextStarted(3000);
		// The chooser wraps the real send Intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.mms", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/trip/" + id + "?source=3"));
	}

	@Test
	public void rateTheTripFromTheTrackingScreen() throws Exception {
		stages(0, 0, 0, 600);
		final OrderTrackingActivity screen = tracking();
		until(10, new Callable<Boolean>() {
			public Boolean call() { return screen.findViewById(R.id.bt_go_to_appraise).getVisibility() == View.VISIBLE; }
		});
		screen.findViewById(R.id.bt_go_to_appraise).performClick();
		final View form = screen.findViewById(R.id.order_track_frg_content);
		waitFor(new Callable<Boolean>() {
			// The rating form loads into the content frame asynchronously, so its views are
			// awaited.
			public Boolean call() { return form.findViewById(R.id.appraise_bar_big) != null; }
		});
		((RatingBar) form.findViewById(R.id.appraise_bar_big)).setRating(5);
		TagFlowLayout tags = (TagFlowLayout) form.findViewById(R.id.flow_view);
		assertEquals(3, tags.getChildCount()); // the good tags
		tags.getChildAt(1).performClick();
		form.findViewById(R.id.tv_say_appraise).performClick();
		Dialog say = ShadowDialog.getLatestDialog();
		((EditText) say.findViewById(R.id.edit_appraise)).setText("车很干净，司机很好");
		say.findViewById(R.id.positiveButton).performClick();
		assertFalse(say.isShowing());
		form.findViewById(R.id.bt_submit_appraise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.order_evaluate_success).equals(toast()); }
		});
		assertEquals(5, order(screen).get("grade").getAsInt());
		// Five stars with the second good tag store "12,", an id followed by a comma.
		assertEquals("12,", order(screen).get("star").getAsString());
		assertEquals("车很干净，司机很好", order(screen).get("comment").getAsString());
		// After submission the submit button is gone from the form.
		assertEquals(View.GONE, form.findViewById(R.id.bt_submit_appraise).getVisibility());
	}
}
