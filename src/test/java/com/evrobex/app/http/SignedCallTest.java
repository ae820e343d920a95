package com.evrobex.app.http;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Signed calls and the server's error codes. The server refuses (121) any call whose _sig isn't made
 * with the key issued with its ticket, so every call these tests make has gone through signed.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedCallTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
	}

	/** A user who has logged in on another phone is logged out here at the next call (code 130). */
	@Test
	public void userLoggedInElsewhereIsSentToLogIn() throws Exception {
		AppDriver.registerUser("13800000001", "Alice");
		Activity main = AppDriver.logInFromStart("13800000001");
		SharedPreferences prefs = main.getSharedPreferences("config", 0);
		AppDriver.idle(1000);
		// the calls after logging in went through, signed with the new key: the phone is bound for pushes
		assertEquals(prefs.getString("clientid", ""), ApiServer.user("13800000001").deviceToken);
		AppDriver.tap(main, R.id.rl_wo);
		AppDriver.tap(main, R.id.relative08);
		Activity settings = AppDriver.next(main, 2000);

		ApiServer.login(ApiServer.user("13800000001"));
		AppDriver.tap(settings, R.id.relative_yskz);
		Activity privacy = AppDriver.next(settings, 2000);
		Intent next = AppDriver.waitForNextActivity(privacy, 5000);

		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("用户已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", prefs.getString("_t", null));
		assertEquals("", prefs.getString("uid", null));
	}

	/** A guest whose ticket is no longer valid gets a new one for the same guest and stays where it is. */
	@Test
	public void guestWithAnInvalidTicketGetsANewOne() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_start);
		Activity login = AppDriver.next(guide, 2000);
		AppDriver.tap(login, R.id.tv_experience);
		Activity main = AppDriver.next(login, 5000);
		SharedPreferences prefs = main.getSharedPreferences("config", 0);
		String old = prefs.getString("_t", "");
		int guest = Integer.valueOf(prefs.getString("uid", ""));

		ApiServer.login(ApiServer.users.get(guest));
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS); // the main screen's counts call answers 130
		AppDriver.idle(1500);

		ApiServer.Ticket renewed = ApiServer.tickets.get(prefs.getString("_t", ""));
		assertTrue(!old.equals(prefs.getString("_t", "")) && "0".equals(renewed.state));
		assertEquals(guest, renewed.uid);
		assertTrue(prefs.getBoolean("IS_PSEUDOUSER", false));
		assertNull(AppDriver.waitForNextActivity(main, 200));
	}
}
