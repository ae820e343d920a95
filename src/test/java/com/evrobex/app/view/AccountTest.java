package com.evrobex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.PrefsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The guest gate, log out, change my name and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private ApiServer.User alice;

	@Before
	public void twoAccounts() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		AppDriver.registerUser("13800000002", "Bob");
		alice = ApiServer.user("13800000001");
	}

	/** The main screen's "me" tab, then one of its rows. */
	private Activity fromMe(Activity main, int row) throws Exception {
		AppDriver.tap(main, R.id.rl_wo);
		AppDriver.idle(200);
		AppDriver.tap(main, row);
		return AppDriver.next(main, 2000);
	}

	/** A guest who taps "log in now" in the settings is sent to the gate, and logs in from it. */
	@Test
	public void guestGateLeadsToLogin() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_start);
		Activity login = AppDriver.next(guide, 2000);
		AppDriver.tap(login, R.id.tv_experience);
		Activity main = AppDriver.next(login, 5000);
		assertTrue(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));

		Activity settings = fromMe(main, R.id.relative08);
		AppDriver.tap(settings, R.id.iv_exit);
		Activity gate = AppDriver.next(settings, 2000);
		assertEquals(User_Not_Login_Activity.class, gate.getClass());
		AppDriver.tap(gate, R.id.iv_register);
		Intent register = AppDriver.waitForNextActivity(gate, 2000);
		assertEquals(Register_WriteAuthCode_Activity.class.getName(), register.getComponent().getClassName());
		AppDriver.tap(gate, R.id.iv_login);
		Activity again = AppDriver.next(gate, 2000);
		assertEquals(LoginActivity.class, again.getClass());
		AppDriver.type(again, R.id.et_phone, "13800000001");
		AppDriver.type(again, R.id.et_password, AppDriver.PASSWORD);
		AppDriver.tap(again, R.id.btn_login);
		assertEquals(TimelineActivity.class, AppDriver.next(again, 10000).getClass());
		assertFalse(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));
		assertEquals(String.valueOf(alice.id), PrefsConfig.getString2("uid"));
	}

	/** Log out from the settings; the account's ticket ends and the device becomes a guest. */
	@Test
	public void logOutBecomesGuest() throws Exception {
		Activity main = AppDriver.logInFromStart("13800000001");
		String ticket = PrefsConfig.getString2("_t");
		Activity settings = fromMe(main, R.id.relative08);

		AppDriver.tap(settings, R.id.iv_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0", ApiServer.tickets.get(ticket).state);

		AppDriver.tap(settings, R.id.iv_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals(LoginActivity.class, AppDriver.next(settings, 5000).getClass());
		assertEquals("126", ApiServer.tickets.get(ticket).state);
		ApiServer.User guest = ApiServer.users.get(Integer.valueOf(PrefsConfig.getString2("uid")));
		assertTrue(guest.guest);
		assertEquals(guest.id, ApiServer.tickets.get(PrefsConfig.getString2("_t")).uid);
		assertTrue(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));
		assertEquals("", PrefsConfig.getString2("pwd"));
		AppDriver.waitFor(() -> PrefsConfig.getString2("clientid").equals(guest.deviceToken), 5000);
	}

	/** My name changes on the server and in the prefs; a new password sends me to log in. */
	@Test
	public void changeNameThenPassword() throws Exception {
		// 成功后播放的提示音
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Activity main = AppDriver.logInFromStart("13800000001");
		String ticket = PrefsConfig.getString2("_t");
		Activity info = fromMe(main, R.id.rl_per_info);
		assertEquals(PersonInformation_Activity.class, info.getClass());
		assertTrue(AppDriver.texts(info).contains("13800000001"));

		AppDriver.tap(info, R.id.relative01);
		Activity name = AppDriver.next(info, 2000);
		AppDriver.type(name, R.id.et_changename, "Alicia");
		AppDriver.tap(name, R.id.iv_commit);
		AppDriver.waitFor(name::isFinishing, 5000);
		assertEquals("Alicia", alice.name);
		assertEquals("Alicia", PrefsConfig.getString2("name"));

		AppDriver.tap(info, R.id.relative03);
		Activity password = AppDriver.next(info, 2000);
		AppDriver.type(password, R.id.et_yuan_pwd, AppDriver.PASSWORD);
		AppDriver.type(password, R.id.et_newpwd, "abcd");
		AppDriver.type(password, R.id.et_confirm_pwd, "abcd");
		AppDriver.tap(password, R.id.iv_bottom);
		assertEquals(LoginActivity.class, AppDriver.next(password, 5000).getClass());
		assertEquals(Md5Utils.md5("abcd"), alice.password);
		assertEquals("126", ApiServer.tickets.get(ticket).state);
		assertEquals("", PrefsConfig.getString2("uid"));
		assertEquals("", PrefsConfig.getString2("_t"));
	}

	/** The password form refuses an empty field and a mismatch itself; the server, a wrong old one. */
	@Test
	public void changePasswordRefusals() throws Exception {
		Activity main = AppDriver.logInFromStart("13800000001");
		Activity info = fromMe(main, R.id.rl_per_info);
		AppDriver.tap(info, R.id.relative03);
		Activity password = AppDriver.next(info, 2000);

		AppDriver.type(password, R.id.et_yuan_pwd, AppDriver.PASSWORD);
		AppDriver.tap(password, R.id.iv_bottom);
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.type(password, R.id.et_newpwd, "abcd");
		AppDriver.type(password, R.id.et_confirm_pwd, "abce");
		AppDriver.tap(password, R.id.iv_bottom);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		AppDriver.type(password, R.id.et_yuan_pwd, "999999");
		AppDriver.type(password, R.id.et_confirm_pwd, "abcd");
		AppDriver.tap(password, R.id.iv_bottom);
		AppDriver.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNull(AppDriver.waitForNextActivity(password, 500));
		assertEquals(Md5Utils.md5(AppDriver.PASSWORD), alice.password);
		assertEquals(String.valueOf(alice.id), PrefsConfig.getString2("uid"));
	}
}
