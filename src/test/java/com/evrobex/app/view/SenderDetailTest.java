package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.view.WheelView.WheelView;
import com.evrobex.app.view.coustom.address.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.evrobex.app.view.ReminderDetailTest.ALICE;
import static com.evrobex.app.view.ReminderDetailTest.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a reminder I sent, opened from my reminders list. */
@RunWith(RobolectricTestRunner.class)
public class SenderDetailTest {

	static final String CAROL = "13800000003";

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
		AppDriver.registerUser(CAROL, "Carol");
	}

	/** Edits the content, the time, the repeat and the receivers, and saves. */
	@Test
	public void senderEditsTheReminder() throws Exception {
		long id = ReminderDetailTest.send(ALICE, BOB, "开会", "1");
		server.ApiServer.reminders.get(id).receivers.add(receiver(CAROL));
		Activity detail = open("开会");
		assertTrue(AppDriver.texts(detail).contains("Carol"));

		AppDriver.type(detail, R.id.et_remindtext, "开会改到三点");
		AppDriver.tap(detail, R.id.tv_remindtime);
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(15);
		((WheelView) picker.findViewById(R.id.min)).setCurrentItem(0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(100);
		AppDriver.tap(detail, R.id.rl_zq);
		ListView repeat = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		repeat.performItemClick(null, 1, 1); // 每天
		assertEquals("每天 15:00", ((TextView) detail.findViewById(R.id.tv_remindtime)).getText().toString());

		AppDriver.tap(detail, R.id.remind_reduce_person);
		AppDriver.idle(100);
		AppDriver.find(detail, v -> v.getId() == R.id.iv_remind_red && Integer.valueOf(1).equals(v.getTag())).performClick();
		AppDriver.tap(detail, R.id.iv_confirm);
		AppDriver.idle(1500);
		server.ApiServer.Remind r = server.ApiServer.reminders.get(id);
		assertEquals("开会改到三点", r.content);
		assertEquals("0 0 15 * * ?", r.cronExp.replaceAll("^0?0 0?0 ", "0 0 "));
		assertEquals(1, r.receivers.size());
		assertEquals(BOB, r.receivers.get(0).phone);
		assertTrue(detail.isFinishing());
	}

	/** Reminds one receiver, everyone now, cancels and deletes. */
	@Test
	public void senderNudgesRemindsCancelsAndDeletes() throws Exception {
		long id = ReminderDetailTest.send(ALICE, BOB, "开会", "1");
		server.ApiServer.reminders.get(id).receivers.add(receiver("13900000009")); // 没有帐号
		Activity detail = open("开会");
		// a receiver without an account: the app's own answer, no crash
		AppDriver.find(detail, v -> v.getId() == R.id.iv_remind && "13900000009".equals(((SortModel) v.getTag()).getPhonenum())).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertEquals("提醒失败", ShadowToast.getTextOfLatestToast());
		View bob = AppDriver.find(detail, v -> v.getId() == R.id.iv_remind);
		bob.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertEquals(13, ReminderDetailTest.receiver(id).status);
		assertEquals("提醒", server.ApiServer.user(BOB).messages.get(0).getString("title"));

		AppDriver.tap(detail, R.id.iv_02); // 全部立即提醒
		confirm(detail);
		assertEquals(2, server.ApiServer.user(BOB).messages.size() - 1);

		AppDriver.tap(detail, R.id.iv_01); // 取消
		confirm(detail);
		assertEquals(2, server.ApiServer.reminders.get(id).status);
		assertTrue(AppDriver.texts(detail).toString().contains("被Alice取消"));

		String uid = String.valueOf(server.ApiServer.user(ALICE).id);
		assertNotNull(AlarmDao.getInstance(detail).findAlarmInfo_BY_ID(uid, "" + id));
		AppDriver.tap(detail, R.id.iv_01); // 删除
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertTrue(server.ApiServer.reminders.get(id).deleted);
		assertNull(AlarmDao.getInstance(detail).findAlarmInfo_BY_ID(uid, "" + id));
		assertTrue(detail.isFinishing());
	}

	/** Confirms on the screen that the detail opened, and comes back to the reloaded detail. */
	static void confirm(Activity detail) throws Exception {
		Activity now = AppDriver.next(detail, 2000);
		assertEquals(Remind_Now_Activity.class, now.getClass());
		AppDriver.tap(now, R.id.iv_confirm);
		AppDriver.idle(1000);
		assertTrue(now.isFinishing());
		AppDriver.returnResult(now, detail);
		AppDriver.idle(1000);
	}

	static server.ApiServer.Receiver receiver(String phone) {
		server.ApiServer.Receiver x = new server.ApiServer.Receiver();
		x.phone = phone;
		return x;
	}

	/** From the start to the detail of the reminder with this content, through my reminders list. */
	static Activity open(String content) throws Exception {
		Activity list = MyRemindListTest.openList(AppDriver.logInFromStart(ALICE));
		MyRemindListTest.expand(list, content);
		AppDriver.find(list, v -> v.getId() == R.id.iv_more).performClick();
		Activity detail = AppDriver.next(list, 2000);
		AppDriver.idle(1000);
		assertEquals(Remind_Sender_Detail_Activity.class, detail.getClass());
		return detail;
	}
}
