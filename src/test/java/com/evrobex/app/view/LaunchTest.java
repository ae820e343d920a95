package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;

import com.evrobex.app.AppRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The manifest's LAUNCHER activity starts and goes on to its next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@BeforeClass
	public static void startServer() throws Exception {
		server.ApiServer.start();
	}

	@Test
	public void firstStartGoesFromSplashToGuide() throws Exception {
		Activity splash = AppRunner.launch();
		assertEquals(SplashActivity.class, splash.getClass());
		Intent next = AppRunner.waitForNextActivity(splash, 5000);
		assertNotNull(next);
		assertEquals(Guide_Activity.class.getName(), next.getComponent().getClassName());
		AppRunner.start(next);
	}
}
