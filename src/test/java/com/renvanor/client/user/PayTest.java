/*
 * Drives payment flows against the server's pay desk: recharging with each pay method, the account
 * picker's top-up, vouchers, paged recharge history, order debts paid from the order list, order
 * info or the wait-pay screen, and binding and unbinding a credit card. Each test registers the
 * instance on EventBus, so PaySuccessEvent posts collect in events. The static helpers wrap
 * lookups, clicks and waits. opens asserts the started screen's class before building it. settle
 * idles the main looper while real time passes, for network replies no view reflects. returnResult
 * hands one activity's result to the screen that started it. PayDesk calls record orders and
 * payments on the server directly, standing for outside payment backends.
 */
package com.renvanor.client.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.AccountActivity;
import com.renvanor.client.order.activities.OrderInfoActivity;
import com.renvanor.client.order.activities.UserOrdersActivity;
import com.renvanor.client.order.activities.WaitPayActivity;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.event.PaySuccessEvent;
import com.renvanor.client.order.view.RechargeDialog;
import com.renvanor.client.user.activities.BindCreditActivity;
import com.renvanor.client.user.activities.BindCreditPhotoActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.user.activities.RechargeHistoryActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.user.activities.VoucherExchangeActivity;
import com.renvanor.client.user.activities.WebPayActivity;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.RechargeHistoryDto;
import com.renvanor.client.wxapi.WXPayEntryActivity;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import standin.server.PayDesk;

/** Recharge, debts, vouchers, history, what an order owes, the credit card. */
public class PayTest extends ServerTest {
	/**
	 * Filled by onEvent; in this file only the WeChat test reads it.
	 */
	final List<Object> events = new ArrayList<Object>();

	@Before
	public void listen() {
		EventBus.getDefault().register(this);
	}

	@After
	public void unlisten() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this handler by its onEvent name and its PaySuccessEvent parameter.
	 */
	public void onEvent(PaySuccessEvent e) {
		events.add(e);
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Appends the currency unit string, so yuan("50") matches a label reading 50 followed by that
	 * unit.
	 */
	static String yuan(String amount) {
		return amount + string(R.string.yuan);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Runs the app a while (network in real time), for answers nothing on screen waits for. */
	static void settle(long millis) throws Exception {
		// Sleeps in 10 ms steps and idles after each one, so callbacks that network threads post
		// to the main looper run. The loop lasts at least millis of wall time.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks the view and opens the screen that it starts, which must be the one named. */
	static Activity opens(Activity from, int id, Class<?> screen) throws Exception {
		click(from, id);
		Intent started = nextStarted(3000);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(started);
	}

	static Activity userCentre() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class));
	}

	/** The pay-method list once the server's methods are in it. */
	static ListView methods(Activity a) throws Exception {
		ListView methods = a.findViewById(R.id.pay_method_list_view);
		// Waits for exactly four methods, the count these tests' server data yields.
		await(() -> methods.getAdapter().getCount() == 4);
		return methods;
	}

