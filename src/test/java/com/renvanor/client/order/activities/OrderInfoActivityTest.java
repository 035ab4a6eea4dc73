/*
 * Exercises the page of a finished ride opened from the order list: rating with tags and a
 * comment, collecting and releasing the driver, a complaint and the fare breakdown. The finished
 * helper creates the ride on the server, opens its row and waits until the driver's name has
 * loaded. It keeps the server's order object and the list in fields, which the tests use to check
 * what the server stored and to reopen the same row.
 */
package com.renvanor.client.order.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.view.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** A finished ride opened from the user centre's order list: rate, collect the driver, complain, the fare. */
public class OrderInfoActivityTest extends TrackingScreens {

	/**
	 * The server's live order object, read after each submit to see the fields the page sent.
	 */
	private JsonObject order;
	/**
	 * The user centre's order list; reopening its first row shows the page again with fresh server
	 * data.
	 */
	private ListView list;

	/** A finished ride, its row opened in the order list. */
	private OrderInfoActivity finished() throws Exception {
		order = server.orders().get(finishedRide());
		list = myOrders(1);
		list.performItemClick(null, 0, 0);
		final OrderInfoActivity info = next(OrderInfoActivity.class, 1000);
		// The page fills in asynchronously; an empty driver name means its data has not arrived
		// yet.
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return !text(info, R.id.driver_name).isEmpty(); }
		});
		return info;
	}

	/**
	 * Writes the comment and presses OK; when the text is refused the dialog stays open, so the
	 * same dialog can be filled again.
	 */
	private void say(Dialog dialog, String comment) {
		((EditText) dialog.findViewById(R.id.edit_appraise)).setText(comment);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void rateTheTripWithTagsAndAComment() throws Exception {
		final OrderInfoActivity info = finished();
		assertEquals(View.VISIBLE, info.findViewById(R.id.submit_appraise_wrapper).getVisibility());
		((RatingBar) info.findViewById(R.id.appraise_bar_big)).setRating(2);
		TagFlowLayout tags = (TagFlowLayout) info.findViewById(R.id.flow_view);
		assertEquals(3, tags.getChildCount()); // two stars: the bad tags
		tags.getChildAt(1).performClick();
		info.findViewById(R.id.tv_say_appraise).performClick();
		Dialog say = ShadowDialog.getLatestDialog();
		// Three characters are too few, so a toast appears and the dialog stays open.
		say(say, "绕路了");
		assertEquals(app.getString(R.string.get_appraise_edit_msg), toast());
		assertTrue(say.isShowing()); // 1-4 characters are refused
		say(say, "司机绕了很远的路");
		assertFalse(say.isShowing());
		info.findViewById(R.id.bt_submit_appraise).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.order_evaluate_success).equals(toast()); }
		});
		assertEquals(2, order.get("grade").getAsInt());
		// The ticked tag is sent as its id followed by a comma.
		assertEquals("22,", order.get("star").getAsString());
		assertEquals("司机绕了很远的路", order.get("comment").getAsString());
		assertEquals(View.GONE, info.findViewById(R.id.submit_appraise_wrapper).getVisibility());
		// back in the list, the row says rated
		info.findViewById(R.id.common_btn_exit).performClick();
		// The list row's grade is expected to become 1, not the two stars stored on the server.
		assertEquals(1, ((UserOrderDto) list.getItemAtPosition(0)).getGrade());
	}

	@Test
	public void collectAndUncollectTheDriver() throws Exception {
		OrderInfoActivity info = finished();
		View collect = info.findViewById(R.id.image_collection);
		collect.performClick();
		waitFor(new Callable<Boolean>() {
			// The confirm dialog appears after an asynchronous step, so the test waits for a
			// dialog that holds the confirm button.
			public Boolean call() { return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm) != null; }
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		assertTrue(collect.isSelected());
		assertEquals(app.getString(R.string.yi_shou_cang_driver), text(info, R.id.tv_hint_collection));
		// the driver is among the favourites: the order page shows it so when opened again
		list.performItemClick(null, 0, 0);
		final OrderInfoActivity again = next(OrderInfoActivity.class, 1000);
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return again.findViewById(R.id.image_collection).isSelected(); }
		});
		again.findViewById(R.id.image_collection).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return app.getString(R.string.collection_driver_jiechu).equals(toast()); }
		});
		assertFalse(again.findViewById(R.id.image_collection).isSelected());
	}

	@Test
	public void complainAboutTheTrip() throws Exception {
		OrderInfoActivity info = finished();
		info.findViewById(R.id.common_text_right).performClick();
		final ComplaintActivity complaint = next(ComplaintActivity.class, 1000);
		final ViewGroup reasons = (ViewGroup) complaint.findViewById(R.id.tagview);
		waitFor(new Callable<Boolean>() {
			// Three complaint reasons must arrive from the server before one can be tapped.
			public Boolean call() { return reasons.getChildCount() == 3; }
		});
		// Commit stays disabled until a reason is ticked.
		assertFalse(complaint.findViewById(R.id.btn_commit).isEnabled());
		reasons.getChildAt(0).performClick();
		((EditText) complaint.findViewById(R.id.edit_content)).setText("太慢");
		complaint.findViewById(R.id.btn_commit).performClick();
		assertEquals(app.getString(R.string.get_appraise_edit_msg), toast()); // 1-4 characters are refused
		((EditText) complaint.findViewById(R.id.edit_content)).setText("司机迟到了二十分钟");
		complaint.findViewById(R.id.btn_commit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return complaint.isFinishing(); }
		});
		// The ticked reason's id is stored after a leading comma.
		assertEquals(",3", order.get("complaint_id").getAsString());
		assertEquals("司机迟到了二十分钟", order.get("complaint_comment").getAsString());
		// opened again, it shows the complaint made
		info.findViewById(R.id.common_text_right).performClick();
		final ComplaintActivity made = next(ComplaintActivity.class, 1000);
		// Reopened, the screen shows the complaint already made instead of the empty form.
		assertEquals(View.VISIBLE, made.findViewById(R.id.layout_complainted).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return ((ViewGroup) made.findViewById(R.id.tagview_complainted)).getChildCount() == 1; }
		});
		assertEquals("司机迟到了二十分钟", text(made, R.id.tv_complaint_content));
	}

	@Test
	public void theFareBreakdown() throws Exception {
		OrderInfoActivity info = finished();
		info.findViewById(R.id.rl_order_expense).performClick();
		CostDetailsActivity cost = next(CostDetailsActivity.class, 1000);
		assertEquals("12.00" + app.getString(R.string.yuan), text(cost, R.id.tv_base_price));
		assertTrue(text(cost, R.id.tv_time_mileage), text(cost, R.id.tv_time_mileage).matches("Mileage: [\\d.]+ km, duration: [\\d.]+ min"));
		// The total is the server's amount with at most two decimals, e.g. 37.5 shows as "37.5"
		// and 40.0 as "40".
		assertEquals(new java.text.DecimalFormat("#.##").format(order.get("amount").getAsDouble()), text(cost, R.id.tv_all_price));
		cost.findViewById(R.id.common_text_right).performClick();
		Intent rule = shadowOf(app).getNextStartedActivity();
		assertEquals(MoWebActivity.class.getName(), rule.getComponent().getClassName());
		// The fare rules open in the web screen with tag 4 and the service and level ids of this
		// ride.
		assertEquals(4, rule.getIntExtra("webTag", 0));
		assertEquals("5", rule.getStringExtra("service_id"));
		assertEquals("1", rule.getStringExtra("level_id"));
	}
}
