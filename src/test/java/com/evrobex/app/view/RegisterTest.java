package com.evrobex.app.view;

import android.app.Activity;

import com.evrobex.app.AppDriver;
import com.evrobex.app.PhoneBook;
import com.evrobex.app.R;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.view.coustom.address.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with an SMS code, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private static final String PHONE = "13800000009";
	private ApiServer.User alice;

	@Before
	public void anAccount() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		alice = ApiServer.user("13800000001");
	}

	private Activity loginScreen() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_start);
		return AppDriver.next(guide, 2000);
	}

	/** From the login screen to the password step, with the code that the server sent. */
	private Activity passwordStep() throws Exception {
		Activity login = loginScreen();
		AppDriver.tap(login, R.id.tv_register);
		Activity phone = AppDriver.next(login, 2000);
		AppDriver.type(phone, R.id.et_phone, PHONE);
		AppDriver.tap(phone, R.id.btn_next);
		Activity code = AppDriver.next(phone, 5000);
		assertEquals(Register_WriteAuthCode_Activity.class, code.getClass());
		AppDriver.type(code, R.id.et_code, ApiServer.smsCode(PHONE));
		AppDriver.tap(code, R.id.btn_next);
		return AppDriver.next(code, 2000);
	}

	@Test
	public void registerWithSmsCodeAndReferrer() throws Exception {
		PhoneBook.fill(new String[]{"Alice", "13800000001"});
		Activity register = passwordStep();
		AppDriver.type(register, R.id.et_password, "654321");
		AppDriver.type(register, R.id.et_introducer, "13800000001");
		AppDriver.tap(register, R.id.iv_bottom);

		assertEquals(TimelineActivity.class, AppDriver.next(register, 10000).getClass());
		ApiServer.User user = ApiServer.user(PHONE);
		assertEquals(Md5Utils.md5("654321"), user.password);
		assertEquals(alice.id, user.introducer);
		assertEquals(String.valueOf(user.id), PrefsConfig.getString2("uid"));
		assertEquals(user.id, ApiServer.tickets.get(PrefsConfig.getString2("_t")).uid);
		assertFalse(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));
		assertTrue(PrefsConfig.getBoolean2("IS_ACTIVE"));
		AppDriver.waitFor(() -> PrefsConfig.getString2("clientid").equals(user.deviceToken), 5000);
		AppDriver.waitFor(() -> user.contacts.containsKey("13800000001"), 5000);
		ContactDao contacts = ContactDao.getInstance(RuntimeEnvironment.getApplication());
		AppDriver.waitFor(() -> {
			List<SortModel> saved = contacts.queryAll_Contacts(String.valueOf(user.id));
			return saved.size() == 1 && "1".equals(saved.get(0).getRegistered());
		}, 5000);
	}

	/** The password step refuses an empty password, and the server refuses a wrong code. */
	@Test
	public void emptyPasswordAndWrongCodeAreRefused() throws Exception {
		Activity login = loginScreen();
		AppDriver.tap(login, R.id.tv_register);
		Activity phone = AppDriver.next(login, 2000);
		AppDriver.type(phone, R.id.et_phone, PHONE);
		AppDriver.tap(phone, R.id.btn_next);
		Activity code = AppDriver.next(phone, 5000);
		AppDriver.type(code, R.id.et_code, "000000".equals(ApiServer.smsCode(PHONE)) ? "111111" : "000000");
		AppDriver.tap(code, R.id.btn_next);
		Activity register = AppDriver.next(code, 2000);

		AppDriver.tap(register, R.id.iv_bottom);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		AppDriver.type(register, R.id.et_password, "654321");
		AppDriver.tap(register, R.id.iv_bottom);
		AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNull(AppDriver.waitForNextActivity(register, 500));
		assertNull(ApiServer.user(PHONE));
		assertEquals("", PrefsConfig.getString2("_t"));
	}

	/** A new password through an SMS code; the login screen then takes it. */
	@Test
	public void resetForgottenPasswordThenLogIn() throws Exception {
		Activity login = loginScreen();
		AppDriver.tap(login, R.id.tv_forget_pwd);
		Activity find = AppDriver.next(login, 2000);
		AppDriver.type(find, R.id.et_phone, "13800000001");
		AppDriver.tap(find, R.id.tv_getcode);
		AppDriver.waitFor(() -> ApiServer.smsCode("13800000001") != null, 5000);
		AppDriver.type(find, R.id.et_code, ApiServer.smsCode("13800000001"));
		AppDriver.type(find, R.id.et_password, "abcdef");
		AppDriver.tap(find, R.id.btn_next);

		AppDriver.waitFor(find::isFinishing, 5000);
		assertEquals(Md5Utils.md5("abcdef"), alice.password);
		assertEquals("13800000001", PrefsConfig.getString2("cellphone"));
		assertEquals(Md5Utils.md5("abcdef"), PrefsConfig.getString2("pwd"));

		AppDriver.type(login, R.id.et_phone, "13800000001");
		AppDriver.type(login, R.id.et_password, "abcdef");
		AppDriver.tap(login, R.id.btn_login);
		assertEquals(TimelineActivity.class, AppDriver.next(login, 10000).getClass());
		assertEquals(String.valueOf(alice.id), PrefsConfig.getString2("uid"));
	}
}
