package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.address.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starting a reminder from the contacts list (recent groups and the phone book). */
@RunWith(RobolectricTestRunner.class)
public class QuickContactsTest {

	@Before
	public void setUp() throws Exception {
		new RemindCreateTest().setUp();
		// 上次在别的手机上提醒过的一组人，登录时下载
		ApiServer.user(RemindCreateTest.ME).recent = "[{\"id\":\"7\",\"title\":\"李雷,王芳\",\"list\":["
				+ "{\"name\":\"李雷\",\"phonenum\":\"" + RemindCreateTest.LI + "\"},"
				+ "{\"name\":\"王芳\",\"phonenum\":\"" + RemindCreateTest.WANG + "\"}]}]";
	}

	@Test
	public void contactOrRecentGroupTappedBecomesTheReceivers() throws Exception {
		Activity home = loggedInWithTheGroup();

		// 我 → 我发的 → 选联系人：点最近的一组
		AppDriver.tap(home, R.id.rl_wo);
		AppDriver.tap(home, R.id.relative03);
		Activity mine = AppDriver.next(home, 2000);
		AppDriver.tap(mine, R.id.iv_homerenren);
		Activity quick = AppDriver.next(mine, 2000);
		assertEquals(Remind_SelectContact_Quick_Activity.class, quick.getClass());
		ListView list = (ListView) quick.findViewById(R.id.lv_contact);
		waitForRows(list, 5);
		list.performItemClick(null, 1, 1);
		Activity tabs = AppDriver.next(quick, 2000);
		((TextView) RemindCreateTabsTest.tab(tabs, 0).findViewById(R.id.et_remindtext)).setText("下午三点开会");
		RemindCreateTabsTest.submit(tabs, RemindCreateTabsTest.tab(tabs, 0));

		// 首页的联系人选项卡：点王芳（0 标题，1 最近的一组，2 标题，3 李雷，4 王芳）
		AppDriver.tap(home, R.id.rl_contacts);
		list = (ListView) home.findViewById(R.id.lv_contact);
		waitForRows(list, 5);
		list.performItemClick(null, 4, 4);
		tabs = AppDriver.next(home, 2000);
		RemindCreateTabsTest.submit(tabs, RemindCreateTabsTest.tab(tabs, 0)); // 不写内容，用提示语

		List<ApiServer.Remind> made = new ArrayList<ApiServer.Remind>(ApiServer.reminders.values());
		assertEquals(2, made.size());
		assertEquals("下午三点开会", made.get(0).content);
		assertEquals(2, made.get(0).receivers.size());
		assertTrue(RemindCreateTest.inTimeline(RemindCreateTest.LI, made.get(0).id));
		assertEquals(home.getString(R.string.remind_new_quick_text), made.get(1).content);
		assertEquals(1, made.get(1).receivers.size());
		assertEquals(RemindCreateTest.WANG, made.get(1).receivers.get(0).phone);
		assertTrue(RemindCreateTest.inTimeline(RemindCreateTest.WANG, made.get(1).id));
	}

	/** A recent group removed from the list (the screen launched with "is_wo") is gone on the server too. */
	@Test
	public void recentGroupRemovedFromTheList() throws Exception {
		Activity home = loggedInWithTheGroup();
		Activity quick = AppDriver.start(new Intent(home, Remind_SelectContact_Quick_Activity.class).putExtra("is_wo", true));
		ListView list = (ListView) quick.findViewById(R.id.lv_contact);
		waitForRows(list, 5);
		list.getChildAt(1).findViewById(R.id.iv_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", ApiServer.user(RemindCreateTest.ME).recent);
	}

	/** The home screen at the next start, once the recent group downloaded at log-in is stored. */
	private static Activity loggedInWithTheGroup() throws Exception {
		RemindCreateTest.logIn();
		Recent_Contacts_Dao recent = Recent_Contacts_Dao.getInstance(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 50 && recent.queryAll(ApiServer.user(RemindCreateTest.ME).id + "").isEmpty(); i++) {
			AppDriver.idle(100);
		}
		return AppDriver.next(AppDriver.launch(), 5000); // 下次打开应用
	}

	static void waitForRows(ListView list, int rows) throws InterruptedException {
		for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
			AppDriver.idle(100);
		}
		assertEquals(rows, list.getAdapter().getCount());
	}

	/** Each contact list keeps its own kinds of row: a second one without recent groups leaves the first one's groups alone. */
	@Test
	public void contactListsKeepTheirOwnRowKinds() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<Recent_Contacts_Info> groups = new ArrayList<Recent_Contacts_Info>();
		groups.add(new Recent_Contacts_Info());
		RecentContactsAdapter withGroups = new RecentContactsAdapter(activity, new ArrayList<SortModel>(), groups, true, true, false, false);
		new RecentContactsAdapter(activity, new ArrayList<SortModel>(), new ArrayList<Recent_Contacts_Info>(), true, true, false, false);
		assertEquals(1, withGroups.getItemViewType(1));
	}
}
