/*
 * Drives the coupon list reached from the user centre in a logged-in session and checks it against
 * the server's coupon data: the usable tab, the expired tab, the detail screen a row opens, and
 * exchanging a code. The @Before method leaves the list screen open with its first rows loaded, so
 * the tests start from the coupons and list fields. row reads adapter items as AllCouponDto, and
 * text reads a TextView's current text.
 */
package com.renvanor.client.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.promotion.bean.AllCouponDto;
import com.renvanor.client.user.activities.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coupon jobs, from the coupon list that the user centre opens. */
public class UserCouponsTest extends ServerTest {

	private Activity coupons;
	/**
	 * The ListView inside the pull-to-refresh wrapper, so tests read its adapter rather than the
	 * wrapper.
	 */
	private ListView list;

	@Before
	public void openCoupons() throws Exception {
		// Logging in comes before any screen opens, so the user centre and coupon list start with
		// a session.
		logIn();
		open(new Intent(RuntimeEnvironment.getApplication(), UserMainActivity.class)).findViewById(R.id.layout_coupon).performClick();
		coupons = open(nextStarted(3000));
		// mRefreshableView is the wrapper's inner ListView, and that view's adapter holds the
		// coupons.
		list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_coupons)).mRefreshableView;
		// Tests begin only once the server's first page has filled the adapter, so the counts
		// asserted below are never read mid-load.
		await(() -> list.getAdapter().getCount() > 0);
	}

	/**
	 * The cast holds only while the adapter serves AllCouponDto items.
	 */
	private AllCouponDto row(int i) {
		return (AllCouponDto) list.getAdapter().getItem(i);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void usableAndExpiredTabs() throws Exception {
		// The default usable tab holds exactly one coupon, with status "1". The expired tab's
		// single coupon has status "3".
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", row(0).getStatus());
		coupons.findViewById(R.id.btn_over_time_coupon).performClick();
		// Switching tabs reloads the list, so the wait checks the status as well as the count.
		// Otherwise it could pass on the old usable row, which also counts 1.
		await(() -> list.getAdapter().getCount() == 1 && "3".equals(row(0).getStatus()));
		assertEquals("周末折扣券", row(0).getEvent_name());
	}

	@Test
	public void detailsOfTheTappedCoupon() throws Exception {
		// Row 0 is the single usable coupon, and the detail screen must show its name and rule
		// text.
		shadowOf(list).performItemClick(0);
		Activity detail = open(nextStarted(3000));
		assertEquals("新用户立减券", text(detail, R.id.tv_coupon_name));
		assertEquals("每单限用一张，满30元可用", text(detail, R.id.tv_rule_content));
	}

	@Test
	public void exchangedCodeJoinsTheUsableCoupons() throws Exception {
		// The title bar's right text opens the exchange screen.
		coupons.findViewById(R.id.common_text_right).performClick();
		Activity exchange = open(nextStarted(3000));
		TextView code = exchange.findViewById(R.id.et_coupon_code);
		// An unknown code gets a toast and leaves the exchange screen open for another try.
		code.setText("NOSUCHCODE");
		exchange.findViewById(R.id.btn_exchange_coupon).performClick();
		await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(exchange.isFinishing());

		// The code is given with spaces around it and must still be accepted and close the screen.
		code.setText(" RCX20 ");
		exchange.findViewById(R.id.btn_exchange_coupon).performClick();
		await(exchange::isFinishing);
		// The list refreshes after the exchange. The new coupon lands at position 1, after the one
		// already there.
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("兑换码立减券", row(1).getEvent_name());
	}
}
