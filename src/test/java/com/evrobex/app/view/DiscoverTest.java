package com.evrobex.app.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.Topic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover screens: topic banners, featured subscriptions, fired subscription reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp", shadows = {DiscoverTest.RealTabHost.class, DiscoverTest.RealTabSpec.class})
public class DiscoverTest {

	/** Robolectric's TabHost shadow keeps the tab views out of the TabWidget; the real TabHost runs instead. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private static final String PHONE = "13800000001";

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(PHONE, "Alice");
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	private static Activity discoverTab() throws Exception {
		Activity home = AppDriver.logInFromStart(PHONE);
		AppDriver.tap(home, R.id.rl_faxian);
		AppDriver.idle(2000);
		return home;
	}

	private static ApiServer.Subscription subscription(int sId) {
		for (ApiServer.Subscription s : ApiServer.subscriptions.values()) {
			if (s.sId == sId) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void topicBannerCreatesReminderFromTopic() throws Exception {
		Activity home = discoverTab();
		AppDriver.viewWithText(home, "北京:小雨北风3级");
		ViewPager banners = (ViewPager) home.findViewById(R.id.banners);
		assertEquals(3, banners.getAdapter().getCount());
		banners.setCurrentItem(1);
		AppDriver.idle(300);
		for (int i = 0; i < banners.getChildCount(); i++) {
			if ("mother".equals(((Topic) banners.getChildAt(i).getTag()).getName())) {
				banners.getChildAt(i).performClick();
			}
		}
		Activity create = AppDriver.next(home, 3000);
		assertEquals(Remind_Create_Slidingtab_Activity.class, create.getClass());
		AppDriver.idle(500);
		AppDriver.viewWithText(create, "周末给妈妈打个电话");
		AppDriver.tap(create, R.id.iv_bottom);
		AppDriver.idle(2000);
		assertEquals(1, ApiServer.reminders.size());
		ApiServer.Remind made = ApiServer.reminders.values().iterator().next();
		assertEquals("周末给妈妈打个电话", made.content);
		assertTrue(made.topicData.contains("\"name\":\"mother\""));
		// the topic's time: two days from now
		assertTrue(Math.abs(made.remindTime - System.currentTimeMillis() - 172800000L) < 120000L);
	}

	@Test
	public void featuredSubscriptionSwitchesOnAndOff() throws Exception {
		Activity home = discoverTab();
		AppDriver.viewWithText(home, "健康").performClick();
		assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
		AppDriver.row(home, "喝水提醒");
		AppDriver.viewWithText(home, "生活").performClick();
		AppDriver.row(home, "早起打卡").findViewById(R.id.iv_switch).performClick();
		AppDriver.idle(1500);
		assertEquals("提醒已开启", ShadowToast.getTextOfLatestToast());
		assertEquals(0, subscription(101).status);
		ImageView icon = (ImageView) AppDriver.row(home, "早起打卡").findViewById(R.id.iv_switch);
		assertEquals(R.drawable.register_wh_checked, shadowOf(icon.getDrawable()).getCreatedFromResId());

		icon.performClick();
		AppDriver.idle(1500);
		assertEquals("提醒已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(1, subscription(101).status);
		icon = (ImageView) AppDriver.row(home, "早起打卡").findViewById(R.id.iv_switch);
		assertEquals(R.drawable.register_wh_unchecked, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void firedSubscriptionRemindersShowInDiscoverScreen() throws Exception {
		Activity home = AppDriver.logInFromStart(PHONE);
		AppDriver.tap(home, R.id.iv_home_setting);
		Activity discover = AppDriver.next(home, 3000);
		assertEquals(FaXian_Activity.class, discover.getClass());
		AppDriver.idle(2000);
		// the featured tab lists the featured subscriptions of every category
		AppDriver.viewWithText(discover, "早起打卡");
		AppDriver.row(discover, "喝水提醒").findViewById(R.id.iv_switch).performClick();
		AppDriver.idle(1500);
		ApiServer.reminders.get(subscription(201).remindId).createTime -= 2 * 24 * 3600 * 1000L;

		TabHost tabs = (TabHost) discover.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		AppDriver.idle(2000);
		int shown = 0;
		for (String text : AppDriver.texts(discover)) {
			if (text.equals("下午三点了，喝杯水吧")) {
				shown++;
			}
		}
		assertTrue("fired on each of the last two days: " + AppDriver.texts(discover), shown >= 2);
	}
}
