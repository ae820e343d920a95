package com.evrobex.app.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five typed tabs of the create screen that the "+" of the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class RemindCreateTabsTest {

	@Before
	public void setUp() throws Exception {
		new RemindCreateTest().setUp();
	}

	@Test
	public void eachTabCreatesItsKindOfReminder() throws Exception {
		Activity home = RemindCreateTest.logIn();

		// 自定义文字：没内容、不提醒自己又没选人都不行；只给两个联系人
		Activity tabs = openTabs(home);
		View text = tab(tabs, 0);
		assertTrue(text.findViewById(R.id.iv_bottom).performClick());
		assertEquals("提醒内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) text.findViewById(R.id.et_remindtext)).setText("会".repeat(51)); // 超过50字：截成前50字
		assertEquals("会".repeat(50), ((TextView) text.findViewById(R.id.et_remindtext)).getText().toString());
		((TextView) text.findViewById(R.id.et_remindtext)).setText("开会");
		assertTrue(text.findViewById(R.id.iv_remind_myself).performClick());
		assertTrue(text.findViewById(R.id.iv_bottom).performClick());
		assertEquals("请选择提醒对象", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.reminders.isEmpty());
		RemindCreateTest.pickContacts(tabs, text.findViewById(R.id.remind_add_person), 2, 3);
		submit(tabs, text);

		// 自定义语音：进入标签即开始录音
		tabs = openTabs(home);
		AppDriver.tap(tabs, R.id.rl_customaudio);
		View voice = tab(tabs, 1);
		AppDriver.idle(3500);
		assertTrue(voice.findViewById(R.id.iv_record_confirm02).performClick());
		AppDriver.idle(1200);
		submit(tabs, voice);

		// 精彩语音：从语音列表选一条
		tabs = openTabs(home);
		AppDriver.tap(tabs, R.id.rl_jingcaiaudio);
		View featured = tab(tabs, 2);
		assertTrue(featured.findViewById(R.id.rl_record).performClick());
		Intent started = AppDriver.waitForNextActivity(tabs, 2000);
		Activity voices = AppDriver.start(started);
		shadowOf(voices).setCallingActivity(new ComponentName(tabs, tabs.getClass()));
		ListView list = (ListView) voices.findViewById(R.id.listview);
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			AppDriver.idle(100);
		}
		list.getAdapter().getView(2, null, list).findViewById(R.id.relative).performClick();
		AppDriver.tap(voices, R.id.iv_bottom);
		shadowOf(tabs).receiveResult(started, shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
		submit(tabs, featured);

		// 生日（每年）与还款（每月）
		tabs = openTabs(home);
		AppDriver.tap(tabs, R.id.rl_birthday);
		View birthday = tab(tabs, 3);
		((TextView) birthday.findViewById(R.id.et_remindtext)).setText("生".repeat(51));
		assertEquals("生".repeat(50), ((TextView) birthday.findViewById(R.id.et_remindtext)).getText().toString());
		((TextView) birthday.findViewById(R.id.et_remindtext)).setText("妈妈生日");
		submit(tabs, birthday);
		tabs = openTabs(home);
		AppDriver.tap(tabs, R.id.rl_huankuan);
		View loan = tab(tabs, 4);
		((TextView) loan.findViewById(R.id.et_remindtext)).setText("还信用卡");
		submit(tabs, loan);

		List<ApiServer.Remind> made = new ArrayList<ApiServer.Remind>(ApiServer.reminders.values());
		assertEquals(5, made.size());
		assertEquals("开会", made.get(0).content);
		assertEquals(2, made.get(0).receivers.size());
		assertTrue(!made.get(0).remindMe);
		assertTrue(RemindCreateTest.inTimeline(RemindCreateTest.LI, made.get(0).id));
		assertEquals(2, made.get(1).contentType);
		assertTrue(made.get(1).duration >= 2);
		assertEquals("RIFF", new String(RemindCreateTest.download(made.get(1).content), 0, 4, "US-ASCII"));
		assertEquals("3", made.get(2).templateId);
		assertTrue(made.get(2).content.endsWith("/files/audio-3.wav"));
		assertTrue(made.get(3).cronExp.matches("00 \\d\\d \\d\\d \\d\\d \\d\\d \\?"));
		assertTrue(made.get(4).cronExp.matches("00 \\d\\d \\d\\d \\d\\d \\* \\?"));
		for (ApiServer.Remind remind : made.subList(1, 5)) {
			assertTrue(remind.remindMe);
			assertTrue(RemindCreateTest.inTimeline(RemindCreateTest.ME, remind.id) || !remind.cronExp.isEmpty());
		}
	}

	static Activity openTabs(Activity home) throws Exception {
		AppDriver.tap(home, R.id.iv_add);
		Activity tabs = AppDriver.next(home, 2000);
		assertEquals(Remind_Create_Slidingtab_Activity.class, tabs.getClass());
		return tabs;
	}

	/** The page of the pager at this position. */
	static View tab(Activity tabs, int position) {
		return ((FragmentActivity) tabs).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	static void submit(Activity tabs, View page) throws Exception {
		assertTrue(page.findViewById(R.id.iv_bottom).performClick());
		RemindCreateTest.backToTimeline(tabs);
	}
}