	static void pick(ListView list, int position) {
		// Builds the row view so the click listener receives a real view for that position, with
		// the position also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A WebPayActivity page that finished loading, as the WebView reports it. */
	static void pageLoaded(Activity webPay) {
		WebView web = webPay.findViewById(R.id.mo_webView);
		// A 100 percent progress report tells the screen the page loaded. Advancing the main
		// looper's clock 2100 ms then runs anything scheduled that long after loading.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	/** A recharge delivered to the screen that asked for it. */
	static void returnResult(Activity from, Intent request, Activity to) {
		// Robolectric does not deliver results between activities by itself. This feeds the
		// finished screen's result code and Intent into the launcher's onActivityResult for
		// request.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void rechargeOffersServerAmountsAndEachPayMethodEndsUnpaid() throws Exception {
		logIn();
		ShareFavors.share.edit().remove("select_amount_list").commit(); // stored again once the server's amounts have come
		Activity recharge = opens(userCentre(), R.id.layout_recharge, RechargeActivity.class);
		ListView methods = methods(recharge);
		// For a fresh user the default selection is 50 and the balance is 0.00.
		await(() -> ShareFavors.getInstance().getObjBySharedPreferences("select_amount_list") != null
				&& text(recharge, R.id.tv_selecte_amount).equals(yuan("50")) && text(recharge, R.id.tv_can_use_amount).equals(yuan("0.00")));
		click(recharge, R.id.rl_amount);
		Dialog picker = ShadowDialog.getLatestDialog();
		((com.renvanor.client.order.view.WheelView) picker.findViewById(R.id.wheel_content)).setCurrentItem(2);
		// Wheel item 2 is the third amount, 200, which shows once confirmed.
		picker.findViewById(R.id.positiveButton).performClick();
		assertEquals(yuan("200"), text(recharge, R.id.tv_selecte_amount));
		// Row 3 of the method list is PayPal.
		assertEquals(string(R.string.pay_pay_pal), ((TextView) methods.getAdapter().getView(3, null, methods).findViewById(R.id.content)).getText().toString());

		// No method was picked yet, so this confirm uses the default one.
		click(recharge, R.id.btn_confirm_pay); // WeChat: not on this phone
		awaitToast(string(R.string.wei_xin_toast_uninstalled));
		pick(methods, 1);
		click(recharge, R.id.btn_confirm_pay); // Alipay answers cancelled
		awaitToast(string(R.string.pay_cancel));
		pick(methods, 2);
		click(recharge, R.id.btn_confirm_pay); // UnionPay: plug-in missing, offers its download
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The negative button of the plug-in dialog starts a view Intent to the plug-in download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent download = nextStarted(1000);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().contains("securepayplugin"));
		pick(methods, 3);
		click(recharge, R.id.btn_confirm_pay); // PayPal: the server's page takes no payment
		Intent page = nextStarted(3000);
		assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(server.url() + "/paypal/"));
		Activity webPay = open(page);
		// settle and pageLoaded give the page's payment check time to answer. With nothing paid,
		// the web screen stays open and the balance is unchanged.
		settle(500);
		pageLoaded(webPay);
		settle(500);
		assertFalse(webPay.isFinishing());
		assertEquals(yuan("0.00"), text(recharge, R.id.tv_can_use_amount));
	}

