package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.PhoneBook;
import com.evrobex.app.R;
import com.evrobex.app.dao.Recent_Contacts_Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking recipients over recent groups, the phone book and typed numbers; SMS invitations. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactTest {

	static final String ZHAO = "13800000004", TYPED = "13900000009";

	@Before
	public void setUp() throws Exception {
		new QuickContactsTest().setUp();
		PhoneBook.fill(new String[]{"李雷", RemindCreateTest.LI}, new String[]{"王芳", RemindCreateTest.WANG}, new String[]{"赵六", ZHAO}); // 赵六没注册
	}

	@Test
	public void groupContactsAndTypedNumberAreReceiversOnceAndStrangersGetAnInvitation() throws Exception {
		Activity home = RemindCreateTest.logIn();
		Recent_Contacts_Dao recent = Recent_Contacts_Dao.getInstance(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 50 && recent.queryAll(ApiServer.user(RemindCreateTest.ME).id + "").isEmpty(); i++) {
			AppDriver.idle(100);
		}
		Activity tabs = RemindCreateTabsTest.openTabs(home);
		View text = RemindCreateTabsTest.tab(tabs, 0);
		((TextView) text.findViewById(R.id.et_remindtext)).setText("周末聚餐");
		assertTrue(text.findViewById(R.id.remind_add_person).performClick());
		Intent started = AppDriver.waitForNextActivity(tabs, 2000);
		Activity picker = AppDriver.start(started);
		ListView list = (ListView) picker.findViewById(R.id.lv_contact);
		// 0 标题，1 最近的一组（李雷、王芳），2 标题，3 李雷，4 王芳，5 赵六
		QuickContactsTest.waitForRows(list, 6);
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 3, 3);

		list.getAdapter().getView(5, null, list).findViewById(R.id.iv_register).performClick();
		Intent invite = AppDriver.waitForNextActivity(picker, 1000);
		assertEquals(Intent.ACTION_SENDTO, invite.getAction());
		assertEquals("smsto:" + ZHAO, invite.getDataString());
		assertEquals(picker.getString(R.string.yaoqing), invite.getStringExtra("sms_body"));

		AppDriver.type(picker, R.id.filter_edit, TYPED); // 通讯录里没有的号码
		QuickContactsTest.waitForRows(list, 3);
		list.performItemClick(null, 2, 2);
		AppDriver.tap(picker, R.id.iv_confirm);
		assertEquals(1, shadowOf(picker).getResultCode());
		shadowOf(tabs).receiveResult(started, 1, shadowOf(picker).getResultIntent());
		RemindCreateTabsTest.submit(tabs, text);

		ApiServer.Remind remind = ApiServer.reminders.values().iterator().next();
		List<String> to = new ArrayList<String>();
		for (ApiServer.Receiver receiver : remind.receivers) {
			to.add(receiver.phone);
		}
		assertEquals(3, to.size());
		assertTrue(to.contains(RemindCreateTest.LI) && to.contains(RemindCreateTest.WANG) && to.contains(TYPED));
		assertEquals(ApiServer.SIGNUP_POINTS - 1, ApiServer.user(RemindCreateTest.ME).balance); // 一条短信
		assertTrue(RemindCreateTest.inTimeline(RemindCreateTest.WANG, remind.id));
	}
}
