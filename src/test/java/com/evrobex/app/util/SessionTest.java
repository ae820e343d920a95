package com.evrobex.app.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.view.LoginActivity;
import com.evrobex.app.view.TimelineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The session and identity helpers (guest identity, bind device, counts) as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
	}

	/**
	 * Logging out leaves the phone a guest that the push service is bound to; the next start renews the
	 * guest's ticket, and the main screen then fetches the counts, signed with the renewed key.
	 */
	@Test
	public void loggedOutPhoneIsAGuestWhoseTicketEachStartRenews() throws Exception {
		AppDriver.registerUser("13800000001", "Alice");
		Activity main = AppDriver.logInFromStart("13800000001");
		SharedPreferences prefs = main.getSharedPreferences("config", 0);
		String userTicket = prefs.getString("_t", "");
		AppDriver.tap(main, R.id.rl_wo);
		AppDriver.tap(main, R.id.relative08);
		Activity settings = AppDriver.next(main, 2000);
		AppDriver.tap(settings, R.id.iv_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(LoginActivity.class, AppDriver.next(settings, 5000).getClass());
		AppDriver.idle(1000);

		ApiServer.User guest = ApiServer.users.get(Integer.valueOf(prefs.getString("uid", "")));
		assertTrue(guest.guest && prefs.getBoolean("IS_PSEUDOUSER", false));
		assertEquals("126", ApiServer.tickets.get(userTicket).state);
		assertEquals(prefs.getString("clientid", ""), guest.deviceToken);

		String guestTicket = prefs.getString("_t", "");
		Activity home = AppDriver.next(AppDriver.launch(), 5000);
		assertEquals(TimelineActivity.class, home.getClass());
		assertEquals("130", ApiServer.tickets.get(guestTicket).state);
		ApiServer.Ticket renewed = ApiServer.tickets.get(prefs.getString("_t", ""));
		assertEquals("0", renewed.state);
		assertEquals(guest.id, renewed.uid);

		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
		AppDriver.idle(1500);
		assertTrue(prefs.getLong("maxNoParamSId", 0) > 0);
		assertTrue(prefs.getBoolean("HongDian_maxNoParamSId_Change", false));
	}
}
