/*
 * Books rides from the map screen and checks what the server receives. Most tests open the map
 * with booking(), set a drop-off with dropOff, and submit with the submit helper, which expects
 * the waiting screen and returns the stored order. Other tests cover the checks that stop an order
 * (no drop-off, too little balance) and the fare rules dialog. They also cover the passenger,
 * coupon and pay-account pickers, each of which changes map fields that the submitted order then
 * carries.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.androidquery.AQuery;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.concurrent.Callable;

/** The map that the home page's "book a car" entry opens, and the pickers it opens. */
public class PlaceOrderMapActivityTest extends BookingScreens {

	/**
	 * Fails unless the waiting screen starts; the order is looked up by the Order_id the map
	 * passes to it.
	 */
	private JsonObject submit(PlaceOrderMapActivity map) throws Exception {
		map.findViewById(R.id.layout_submit).performClick();
		Intent ordering = nextStarted(8000);
		assertEquals(OrderIngActivity.class.getName(), ordering.getComponent().getClassName());
		return server.orders().get(ordering.getStringExtra("Order_id"));
	}

	/**
	 * Builds a poll for waitFor that is true once the view with the given id shows exactly that
	 * text.
	 */
	private Callable<Boolean> shows(final Activity screen, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() { return text.equals(text(screen, id)); }
		};
	}

	@Test
	public void bookARideNowWithTheChosenCarType() throws Exception {
		// Without this balance the submit ends in the recharge-or-card dialog that a later test
		// checks.
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		final PlaceOrderMapActivity map = booking();
		assertEquals("天安门广场", text(map, R.id.tv_getonadd));
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_normal).getVisibility());
		// a drag that brings 王府井步行街 under the centre makes it the pick-up
		View mapView = map.findViewById(R.id.map);
		CameraPosition camera = ((MapView) mapView).getMap().getCameraPosition();
		// Degrees of longitude per pixel at the camera's zoom, and the latitude span per pixel
		// scaled by the cosine of the latitude; at zoom 15 one pixel is 360 / (256 × 32768) ≈
		// 0.0000429 degrees of longitude.
		double perPixel = 360 / (256 * Math.pow(2, camera.zoom)), latPerPixel = perPixel * Math.cos(Math.toRadians(camera.target.latitude));
		// The offsets bring the target point under the centre: a target east of the camera gives a
		// negative x, dragging the map left.
		drag(mapView, (float) ((camera.target.longitude - 116.411040) / perPixel), (float) ((39.914070 - camera.target.latitude) / latPerPixel));
		waitFor(shows(map, R.id.tv_getonadd, "王府井步行街"));
		waitFor(new Callable<Boolean>() {
			// The car row is tapped only once the progress view is gone.
			public Boolean call() { return map.findViewById(R.id.progress).getVisibility() == View.GONE; }
		});
		HorizontalListView cars = (HorizontalListView) map.findViewById(R.id.horizon_listview);
		// Position 1 is the second car type, whose rule id is expected on the order as 1052.
		cars.performItemClick(null, 1, 1);
		dropOff(map, "北京首都国际机场");
		String price = text(map, R.id.tv_original_price);

		map.findViewById(R.id.layout_submit).performClick();
		Intent ordering = nextStarted(8000);
		assertEquals(OrderIngActivity.class.getName(), ordering.getComponent().getClassName());
		assertEquals("PlaceOrderMapActivity", ordering.getStringExtra("from_tag"));
		assertEquals("010", ordering.getStringExtra("city_code"));
		assertTrue(map.isFinishing());
		JsonObject order = server.orders().get(ordering.getStringExtra("Order_id"));
		assertEquals("1052", order.get("rule_id").getAsString());
		assertEquals("王府井步行街", order.get("from_address").getAsString());
		assertEquals("北京首都国际机场", order.get("to_address").getAsString());
		assertEquals("13800138000", order.get("passenger_phone").getAsString());
		// The estimate is stored in hundredths; divided by 100 and formatted with at most two
		// decimals, it must match the shown price, e.g. 8350 gives "￥83.5".
		assertEquals(price, "￥" + new DecimalFormat("#.##").format(order.get("estimate_amount").getAsInt() / 100f));
	}

	@Test
	public void anOrderWithoutDropOffIsNotSent() throws Exception {
		PlaceOrderMapActivity map = booking();
		map.findViewById(R.id.layout_submit).performClick();
		assertEquals(app.getString(R.string.getoffaddressisnull), toast());
		// No screen starts and the server gets no order.
		assertNull(nextStarted(1000));
		assertTrue(server.orders().isEmpty());
	}

	@Test
	public void aPersonalAccountShortOfMoneyIsOfferedRechargeOrCard() throws Exception {
		PlaceOrderMapActivity map = booking();
		dropOff(map, "北京首都国际机场");
		map.findViewById(R.id.layout_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton2) != null; }
		});
		// The dialog's second positive button opens the card screen, and still no order is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton2).performClick();
		assertEquals(com.renvanor.client.account.activities.CreditCardActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.orders().isEmpty());
	}

	@Test
	public void fareRulesOfTheChosenCar() throws Exception {
		PlaceOrderMapActivity map = booking();
		dropOff(map, "北京首都国际机场");
		map.findViewById(R.id.layout_amount).performClick();
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("12.00元", ((TextView) rules.findViewById(R.id.first_step_price)).getText().toString());
		assertTrue(((TextView) rules.findViewById(R.id.journey)).getText().toString().contains("25"));
		// The text resource has ** and ## placeholders, filled here with 3 and 10.
		assertEquals(app.getString(R.string.qibujia).replace("**", "3").replace("##", "10"),
				((TextView) rules.findViewById(R.id.step_free)).getText().toString());
		rules.findViewById(R.id.valuation_rule).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(MoWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(4, web.getIntExtra("webTag", 0));
		// The map asks for service id 105, where the finished-ride page asked for 5.
		assertEquals("105", web.getStringExtra("service_id"));
		assertEquals("1", web.getStringExtra("level_id"));
	}

	@Test
	public void chooseWhoRides() throws Exception {
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		final PlaceOrderMapActivity map = booking();
		map.findViewById(R.id.tv_username).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("13800138000", open.getStringExtra("passenger_phone"));
		Activity choose = start(open);
		((EditText) choose.findViewById(R.id.editTextName)).setText("王小明");
		((EditText) choose.findViewById(R.id.editTextPhone)).setText("1391234");
		choose.findViewById(R.id.common_text_right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.passenger_no_validate).equals(toast()); }
		});
		((EditText) choose.findViewById(R.id.editTextPhone)).setText("13912345678");
		choose.findViewById(R.id.common_text_right).performClick();
		waitFor(shows(map, R.id.tv_username, "王小明"));
		// A valid passenger closes the picker and shows the name on the map.
		assertTrue(choose.isFinishing());
		dropOff(map, "北京首都国际机场");
		JsonObject order = submit(map);
		assertEquals("13912345678", order.get("passenger_phone").getAsString());
		assertEquals("王小明", order.get("passenger_name").getAsString());

		// the passenger comes back in the history of the next choice
		final ListView history = (ListView) start(open).findViewById(R.id.listViewHistory);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { // the server's contacts replace the own row that shows first
				return history.getCount() > 0 && "13912345678".equals(
						((com.renvanor.client.order.beans.ContactsDto) history.getAdapter().getItem(0)).getPhone());
			}
		});
	}

	@Test
	public void pickOrDeclineACoupon() throws Exception {
		server.data().getAsJsonObject("profile").addProperty("amount", "500.00");
		final PlaceOrderMapActivity map = booking();
		// A one-element array lets the anonymous callback hand its result back to the test.
		final Object[] received = {null};
		// Receives a coupon for the account first, so the coupon list has a row to pick.
		RcxClientProtocol.getCouponReceiveTask(new AQuery(app), Object.class, "1", "1", new HttpCallBackImplement<Object>() {
			@Override
			public void onSuccess(Object o) { received[0] = o; }
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return received[0] != null; }
		});
		dropOff(map, "北京首都国际机场");
		final String full = text(map, R.id.tv_original_price);
		// Drops the leading currency sign to get the fare as a number.
		final float yuan = Float.parseFloat(full.substring(1));

		map.findViewById(R.id.layout_coupon).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		final ListView coupons = (ListView) start(open).findViewById(R.id.listViewPrivilege);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return coupons.getCount() > 0; }
		});
		coupons.performItemClick(null, 0, 0);
		// The coupon takes 10 off the shown price, e.g. ￥83.5 becomes ￥73.5, while the
		// discounted-price view keeps the full fare.
		waitFor(shows(map, R.id.tv_original_price, "￥" + new DecimalFormat("#.##").format(yuan - 10)));
		assertEquals(full, text(map, R.id.tv_discounted_price));
		assertEquals("10元", text(map, R.id.tv_coupon_value));

		// Declining restores the full fare and sends an empty coupon code.
		start(open).findViewById(R.id.buttonNoPrivilege).performClick();
		waitFor(shows(map, R.id.tv_original_price, full));
		assertEquals(app.getString(R.string.bushiyongyouhuiquan), text(map, R.id.tv_coupon));
		assertEquals("", submit(map).get("coupon_code").getAsString());
	}

	@Test
	public void payInTheCarWithoutMoneyOnTheAccount() throws Exception {
		JsonArray groups = JsonParser.parseString("[{\"id\": \"7\", \"name\": \"研发部\"}]").getAsJsonArray();
		server.data().getAsJsonObject("profile").getAsJsonObject("company").add("group_list", groups);
		final PlaceOrderMapActivity map = booking();
		waitFor(shows(map, R.id.tv_account, app.getString(R.string.personal_account)));
		map.findViewById(R.id.tv_account).performClick();
		Activity account = start(shadowOf(app).getNextStartedActivity());
		// The account list has one row more than the single group added above.
		assertEquals(1, ((ListView) account.findViewById(R.id.listViewAccount)).getAdapter().getCount() - 1);
		account.findViewById(R.id.container_dangmianfu_relative).performClick();
		assertEquals(View.VISIBLE, account.findViewById(R.id.current_icon_dangmianfu).getVisibility());
		account.findViewById(R.id.common_text_right).performClick();
		assertEquals(app.getString(R.string.dangmianfu), text(map, R.id.tv_account));
		Thread.sleep(1100); // the row ignores a second tap within a second
		map.findViewById(R.id.tv_account).performClick();
		account = start(shadowOf(app).getNextStartedActivity());
		// Reopened, the picker marks in-car payment and not the earlier choice.
		assertEquals(View.VISIBLE, account.findViewById(R.id.current_icon_dangmianfu).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.current_icon).getVisibility());
		dropOff(map, "北京首都国际机场");
		// In-car payment is sent as pay method "2".
		assertEquals("2", submit(map).get("pay_method").getAsString());
	}
}
