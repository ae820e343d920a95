package com.evrobex.app.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.util.PrefsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Launch, guide pages, a guest adds recommended reminders. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
	}

	/** The splash routes by the flags that the other screens set, and renews a guest's ticket. */
	@Test
	public void launchRoutesByFlagsAndRenewsGuestTicket() throws Exception {
		Activity splash = AppDriver.launch();
		assertEquals(SplashActivity.class, splash.getClass());
		Activity guide = AppDriver.next(splash, 5000);
		assertEquals(Guide_Activity.class, guide.getClass());
		AppDriver.tap(guide, R.id.iv_start);
		Activity login = AppDriver.next(guide, 2000);
		AppDriver.tap(login, R.id.tv_experience);
		assertEquals(TimelineActivity.class, AppDriver.next(login, 5000).getClass());
		String uid = PrefsConfig.getString2("uid");
		String ticket = PrefsConfig.getString2("_t");
		assertTrue(PrefsConfig.getBoolean2("IS_PSEUDOUSER"));

		// 再次启动：已激活的游客直接进入主页，并换取新的票据
		assertEquals(TimelineActivity.class, AppDriver.next(AppDriver.launch(), 5000).getClass());
		AppDriver.waitFor(() -> !PrefsConfig.getString2("_t").isEmpty()
				&& !PrefsConfig.getString2("_t").equals(ticket), 5000);
		assertEquals(uid, PrefsConfig.getString2("uid"));
		assertEquals("0", ApiServer.tickets.get(PrefsConfig.getString2("_t")).state);
		assertEquals("130", ApiServer.tickets.get(ticket).state);
	}

	/** Page through the guide; the start button shows on the last page and leads to login. */
	@Test
	public void guidePagesThenLogin() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout points = (LinearLayout) guide.findViewById(R.id.ll_points);
		View start = guide.findViewById(R.id.iv_start);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, points.getChildCount());
		assertEquals(View.GONE, start.getVisibility());
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
		}
		assertTrue(points.getChildAt(3).isEnabled());
		assertFalse(points.getChildAt(0).isEnabled());
		assertEquals(View.VISIBLE, start.getVisibility());
		assertTrue(PrefsConfig.getBooleanOrDefault("IS_GUIDE", true));
		AppDriver.tap(guide, R.id.iv_start);
		assertEquals(LoginActivity.class, AppDriver.next(guide, 2000).getClass());
		assertFalse(PrefsConfig.getBooleanOrDefault("IS_GUIDE", true));
	}

	/**
	 * After the guide, a start without an account shows the recommended reminders; the app
	 * activates a guest, and the ticked ones become the guest's reminders on the server.
	 */
	@Test
	public void guestAddsRecommendedReminders() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_close);
		AppDriver.next(guide, 2000);

		Activity recommend = AppDriver.next(AppDriver.launch(), 5000);
		assertEquals(Remind_Tuijian_Add_Activity.class, recommend.getClass());
		AppDriver.waitFor(() -> PrefsConfig.getBoolean2("IS_PSEUDOUSER"), 5000);
		ApiServer.User guest = ApiServer.users.get(Integer.valueOf(PrefsConfig.getString2("uid")));
		assertTrue(guest.guest);
		AppDriver.waitFor(() -> PrefsConfig.getBoolean2("GETUI_UPLOAD_CLIENTID"), 5000);
		assertEquals(PrefsConfig.getString2("clientid"), guest.deviceToken);
		assertFalse(PrefsConfig.getBooleanOrDefault("Intent_ShowRemindAdd", true));

		ListView list = (ListView) recommend.findViewById(R.id.listview);
		assertEquals(4, list.getCount());
		list.getChildAt(0).findViewById(R.id.iv_icon).performClick();
		list.getChildAt(2).findViewById(R.id.iv_icon).performClick();
		AppDriver.tap(recommend, R.id.iv_addall);
		assertEquals(TimelineActivity.class, AppDriver.next(recommend, 5000).getClass());
		AppDriver.waitFor(() -> ApiServer.reminders.size() == 2, 5000);
		List<String> added = new ArrayList<String>();
		for (ApiServer.Remind r : ApiServer.reminders.values()) {
			assertEquals(guest.id, r.sender);
			added.add(r.content + " " + r.cronExp);
		}
		assertEquals("[早起 00 00 7 ? * 2-6, 制定下周计划 00 00 17 ? * 01]", added.toString());
	}
}
