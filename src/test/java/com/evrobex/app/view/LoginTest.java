package com.evrobex.app.view;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppDriver;
import com.evrobex.app.PhoneBook;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.view.coustom.address.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password, then the phone book, relations, recent groups and device. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ApiServer.User alice;
	private ApiServer.User bob;

	@Before
	public void twoAccounts() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		AppDriver.registerUser("13800000002", "Bob");
		alice = ApiServer.user("13800000001");
		bob = ApiServer.user("13800000002");
	}

	@Test
	public void logInUploadsPhoneBookAndFetchesRelationsAndRecentGroups() throws Exception {
		PhoneBook.fill(new String[]{"Bob B", "138 0000 0002"}, new String[]{"Carol", "+86 139-0000-0003"});
		alice.recent = "[{\"id\":\"7\",\"uid\":\"" + alice.id + "\",\"title\":\"Bob B\",\"list\":[{\"name\":\"Bob B\",\"phonenum\":\"13800000002\"}]}]";

		Activity main = AppDriver.logInFromStart("13800000001");

		assertEquals(TimelineActivity.class, main.getClass());
		String uid = String.valueOf(alice.id);
		assertEquals(uid, PrefsConfig.getString2("uid"));
		assertEquals("Alice", PrefsConfig.getString2("name"));
		assertEquals(Md5Utils.md5(AppDriver.PASSWORD), PrefsConfig.getString2("pwd"));
		assertFalse(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));
		assertEquals("0", ApiServer.tickets.get(PrefsConfig.getString2("_t")).state);
		AppDriver.waitFor(() -> PrefsConfig.getLong2("upregister_time") > 0, 10000);
		assertEquals(new HashSet<String>(Arrays.asList("13800000002", "13900000003")), alice.contacts.keySet());
		assertEquals(PrefsConfig.getString2("clientid"), alice.deviceToken);
		assertTrue(PrefsConfig.getBoolean2("GETUI_UPLOAD_CLIENTID"));

		ContactDao contacts = ContactDao.getInstance(RuntimeEnvironment.getApplication());
		List<SortModel> saved = contacts.queryAll_Contacts(uid);
		assertEquals(2, saved.size());
		for (SortModel c : saved) {
			boolean isBob = c.getPhonenum().equals("13800000002");
			assertEquals(c.getName(), isBob ? "1" : "0", c.getRegistered());
			if (isBob) {
				assertEquals(String.valueOf(bob.id), c.getBlockid());
			}
		}
		AppDriver.waitFor(() -> Recent_Contacts_Dao.getInstance(RuntimeEnvironment.getApplication())
				.queryAll(uid).size() == 1, 5000);
		Recent_Contacts_Info group = Recent_Contacts_Dao.getInstance(RuntimeEnvironment.getApplication())
				.queryAll(uid).get(0);
		assertEquals("7", group.getId());
		assertEquals("13800000002", group.getList().get(0).getPhonenum());
	}

	/** An empty field is refused before any request; a wrong password is refused by the server. */
	@Test
	public void emptyFieldAndWrongPasswordStayOnLogin() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_start);
		Activity login = AppDriver.next(guide, 2000);

		AppDriver.type(login, R.id.et_phone, "13800000001");
		AppDriver.tap(login, R.id.btn_login);
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

		AppDriver.type(login, R.id.et_password, "654321");
		AppDriver.tap(login, R.id.btn_login);
		AppDriver.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertNull(AppDriver.waitForNextActivity(login, 500));
		assertEquals("", PrefsConfig.getString2("uid"));
		assertTrue(ApiServer.tickets.isEmpty());
	}
}
