package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.dao.AlarmDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.evrobex.app.view.ReminderDetailTest.ALICE;
import static com.evrobex.app.view.ReminderDetailTest.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The list of reminders I sent, opened from the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class MyRemindListTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
	}

	/** List, play, cancel, delete, open the detail, and the settings button. */
	@Test
	public void listPlaysCancelsDeletesAndOpens() throws Exception {
		String voice = "http://rest.service.example/files/audio-2.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(4000, 0));
		long past = ReminderDetailTest.send(ALICE, BOB, "交房租", "1", -3600000L);
		long later = ReminderDetailTest.send(ALICE, BOB, voice, "2", 3600000L);
		Activity home = AppDriver.logInFromStart(ALICE);
		Activity list = openList(home);
		assertTrue(AppDriver.texts(list).contains("交房租"));

		AppDriver.find(list, v -> v.getId() == R.id.iv_home_play).performClick();
		AppDriver.idle(500);
		assertEquals(R.drawable.home_play_pres, ReminderDetailTest.icon(list, R.id.iv_home_play));

		String uid = String.valueOf(server.ApiServer.user(ALICE).id);
		AlarmDao alarms = AlarmDao.getInstance(list);
		assertNotNull(alarms.findAlarmInfo_BY_ID(uid, "" + past)); // 首页已存下

		expand(list, "交房租");
		AppDriver.find(list, v -> v.getId() == R.id.iv_cancel).performClick(); // 已过时间：删除
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1500);
		assertTrue(server.ApiServer.reminders.get(past).deleted);
		assertFalse(AppDriver.texts(list).contains("交房租"));
		assertNull(alarms.findAlarmInfo_BY_ID(uid, "" + past));

		expand(list, "Bob");
		AppDriver.find(list, v -> v.getId() == R.id.iv_cancel).performClick(); // 未到时间：取消
		Activity now = AppDriver.next(list, 2000);
		AppDriver.tap(now, R.id.iv_confirm);
		AppDriver.idle(1000);
		assertEquals(2, server.ApiServer.reminders.get(later).status);
		AppDriver.returnTo(list);
		AppDriver.idle(1500);
		expand(list, "Bob");
		assertEquals(R.drawable.home_remind_dele, ReminderDetailTest.icon(list, R.id.iv_liji)); // 已取消：可删除

		AppDriver.find(list, v -> v.getId() == R.id.iv_cancel).performClick(); // 更多：详情
		Intent detail = AppDriver.waitForNextActivity(list, 2000);
		assertEquals(Remind_Sender_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(later), detail.getStringExtra("remindId"));

		AppDriver.tap(list, R.id.iv_home_setting);
		Intent setting = AppDriver.waitForNextActivity(list, 2000);
		assertEquals(TimelineActivity.class.getName(), setting.getComponent().getClassName());

		// a log-in on another phone ends this ticket: the list's next load leads to the log-in screen
		server.ApiServer.login(server.ApiServer.user(ALICE));
		AppDriver.returnTo(list);
		assertEquals(LoginActivity.class.getName(), AppDriver.waitForNextActivity(list, 5000).getComponent().getClassName());
	}

	/** "remind now" from the list, confirmed: Bob gets it again at once. */
	@Test
	public void remindNowReachesTheReceiver() throws Exception {
		long id = ReminderDetailTest.send(ALICE, BOB, "开会", "1");
		int messages = server.ApiServer.user(BOB).messages.size();
		Activity list = openList(AppDriver.logInFromStart(ALICE));
		expand(list, "开会");
		AppDriver.find(list, v -> v.getId() == R.id.iv_liji).performClick();
		Activity now = AppDriver.next(list, 2000);
		assertEquals("立即提醒", ((TextView) now.findViewById(R.id.tv_title)).getText().toString());
		AppDriver.tap(now, R.id.iv_confirm);
		AppDriver.idle(1000);
		assertTrue(now.isFinishing());
		assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
		assertEquals(13, ReminderDetailTest.receiver(id).status);
		assertEquals(messages + 1, server.ApiServer.user(BOB).messages.size());
	}

	/** Home, the "me" tab, "my reminders". */
	static Activity openList(Activity home) throws Exception {
		AppDriver.tap(home, R.id.rl_wo);
		AppDriver.idle(300);
		AppDriver.tap(home, R.id.relative03);
		Activity list = AppDriver.next(home, 2000);
		assertEquals(Refresh_MyReminList_Activity.class, list.getClass());
		AppDriver.idle(1500);
		return list;
	}

	/** Taps the row that shows this text, which opens its actions. */
	static void expand(Activity list, String text) throws Exception {
		View shown = AppDriver.find(list, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		ListView listView = (ListView) AppDriver.find(list, v -> v instanceof ListView);
		int position = listView.getPositionForView(shown);
		assertTrue(listView.performItemClick(listView.getChildAt(position - listView.getFirstVisiblePosition()), position, 0));
		AppDriver.idle(200);
	}
}
