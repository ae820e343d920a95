package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.view.adapter.RemindListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reminders whose time passed while the app was closed are shown at the next start. */
@RunWith(RobolectricTestRunner.class)
public class MissedRemindersTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		AppDriver.registerUser("13800000002", "Bob");
	}

	@Test
	public void missedReminderShownOnceAtNextStart() throws Exception {
		long past = System.currentTimeMillis() - 3600000L;
		AppDriver.api("13800000002", "remindv2/create", "content", "Pay the rent", "contentType", "1",
				"remindTime", String.valueOf(past), "cellphones", "[\"13800000001\"]");
		Activity main = AppDriver.logInFromStart("13800000001");
		// the timeline stored the reminder with its alarm; nothing was missed yet at this start
		String uid = main.getSharedPreferences("config", 0).getString("uid", "");
		AppDriver.waitFor(() -> AlarmDao.getInstance(RuntimeEnvironment.getApplication())
				.getAlarmInfos_HasMissed(uid, System.currentTimeMillis()).size() == 1, 10000);
		assertNull(AppDriver.waitForNextActivity(main, 500));

		Activity again = AppDriver.next(AppDriver.launch(), 10000);
		Activity missed = AppDriver.next(again, 3000);
		assertEquals(Remind_HasMissed_Activity.class, missed.getClass());
		assertTrue(AppDriver.texts(missed).contains("你不在期间错过了1条提醒"));
		assertTrue(AppDriver.texts(missed).contains("Pay the rent"));
		// a missed reminder opens from its row
		ListView rows = (ListView) missed.findViewById(R.id.listview);
		rows.getChildAt(0).findViewById(R.id.rl_content).performClick();
		Intent detail = AppDriver.waitForNextActivity(missed, 1000);
		assertEquals(Remind_Receiver_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Pay the rent", server.ApiServer.reminders.get(Long.valueOf(detail.getStringExtra("remindId"))).content);
		// the list shows the reminders it is handed; a voice one that cannot be fetched says so, and its thread ends
		TimelineReminderBean voice = new TimelineReminderBean();
		voice.setContentType(2);
		voice.setContent("http://rest.service.example/files/gone.wav");
		voice.setDuration(7);
		voice.setRemindTime(past);
		RemindListAdapter adapter = (RemindListAdapter) rows.getAdapter();
		adapter.updateReminders(java.util.Arrays.asList(voice));
		adapter.notifyDataSetChanged();
		AppDriver.idle(100);
		assertTrue(AppDriver.texts(missed).contains("7s"));
		rows.getChildAt(0).findViewById(R.id.timeline_reminder_voice_content).performClick();
		AppDriver.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 2000);
		AppDriver.waitFor(() -> !AppDriver.threadIn(RemindListAdapter.class, "prepareVoice"), 2000);
		AppDriver.tap(missed, R.id.rl_know);
		assertTrue(missed.isFinishing());

		// handled: the next start shows nothing missed
		Activity third = AppDriver.next(AppDriver.launch(), 10000);
		assertNull(AppDriver.waitForNextActivity(third, 1000));
	}
}
