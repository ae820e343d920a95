package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.receivers.CheckHonddianBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unread dots for messages, new subscriptions and triggered reminders. */
@RunWith(RobolectricTestRunner.class)
public class RedDotsTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		AppDriver.registerUser("13800000002", "Bob");
	}

	@Test
	public void dotsComeFromTheCountsAndThePollKeepsThemFresh() throws Exception {
		remindAlice("Call mum");
		// Bob's weather subscription reminds Alice too, and it went off yesterday
		AppDriver.api("13800000002", "smartRemindv2/createUserSmartReminder", "sId", "1",
				"input", "{\"city\":\"北京\"}", "receivers", "[\"13800000001\"]");
		for (server.ApiServer.Remind remind : server.ApiServer.reminders.values()) {
			remind.createTime -= 2 * 86400000L;
		}
		Activity main = AppDriver.logInFromStart("13800000001");
		AppDriver.idle(1000);
		assertFalse(main.findViewById(R.id.iv_hongdian).isShown());
		assertEquals(R.drawable.home_message_nor, icon(main, R.id.iv_message));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // it asks for the counts 8 s after it starts
		AppDriver.waitFor(() -> icon(main, R.id.iv_message) == R.drawable.home_message_pre, 10000);
		assertTrue(main.findViewById(R.id.iv_hongdian).isShown()); // new subscriptions to discover
		assertTrue(main.findViewById(R.id.iv_pophongdian).isShown()); // a triggered reminder

		AppDriver.tap(main, R.id.iv_message); // reading the messages clears their dot
		assertEquals(R.drawable.home_message_nor, icon(main, R.id.iv_message));
		long water = remindAlice("Water the plants");
		AppDriver.tap(main, R.id.rl_pop); // the filter menu marks "all" and "subscribed" as new
		assertFalse(main.findViewById(R.id.iv_pophongdian).isShown());
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.poplistview);
		for (int row = 0; row < 4; row++) {
			assertEquals(row == 0 || row == 3, menu.getAdapter().getView(row, null, menu).findViewById(R.id.iv_hongdian).getVisibility() == View.VISIBLE);
		}
		// choosing "all" again reloads it, as its dot asked; the new reminder is shown and stored
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		String uid = main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "");
		AppDriver.waitFor(() -> "Water the plants".equals(RemindDao.getInstance(main)
				.query_TimelineReminderBean_BY_Id(uid, String.valueOf(water)).getContent()), 10000);
		AppDriver.tap(main, R.id.rl_faxian);
		assertFalse(main.findViewById(R.id.iv_hongdian).isShown());

		// while the main screen is open, the poll asks again and shows the new message, and only a new one
		poll(main);
		AppDriver.waitFor(() -> icon(main, R.id.iv_message) == R.drawable.home_message_pre, 10000);
		AppDriver.tap(main, R.id.iv_message);
		poll(main);
		AppDriver.idle(2000);
		assertEquals(R.drawable.home_message_nor, icon(main, R.id.iv_message));
	}

	/** The repeating alarm that the main screen set for the red dots goes off. */
	private static void poll(Activity main) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		boolean polled = false;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(CheckHonddianBroadcast.class.getName())) {
				alarm.operation.send();
				polled = true;
			}
		}
		assertTrue(polled);
	}

	private static long remindAlice(String content) throws Exception {
		AppDriver.api("13800000002", "remindv2/create", "content", content, "contentType", "1",
				"remindTime", String.valueOf(System.currentTimeMillis() + 86400000L), "cellphones", "[\"13800000001\"]");
		long id = 0;
		for (long key : server.ApiServer.reminders.keySet()) {
			id = key;
		}
		return id;
	}

	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
