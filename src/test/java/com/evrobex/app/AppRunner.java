package com.evrobex.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the API server, launches the manifest's LAUNCHER activity in
 * Robolectric, follows the screens the app opens by itself and prints each one (activity name and
 * visible texts). Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void run() throws Exception {
		AppDriver.startServer();
		Activity activity = AppDriver.launch();
		for (int screen = 0; screen < 10 && activity != null; screen++) {
			System.out.println("SCREEN " + activity.getClass().getSimpleName() + " " + AppDriver.texts(activity));
			Intent next = AppDriver.waitForNextActivity(activity, 5000);
			activity = next == null ? null : AppDriver.start(next);
		}
	}
}
