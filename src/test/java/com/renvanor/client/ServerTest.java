package com.renvanor.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.PassengerServer;

/**
 * Starts the stand-in passenger server and points the app's root URLs at it, as the start
 * command does; await() runs the main looper until the app's asynchronous answer has come.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected PassengerServer server;

	@Before
	public void startServer() throws Exception {
		server = new PassengerServer().start();
		pointAt(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A passenger registered on the server, logged in as the login screens leave it (token stored). */
	protected String logIn() {
		String token = server.addUser("86", "13800138000", "abc123");
		com.renvanor.client.network.utils.ShareFavors prefs = com.renvanor.client.network.utils.ShareFavors.getInstance();
		prefs.putEncrypt("user_token", token);
		prefs.putEncrypt("phone", "13800138000");
		prefs.put("area", "86");
		return token;
	}

	public static void pointAt(String root) {
		GlobalConstants.ROOT_URL = root + "/v3";
		GlobalConstants.ROOT_WAP_URL = root + "/";
		GlobalConstants.ROOT_WEB_URL = root + "/rule/list";
		GlobalConstants.CANCEL_RULE_URL = root + "/";
	}

	/** Points the app at a loopback port nothing listens on, so its requests fail as with no network. */
	public static void pointAtClosedPort() throws java.io.IOException {
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		pointAt("http://127.0.0.1:" + closed.getLocalPort());
	}

	/** Builds the screen an intent names, as Android would start it. */
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the app (network in real time, delays on the clock) until it starts a screen; null if none in time. */
	public static Intent nextStarted(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return started;
	}

	/** A finger drag over a view: down, a move by dy, up (pull to refresh or load more). */
	public static void drag(View view, float dy) {
		drag(view, 0, dy);
	}

	/** A finger drag over a view: down, a move by dx, dy in two steps, up. */
	public static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 10, y + dy / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
