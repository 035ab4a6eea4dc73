package com.renvanor.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app as a phone would, with Robolectric as the host, and
 * follows each screen it opens, printing its name and saving a screenshot to target/screens/; the
 * IntentServices that a screen starts do their work before the next screen opens.
 * Not run by the test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		if (System.getProperty("rcx.location") == null) {
			System.setProperty("rcx.location", "39.9087,116.3975,北京市,010,北京市东城区东长安街");
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int i = 1; next != null && i <= 8; i++) {
			Activity screen = open(next);
			String name = screen.getClass().getSimpleName();
			System.out.println("screen " + i + ": " + name);
			next = nextStarted(6000);
			View start = screen.findViewById(R.id.start);
			if (next == null && start != null) {
				start.performClick(); // the first-run guide waits for its button
				next = nextStarted(2000);
			}
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
				Class<?> type = Class.forName(service.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(type)) { // runs its work, as on a phone, before the next screen
					Robolectric.buildIntentService(type.asSubclass(IntentService.class), service).create().handleIntent();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			View view = screen.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shot));
			FileOutputStream out = new FileOutputStream(new File(dir, i + "-" + name + ".png"));
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
