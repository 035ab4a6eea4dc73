/*
 * Drives the user centre's invoice screens against the test server that ServerTest provides, with
 * a logged-in user for every test. invoices() opens InvoiceMainActivity and waits for its quota,
 * and fillIn() goes on from there through the button to the fill-in screen. Each step reads the
 * intent a click started with nextStarted and builds it with open. Tests change server.data()
 * before opening a screen, and the history test creates its invoices through RcxClientProtocol
 * directly before paging through them.
 */
package com.renvanor.client.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.account.activities.InvoiceConfirmActivity;
import com.renvanor.client.account.activities.InvoiceSuccessActivity;
import com.renvanor.client.account.beans.InvoiceHistoryDto;
import com.renvanor.client.account.view.activity.InvoiceMainActivity;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The invoice jobs, each from the user centre's invoice screen. */
public class InvoiceTest extends ServerTest {

	/**
	 * Runs before each test, so every screen below is opened by a logged-in user.
	 */
	@Before
	public void logInFirst() {
		logIn();
	}

	/** InvoiceMainActivity as the user centre opens it, once its quota has come. */
	private Activity invoices() throws Exception {
		final Activity main = open(new Intent(RuntimeEnvironment.getApplication(), InvoiceMainActivity.class));
		// The quota comes back asynchronously, so tv_value is read only once it carries the ¥
		// prefix.
		await(() -> text(main, R.id.tv_value).startsWith("¥"));
		return main;
	}

	/** The fill-in screen that the invoice screen's button opens, once the type name has come. */
	private Activity fillIn() throws Exception {
		invoices().findViewById(R.id.btn_check).performClick();
		// The intent the button started is built here as a real screen.
		final Activity fill = open(nextStarted(3000));
		// tv_type stays empty until the invoice type name has loaded, so tests can compare it
		// right after this returns.
		await(() -> !text(fill, R.id.tv_type).isEmpty());
		return fill;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void quotaShown() throws Exception {
		// Expects the quota exactly as the test server's data gives it, prefixed with ¥ and kept
		// to two decimals.
		assertEquals("¥320.50", text(invoices(), R.id.tv_value));
	}

	@Test
	public void aQuotaOfOneYuanKeepsItsFigures() throws Exception {
		// The server's data is edited before the screen opens, so the screen loads the new quota;
		// "1.00" must keep its trailing zeros rather than show as ¥1.
		server.data().getAsJsonObject("invoice").addProperty("quota", "1.00");
		assertEquals("¥1.00", text(invoices(), R.id.tv_value));
	}

	@Test
	public void requestInvoiceLowersQuota() throws Exception {
		Activity fill = fillIn();
		assertEquals("客运服务费", text(fill, R.id.tv_type));
		// Fields are filled with setText, as if typed, and none of them is checked until btn_next
		// is tapped.
		type(fill, R.id.edit_value, "20.5");
		type(fill, R.id.edit_title, "Renvanor Ltd");
		type(fill, R.id.edit_addressee, "Li Lei");
		type(fill, R.id.edit_tel, "13800138000");
		type(fill, R.id.edit_address, "1 Nanjing Road");
		type(fill, R.id.edit_zipcode, "200000");
		// The area field opens a city picker whose result must be handed back to this screen.
		fill.findViewById(R.id.tv_area).performClick();
		Intent pick = nextStarted(3000);
		Activity city = open(pick);
		ListView cities = city.findViewById(R.id.city_list);
		shadowOf(cities).performItemClick(2);
		// The picker's result code and intent are delivered to the fill-in screen by hand, because
		// the two screens were built separately and nothing routes the result between them.
		shadowOf(fill).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("上海市", text(fill, R.id.tv_area));

		fill.findViewById(R.id.btn_next).performClick();
		Intent checked = nextStarted(5000);
		// Picking 上海市 makes the next screen receive its city code 310100.
		assertEquals("310100", checked.getStringExtra("city_choose_code"));
		Activity confirm = open(checked);
		assertEquals(InvoiceConfirmActivity.class, confirm.getClass());
		assertEquals("20.5元", text(confirm, R.id.tv_value));
		assertEquals("客运服务费", text(confirm, R.id.tv_type));
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals(InvoiceSuccessActivity.class, open(nextStarted(5000)).getClass());
		// The quota drops by the requested amount: 320.50 − 20.5 = 300.00.
		assertEquals("¥300.00", text(invoices(), R.id.tv_value));
	}

	@Test
	public void overQuotaOrNoTitleIsRefused() throws Exception {
		Activity fill = fillIn();
		// 320.51 is one fen above the 320.50 quota, so the amount check refuses it.
		type(fill, R.id.edit_value, "320.51");
		type(fill, R.id.edit_title, "Renvanor Ltd");
		fill.findViewById(R.id.btn_next).performClick();
		await(() -> ShadowToast.showedToast("发票金额超出可开额度"));
		// A value equal to the quota passes the amount check, so the refusal that follows can only
		// come from the empty title.
		type(fill, R.id.edit_value, "320.50");
		type(fill, R.id.edit_title, "");
		fill.findViewById(R.id.btn_next).performClick();
		await(() -> ShadowToast.showedToast("请填写发票抬头"));
		// Neither refused attempt may have started another screen.
		assertNull(nextStarted(300));
	}

	@Test
	public void historyPagesRefreshesAndOpensOne() throws Exception {
		// Eleven invoices, titled T1 to T11, are one more than the ten rows the first page shows,
		// so loading more adds exactly one row.
		for (int i = 1; i <= 11; i++) {
			// A one-element array lets the anonymous callback flag completion, since the local it
			// captures must be effectively final.
			final boolean[] done = {false};
			RcxClientProtocol.commitInvoice_(new AQuery(RuntimeEnvironment.getApplication()), Object.class, "1000", "T" + i, "1",
					"Li Lei", "13800138000", "310100", "1 Nanjing Road", "200000", "1", "", new HttpCallBackImplement<Object>() {
						@Override
						public void onSuccess(Object result) {
							done[0] = true;
						}
					});
			// Each commit is awaited before the next one is sent, so the invoices are created in
			// the order T1 to T11.
			await(() -> done[0]);
		}
		invoices().findViewById(R.id.common_text_right).performClick();
		final Activity history = open(nextStarted(3000));
		final PullToRefreshListView pull = history.findViewById(R.id.lv_invoice_history);
		// The inner ListView, rather than the pull-to-refresh wrapper, holds the rows and their
		// count.
		final ListView list = pull.mRefreshableView;
		await(() -> list.getCount() == 10);
		// The last row is selected and the looper idled so that the list sits at its bottom before
		// the upward drag asks for the next page.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, -400);
		await(() -> list.getCount() == 11);
		// Row 10, the one the second page added, is T1, so the history lists the newest invoices
		// first.
		assertEquals("T1", ((InvoiceHistoryDto) list.getItemAtPosition(10)).getTitle());
		// Back at the top, a downward drag refreshes, and the list returns to a single page of ten
		// rows.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, 400);
		await(() -> list.getCount() == 10);
		// The row view is built straight from the adapter to read its status text.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Sent", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		// Row 0 is the newest invoice, T11, and tapping it opens that invoice's detail screen.
		shadowOf(list).performItemClick(0);
		Activity one = open(nextStarted(3000));
		assertEquals("T11", text(one, R.id.tv_title));
		assertEquals("Sent", text(one, R.id.tv_status));
		assertEquals("SF1000000011", text(one, R.id.tv_number));
		assertEquals("10.00元", text(one, R.id.tv_value));
	}

}
