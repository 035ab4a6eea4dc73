/*
 * Exercises the saved home, company and other addresses from the user centre, and the map and
 * keyword pickers that booking screens open for pickup and drop-off. setUp fixes the device
 * location through a system property, grants location permissions, seeds the preferences the
 * welcome screen would leave, and logs in. It then registers a Booking on EventBus so that
 * AddressEvent posts from pickers are caught, and tearDown undoes the registration and the
 * property. opens waits for the started screen's list to have rows before a test clicks in it, and
 * savedAddresses reopens the user centre to read back what was saved.
 */
package com.renvanor.client.seting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.AddressDto;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.seting.activities.ChooseAddressActivity;
import com.renvanor.client.seting.activities.PoiKeywordSearchActivity;
import com.renvanor.client.seting.beans.KeyWordsAddDto;
import com.renvanor.client.user.activities.UserMainActivity;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saved addresses from the user centre, and the pickup pickers as the booking screens open them. */
public class SavedAddressTest extends ServerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Stands in for a booking screen: keeps the AddressEvent a picker posts. */
	public static class Booking {
		/**
		 * The last event received, null until a picker posts one.
		 */
		public AddressEvent picked;

		/**
		 * The onEventMainThread name is EventBus's convention for delivery on the main thread,
		 * which is the looper the tests drive.
		 */
		public void onEventMainThread(AddressEvent event) {
			picked = event;
		}
	}

	/**
	 * JUnit builds a new test object for each test method, so each test gets a fresh Booking and a
	 * pick never leaks into the next test.
	 */
	private final Booking booking = new Booking();

	@Before
	public void setUp() {
		// Set before logIn and before any screen opens, and cleared in tearDown so later tests do
		// not see this location.
		System.setProperty("rcx.location", "39.9087,116.3975,北京市,010,北京市东城区东长安街");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShareFavors.getInstance().put("CTREATE_TYPE", "AMAP"); // as the welcome screen leaves them
		ShareFavors.getInstance().saveObjBySharedPreferences(new ServiceAllDto(), "service");
		logIn();
		// Registered after logIn and before any picker opens, so no AddressEvent posted by a
		// picker is missed.
		EventBus.getDefault().register(booking);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(booking);
		System.clearProperty("rcx.location");
	}

	/** The saved-address screen as the user centre opens it, once its addresses have come. */
	private Activity savedAddresses() throws Exception {
		// Each call opens a fresh user centre and saved-address screen. This is how tests read
		// back what a picker saved after it closed.
		open(new Intent(app, UserMainActivity.class)).findViewById(R.id.layout_commonAddress).performClick();
		return open(nextStarted(3000));
	}

	/** The screen a tap opens, once its list has rows. */
	private Activity opens(View tap) throws Exception {
		tap.performClick();
		Activity screen = open(nextStarted(3000));
		// Waiting for rows, not just for the start, lets callers click items without racing the
		// load.
		await(() -> rows(screen).getAdapter().getCount() > 0);
		return screen;
	}

	private static ListView rows(Activity screen) {
		return screen.findViewById(R.id.lv_address);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void homeSetOnTheMap() throws Exception {
		Activity map = opens(savedAddresses().findViewById(R.id.layout_edit_home));
		// 1001 is the ACT_TAG the home row passes to the map picker.
		assertEquals(1001, map.getIntent().getIntExtra("ACT_TAG", 0));
		// The first row's address is read before the click, so the later check compares against
		// exactly what the picker offered.
		String centre = ((AddressEvent) rows(map).getAdapter().getItem(0)).getAddress();
		shadowOf(rows(map)).performItemClick(0);
		await(map::isFinishing);
		// A new saved-address screen is opened to read the saved home back.
		Activity saved = savedAddresses();
		await(() -> centre.equals(text(saved, R.id.tv_home)));
	}

	@Test
	public void companyPickedFromTheSearchHistoryShowsOnceSaved() throws Exception {
		Activity saved = savedAddresses();
		Activity map = opens(saved.findViewById(R.id.layout_edit_company));
		Activity search = opens(map.findViewById(R.id.btn_serch));
		// The server already holds two history entries for this city before anything is picked.
		assertEquals(2, rows(search).getAdapter().getCount()); // Beijing's history
		String unset = text(saved, R.id.tv_company);
		// With the server unreachable, the pick fails. A generic error toast shows, the company
		// label keeps its old text and the search screen stays open.
		pointAtClosedPort();
		shadowOf(rows(search)).performItemClick(0);
		await(() -> app.getString(R.string.except_notice).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(unset, text(saved, R.id.tv_company)); // not saved, so not shown
		assertFalse(search.isFinishing());
		// Restoring the server URL lets the same row be picked again. This time the open saved
		// screen updates in place, and the search and map screens both close.
		pointAt(server.url());
		shadowOf(rows(search)).performItemClick(0);
		await(() -> "北京市丰台区永外大街车站路12号北京南站".equals(text(saved, R.id.tv_company)));
		await(search::isFinishing);
		await(map::isFinishing);
	}

	@Test
	public void otherAddressFoundByKeywordThenDeleted() throws Exception {
		Activity map = opens(savedAddresses().findViewById(R.id.common_text_right));
		Activity search = opens(map.findViewById(R.id.btn_serch));
		EditText keyword = search.findViewById(R.id.keywords);
		// A keyword of only spaces hides the result list instead of searching.
		keyword.setText("  ");
		await(() -> rows(search).getVisibility() == View.GONE); // an empty keyword finds nothing
		keyword.setText("北京站");
		await(() -> rows(search).getVisibility() == View.VISIBLE && rows(search).getAdapter().getCount() > 0);
		assertEquals("北京站", ((KeyWordsAddDto) rows(search).getAdapter().getItem(0)).getAddress());
		shadowOf(rows(search)).performItemClick(0);
		await(search::isFinishing);

		Activity saved = savedAddresses();
		ListView others = saved.findViewById(R.id.lv_commonly_address);
		await(() -> others.getAdapter() != null && others.getAdapter().getCount() == 1);
		assertEquals("北京站", ((AddressDto) others.getAdapter().getItem(0)).getName());
		// Building the row through the adapter reaches its swipe menu without a swipe gesture. The
		// menu is the row's second child, and its first child is the delete action.
		ViewGroup row = (ViewGroup) others.getAdapter().getView(0, null, others);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the swiped row's delete
		// The delete goes to the server and the list empties with no screen reopened.
		await(() -> others.getAdapter().getCount() == 0);
	}

	@Test
	public void pickupPickedOnTheMapForABooking() throws Exception {
		// Opens the map picker straight from an Intent as a booking would, with tag 1004 and a
		// centre in the same city as the location set in setUp.
		Intent pick = new Intent(app, ChooseAddressActivity.class).putExtra("ACT_TAG", 1004).putExtra("LAT", 39.90374)
				.putExtra("LNG", 116.397827).putExtra("CITY_CODE", "010").putExtra("CITY_NAME", "北京市");
		Activity map = open(pick);
		await(() -> rows(map).getAdapter().getCount() > 0);
		// Position 1 rather than 0 shows that the event carries the tapped row, not just the
		// first.
		shadowOf(rows(map)).performItemClick(1);
		// The post has already arrived when this line runs: booking.picked is read with no wait,
		// and the map is already finishing.
		assertEquals(1004, booking.picked.getType());
		assertEquals(((AddressEvent) rows(map).getAdapter().getItem(1)).getAddress(), booking.picked.getAddress());
		assertTrue(map.isFinishing());
	}

	@Test
	public void dropOffByKeywordForABookingOffersSavedAddressesFirst() throws Exception {
		// Saving a home first makes it a suggestion in the keyword picker below.
		Activity map = opens(savedAddresses().findViewById(R.id.layout_edit_home));
		shadowOf(rows(map)).performItemClick(0);
		await(map::isFinishing);

		// 1005 is the drop-off tag, passed with the same city code and name as the location.
		Intent pick = new Intent(app, PoiKeywordSearchActivity.class).putExtra("ACT_TAG", 1005)
				.putExtra("CITY_CODE", "010").putExtra("CITY_NAME", "北京市");
		Activity search = open(pick);
		await(() -> rows(search).getAdapter().getCount() == 3); // home, then two history entries
		// Type 1 marks the saved home row, which comes ahead of the two history rows.
		assertEquals(1, ((KeyWordsAddDto) rows(search).getAdapter().getItem(0)).getType());
		((EditText) search.findViewById(R.id.keywords)).setText("西站");
		await(() -> rows(search).getAdapter().getCount() == 1);
		shadowOf(rows(search)).performItemClick(0);
		await(() -> booking.picked != null);
		assertEquals(1005, booking.picked.getType());
		// The picked result reports choose type 2, together with the searched station as its
		// address.
		assertEquals(2, booking.picked.getChoose_type());
		assertEquals("北京西站", booking.picked.getAddress());
	}
}