	@Test
	public void accountPickerTopUpShowsBalanceLockedAmountAndReturnsIt() throws Exception {
		// A locked amount of 30 in the profile must show in its own row on the recharge screen.
		server.data().getAsJsonObject("profile").addProperty("lock_amount", 30);
		String token = logIn();
		// The cached login handed to the account picker shows 0.00. The 120 paid on the server
		// must replace it once the recharge screen returns.
		Dlogin cached = new Dlogin();
		cached.setAmount("0.00");
		cached.setCredit_card_no("0");
		cached.setPay_method("1");
		Activity account = open(new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("UserInfo", cached));
		// Recorded after the picker opens but before the recharge screen loads, so the recharge
		// screen must fetch the new balance itself.
		PayDesk.paid(server, token, "支付宝", "120", null);
		click(account, R.id.pay);
		Intent request = nextStarted(3000);
		// The request carries action need_close, and its result is delivered by hand below.
		assertEquals("need_close", request.getStringExtra("action"));
		Activity recharge = open(request);
		await(() -> text(recharge, R.id.tv_can_use_amount).equals(yuan("120.00")));
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.rl_lock_amount).getVisibility());
		assertEquals(yuan("30"), text(recharge, R.id.tv_lock_amount));
		// Leaving through the exit button still returns a result that refreshes the picker's
		// amount.
		click(recharge, R.id.common_btn_exit);
		returnResult(recharge, request, account);
		// The picker writes the amount as ¥ followed by two decimals.
		assertEquals("¥120.00", text(account, R.id.amount));
	}

	@Test
	public void voucherIsRedeemedOnceAndExpiredOrUnknownCodesAreRefused() throws Exception {
		logIn();
		Activity recharge = open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		click(recharge, R.id.common_text_right);
		Intent request = nextStarted(3000);
		Activity voucher = open(request);
		// Each refused code pairs with the toast it must show. The used and expired codes use
		// string resources, while the unknown one shows a literal message.
		String[][] refused = {{"RV20USED", string(R.string.voucher_used)}, {"RV30OLD", string(R.string.voucher_old)}, {"NOSUCH1", "兑换码不存在"}};
		for (String[] code : refused) {
			type(voucher, R.id.et_voucher_code, code[0]);
			click(voucher, R.id.btn_exchange_voucher);
			awaitToast(code[1]);
		}
		type(voucher, R.id.et_voucher_code, "RV50GIFT");
		click(voucher, R.id.btn_exchange_voucher);
		// A valid code shows a dialog. Its positive button finishes the screen with Voucher set to
		// success.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(voucher.isFinishing());
		assertEquals("success", shadowOf(voucher).getResultIntent().getStringExtra("Voucher"));
		returnResult(voucher, request, recharge);
		Activity again = open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class));
		// A new recharge screen reads back the 50.00 the voucher credited.
		await(() -> text(again, R.id.tv_can_use_amount).equals(yuan("50.00")));
		// Redeeming the same code a second time is refused as already used.
		Activity second = opens(again, R.id.common_text_right, VoucherExchangeActivity.class);
		type(second, R.id.et_voucher_code, "RV50GIFT");
		click(second, R.id.btn_exchange_voucher);
		awaitToast(string(R.string.voucher_used));
	}

	@Test
	public void rechargeHistoryPagesTenAtATime() throws Exception {
		String token = logIn();
		// Twelve recharges of 1 through 12 are recorded. History lists the newest first, so row 0
		// shows 12.00 and the first page holds ten rows.
		for (int i = 1; i <= 12; i++) {
			PayDesk.paid(server, token, "支付宝", String.valueOf(i), null);
		}
		Activity history = opens(open(new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)),
				R.id.recharge_history, RechargeHistoryActivity.class);
		PullToRefreshListView pull = history.findViewById(R.id.lv_recharge_history);
		ListView list = pull.mRefreshableView;
		await(() -> list.getCount() == 10);
		TextView amount = list.getAdapter().getView(0, null, list).findViewById(R.id.recharge_amount);
		assertEquals("12.00", amount.getText().toString());
		// Scrolling to the last loaded row and dragging up 400 pixels loads the next page. That
		// brings the count to 12, with the 1.00 recharge last.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, -400);
		await(() -> list.getCount() == 12);
		assertEquals(1.0, ((RechargeHistoryDto) list.getItemAtPosition(11)).getAmount(), 0);
	}


	@Test
	public void orderListDebtIsPaidThroughTheRechargeDialog() throws Exception {
		// Five method ids go in and four rows must come out in the dialog below.
		server.data().getAsJsonObject("pay_desk").add("pay_methods", new com.google.gson.Gson().toJsonTree(new int[] {12, 5, 3, 4, 11})); // 5: no name in this list
		String token = logIn();
		// An order finished with 23.50 owed, so its list row has a wait-pay part.
		String orderId = PayDesk.finishedOrder(server, token, "23.50");
		Activity orders = opens(userCentre(), R.id.layout_myorder, UserOrdersActivity.class);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_user_orders)).mRefreshableView;
		await(() -> list.getCount() == 1);
		settle(300); // the pay methods
		// Builds row 0 fresh and clicks its wait-pay part, which shows a RechargeDialog.
		list.getAdapter().getView(0, null, list).findViewById(R.id.wait_pay_wrapper).performClick();
		RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
		assertEquals(4, dialog.lv_recharge_method.getCount());
		pick(dialog.lv_recharge_method, 1); // Alipay answers cancelled
		awaitToast(string(R.string.pay_cancel));
		// Tapping the debt again opens a new dialog for the PayPal attempt.
		list.getAdapter().getView(0, null, list).findViewById(R.id.wait_pay_wrapper).performClick();
		pick(((RechargeDialog) ShadowDialog.getLatestDialog()).lv_recharge_method, 3); // PayPal
		Intent request = nextStarted(3000);
		assertEquals(WebPayActivity.class.getName(), request.getComponent().getClassName());
		Activity webPay = open(request);
		settle(500);
		pageLoaded(webPay);
		settle(500);
		assertFalse(webPay.isFinishing()); // the page took no payment
		PayDesk.paid(server, token, "PayPal", "23.50", orderId); // until the test confirms one
		// Another load report now finds the payment and finishes the web screen. Its result makes
		// the list toast success and reload the order with nothing owed.
		pageLoaded(webPay);
		await(() -> webPay.isFinishing());
		returnResult(webPay, request, orders);
		awaitToast(string(R.string.pay_success));
		await(() -> ((UserOrderDto) list.getItemAtPosition(0)).getWait_pay() == 0);
	}

	@Test
	public void finishedOrderWithDebtOffersPaymentOrACard() throws Exception {
		String token = logIn();
		String orderId = PayDesk.finishedOrder(server, token, "23.50");
		// Status 9 with action OrderTracking makes the info screen show the debt dialog as it
		// opens.
		open(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
				.putExtra("order_id", orderId).putExtra("status", 9).putExtra("action", "OrderTracking"));
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.moreButton) != null);
		Dialog amountLess = ShadowDialog.getLatestDialog();
		// The dialog writes 23.50 as ¥23.5, with the trailing zero dropped.
		assertEquals("¥23.5", ((TextView) amountLess.findViewById(R.id.message)).getText().toString());
		// The more button opens the card screen while the dialog stays. The positive button then
		// opens the pay method dialog.
		amountLess.findViewById(R.id.moreButton).performClick();
		assertEquals(CreditCardActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
		amountLess.findViewById(R.id.positiveButton).performClick();
		RechargeDialog dialog = (RechargeDialog) ShadowDialog.getLatestDialog();
		await(() -> dialog.lv_recharge_method.getCount() == 4);
		pick(dialog.lv_recharge_method, 1); // Alipay answers cancelled
		awaitToast(string(R.string.pay_cancel));
		// A cancelled payment leaves the debt dialog showing.
		assertTrue(amountLess.isShowing());
	}

	@Test
	public void waitPayScreensMoveOnWhenWeChatReportsPaid() throws Exception {
		server.data().getAsJsonObject("profile").addProperty("recharge_status", "0");
		String token = logIn();
		ShareFavors.getInstance().put("recharge_status", "0");
		String orderId = PayDesk.finishedOrder(server, token, "23.50");
		Activity waitPay = open(new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class)
				.putExtra("waitPayMoney", "23.5").putExtra("OrderId", orderId));
		pick(methods(waitPay), 1);
		click(waitPay, R.id.btn_confirm_pay); // Alipay answers cancelled
		awaitToast(string(R.string.pay_cancel));
		// otherPay opens the recharge screen in debt mode: a debt title, the owed amount as the
		// balance and as the selection, and history hidden.
		Activity recharge = opens(waitPay, R.id.otherPay, RechargeActivity.class);
		await(() -> text(recharge, R.id.tv_can_use_amount).equals(yuan("23.50")));
		assertEquals(string(R.string.pay_qiankuan), text(recharge, R.id.common_text_title));
		assertEquals(string(R.string.debt_account), text(recharge, R.id.tv_can_use_amount_title));
		assertEquals(yuan("23.5"), text(recharge, R.id.tv_selecte_amount));
		assertEquals(View.GONE, recharge.findViewById(R.id.recharge_history).getVisibility());

		PayDesk.paid(server, token, "微信支付", "23.50", null); // WeChat paid, as its backend tells the server
		// Building WXPayEntryActivity with errCode 0 reports success as WeChat's callback would.
		// The recharge screen is finishing at once, the wait-pay screen follows, and a
		// PaySuccessEvent arrives.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
		assertTrue(recharge.isFinishing());
		await(() -> waitPay.isFinishing());
		assertFalse(events.isEmpty());
	}

	@Test
	public void aFifteenDigitCardShowsItsEnds() throws Exception {
		// A 15-digit number still shows its first four digits with a trailing space and its last
		// four with a leading space.
		server.data().getAsJsonObject("profile").addProperty("credit_card_no", "378282246310005");
		logIn();
		userCentre().findViewById(R.id.layout_credit).performClick();
		// Built straight from the started Intent with setup, so the screen runs its full start-up
		// before the wait.
		Activity card = Robolectric.buildActivity(CreditCardActivity.class, nextStarted(3000)).setup().get();
		await(() -> card.findViewById(R.id.layout_have_card).getVisibility() == View.VISIBLE);
		assertEquals("3782 ", text(card, R.id.card_start));
		assertEquals(" 0005", text(card, R.id.card_end));
	}

	@Test
	public void creditCardIsScannedBoundWithItsSmsCodeAndUnbound() throws Exception {
		logIn();
		userCentre().findViewById(R.id.layout_credit).performClick();
		Intent intent = nextStarted(3000);
		// The controller is kept so the card screen can be paused and resumed after binding.
		ActivityController<CreditCardActivity> cards = Robolectric.buildActivity(CreditCardActivity.class, intent).setup();
		Activity card = cards.get();
		await(() -> card.findViewById(R.id.layout_no_card).getVisibility() == View.VISIBLE);
		click(card, R.id.tv_rule);
		assertEquals(2, nextStarted(1000).getIntExtra("webTag", 0)); // the card rules page
		Activity photo = opens(card, R.id.layout_bind, BindCreditPhotoActivity.class);
		click(photo, R.id.id_btn_getcode_bindcredit);
		Intent scan = nextStarted(1000);
		assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
		// Hands back a scan result as card.io would. The number must show grouped in fours.
		shadowOf(photo).receiveResult(scan, CardIOActivity.RESULT_CARD_INFO,
				new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 12, 2030, "123", null, null)));
		assertEquals("4111 1111 1111 1111", text(photo, R.id.id_et_creditnumber_bindcredit));
		type(photo, R.id.id_et_time_bindcredit, "12/30");
		type(photo, R.id.id_et_cvn2_bindcredit, "123");
		Activity bind = opens(photo, R.id.id_btn_next_bingcredit, BindCreditActivity.class);
		type(bind, R.id.id_et_name_bindcredit, "李雷");
		type(bind, R.id.id_et_iscard_bindcredit, "11010119900307001X");
		type(bind, R.id.id_et_number_bindcredit, "13800138000");
		type(bind, R.id.id_et_code_bindcredit, "000000");
		click(bind, R.id.id_btn_commit_bingcredit); // no code asked for yet
		awaitToast(string(R.string.please_get_code));
		click(bind, R.id.id_btn_getcode_bindcredit);
		// Waits until the server has issued a code for the phone before a wrong code is tried.
		await(() -> server.lastCode("13800138000") != null);
		String code = server.lastCode("13800138000");
		// Whichever of two fixed codes differs from the issued one is typed, so the wrong code can
		// never match by chance.
		type(bind, R.id.id_et_code_bindcredit, code.equals("123456") ? "654321" : "123456");
		click(bind, R.id.id_btn_commit_bingcredit);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_fail_tips) != null);
		assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_fail_tips)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		type(bind, R.id.id_et_code_bindcredit, code);
		click(bind, R.id.id_btn_commit_bingcredit);
		// The right code binds the card and closes both binding screens.
		awaitToast(string(R.string.bind_success));
		assertTrue(bind.isFinishing());
		assertTrue(photo.isFinishing());

		// Pausing and resuming the card screen makes it reload and show the bound card.
		cards.pause().resume();
		await(() -> card.findViewById(R.id.layout_have_card).getVisibility() == View.VISIBLE);
		assertEquals("4111 ", text(card, R.id.card_start));
		assertEquals(" 1111", text(card, R.id.card_end));
		// A long press offers unbinding, and confirming returns the screen to the no-card layout.
		card.findViewById(R.id.layout_card).performLongClick();
		assertEquals("Cancel", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel)).getText().toString());
		assertEquals("Unbind", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> card.findViewById(R.id.layout_no_card).getVisibility() == View.VISIBLE);
	}
}
