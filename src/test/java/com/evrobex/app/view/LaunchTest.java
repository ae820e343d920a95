package com.evrobex.app.view;

import android.app.Activity;

import com.evrobex.app.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The manifest's LAUNCHER activity starts and goes on to its next screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
	}

	@Test
	public void firstStartGoesFromSplashToGuide() throws Exception {
		Activity splash = AppDriver.launch();
		assertEquals(SplashActivity.class, splash.getClass());
		assertEquals(Guide_Activity.class, AppDriver.next(splash, 5000).getClass());
	}
}
