/*
 * Covers in-app messages and the launcher badge, pushes delivered as push-service broadcasts, the
 * push binding made at login, the home-screen widget, and feedback. badge() scans every broadcast
 * sent so far and keeps the last badge count. push() sends a pass-through message to this package
 * and idles the main looper so receivers run before asserts. onEvent collects MainRedPoint flags
 * while a test has the instance registered on EventBus. Notifications are read back by id through
 * the Robolectric shadow of the NotificationManager.
 */
package com.renvanor.client.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.android.pushservice.PushConstants;
import com.renvanor.client.R;
import com.renvanor.client.RcxAppWidgetProvider;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.activities.FeedbackActivity;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.OrderInfoActivity;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.user.activities.LoginPwdActivity;
import com.renvanor.client.user.activities.MessageListActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.user.service.MessageListService;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.UserDesk;

/** In-app messages, the pushes as the push service delivers them, the widget and feedback. */
public class MessagePushTest extends ServerTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every MainRedPoint flag seen while registered, in arrival order.
	 */
	final List<Boolean> redPoints = new ArrayList<Boolean>();

	public void onEvent(MainRedPoint event) {
		redPoints.add(event.isShow());
	}

	/** The launcher badge count last broadcast. */
	int badge() {
		// -1 means no badge broadcast was found. Each later match overwrites the count, so the
		// most recent one wins.
		int count = -1;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
				count = sent.getIntExtra("badge_count", -1);
			}
		}
		return count;
	}

	/** A pass-through message, broadcast as the push service does. */
	void push(String message) {
		// setPackage limits the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_MESSAGE, message));
		// Receivers run on the main looper, so it must be idled before the test reads
		// notifications or started screens.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void messagesAreListedReadAndDeleted() throws Exception {
		logIn();
		Activity messages = open(new Intent(app, MessageListActivity.class));
		ListView list = (ListView) messages.findViewById(R.id.lv_user_message);
		await(() -> list.getAdapter().getCount() >= 4);
		// Three unread messages give a badge of 3. Opening row 1 marks it read and the badge drops
		// to 2.
		assertEquals(3, badge());
		// With a null view the list's listener still gets position 1 and id 0.
		list.performItemClick(null, 1, 0);
		Intent page = nextStarted(1000);
		assertEquals(MoWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.url() + "/notice/703", page.getStringExtra("url"));
		await(() -> badge() == 2);
		// swipe menu delete on the second message (unread)
		ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// Deleting that unread row lowers the badge from 2 to 1.
		await(() -> badge() == 1);
		// A fresh list from the server confirms the deletion held, with the badge still 1.
		Activity again = open(new Intent(app, MessageListActivity.class));
		ListView reloaded = (ListView) again.findViewById(R.id.lv_user_message);
		await(() -> reloaded.getAdapter().getCount() >= 3 && badge() == 1);
	}

	@Test
	public void messagePushNotifiesOpensThePageAndLightsTheRedPoint() throws Exception {
		logIn();
		// Registered so onEvent receives the red point that the message service posts.
		EventBus.getDefault().register(this);
		// Message type 4 with batch id 702: the notification is posted under id 702, and tapping
		// it opens the linked page with that batch id.
		push("{\"title\":\"服务升级\",\"description\":\"机场接送新增更多车型\",\"custom_content\":"
				+ "{\"message_type\":\"4\",\"batch_id\":\"702\",\"link\":\"" + server.url() + "/notice/702\"}}");
		Notification notice = shadowOf(notifications()).getNotification(702);
		assertEquals("服务升级", shadowOf(notice).getContentTitle().toString());
		// Sending the PendingIntent and idling the main looper starts its target as a tap would.
		notice.contentIntent.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent page = nextStarted(1000);
		assertEquals(MoWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("702", page.getStringExtra("batch_id"));

		// Robolectric only records MessageListService being started, so the test builds and runs
		// it to get the red-point event.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MessageListService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MessageListService.class, service).create().startCommand(0, 1);
		await(() -> redPoints.contains(true));
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void loginBindsPushAndOrderPushesNotifyOrOpenTheOrder() throws Exception {
		// This test logs in through the password screen instead of logIn(), so the push binding
		// that the login makes can be observed.
		server.addUser("86", "13800138000", "abc123");
		Activity login = open(new Intent(app, LoginPwdActivity.class).putExtra("user_phone", "13800138000").putExtra("area_code", "86"));
		((EditText) login.findViewById(R.id.id_edt_pwd_loginpwd)).setText("abc123");
		login.findViewById(R.id.id_btn_commit_loginpwd).performClick();
		// Waits until the server has bound the push channel id saved on the device to the new
		// session token.
		await(() -> UserDesk.boundPushUser(server, String.valueOf(
				app.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE).getString(PushConstants.EXTRA_CHANNEL_ID, null)),
				ShareFavors.getInstance().getDecrypt("user_token")) != null);

		// A type 1 order push with status 4 is posted under id 257. It is titled with that
		// status's text, shows the car plate, and opens order tracking for the order when tapped.
		push("{\"custom_content\":{\"message_type\":\"1\",\"order_id\":\"1000007\",\"status\":4,\"car_no\":\"京A·D3215\"}}");
		Notification arrived = shadowOf(notifications()).getNotification(257);
		assertEquals(app.getString(R.string.order_status4), shadowOf(arrived).getContentTitle().toString());
		assertEquals("京A·D3215", shadowOf(arrived).getContentText().toString());
		Intent tracking = shadowOf(arrived.contentIntent).getSavedIntent();
		assertEquals(OrderTrackingActivity.class.getName(), tracking.getComponent().getClassName());
		assertEquals("1000007", tracking.getStringExtra("UserOrder"));

		// With the user centre open, a type 3 push starts the order's info screen straight away.
		open(new Intent(app, UserMainActivity.class));
		push("{\"custom_content\":{\"message_type\":\"3\",\"order_id\":\"1000007\"}}");
		Intent order = nextStarted(2000);
		assertEquals(OrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1000007", order.getStringExtra("order_id"));
	}

	@Test
	public void widgetOpensFeedbackWhichNeedsFiveCharacters() throws Exception {
		// The token is kept to read back the feedback the server stored for this user.
		String token = logIn();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// The shadow creates the widget and inflates its layout. Tapping its button and idling the
		// main looper lets the widget's PendingIntent start the feedback screen.
		int id = shadowOf(widgets).createWidget(RcxAppWidgetProvider.class, R.layout.layout_appwidget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.btn_show).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = nextStarted(1000);
		assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
		Activity feedback = open(started);

		((EditText) feedback.findViewById(R.id.edit_content)).setText("  太慢 ");
		// The input is five characters with its spaces and two without, and it is refused with the
		// count error.
		feedback.findViewById(R.id.common_text_right).performClick();
		assertEquals(app.getString(R.string.edit_error_message_count), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edit_content)).setText("司机到得太慢了");
		feedback.findViewById(R.id.common_text_right).performClick();
		await(feedback::isFinishing);
		assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
		// The server holds exactly the accepted text, so the refused attempt sent nothing.
		assertEquals(java.util.Collections.singletonList("司机到得太慢了"), UserDesk.feedback(server, token));
	}
}
