package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.evrobex.app.view.ReminderDetailTest.ALICE;
import static com.evrobex.app.view.ReminderDetailTest.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail of a subscription reminder, on the subscriber's and on a receiver's side. */
@RunWith(RobolectricTestRunner.class)
public class SmartRemindDetailTest {

	static final String CONTENT = "北京今天天气多变，出门前记得看看天气";

	long remindId, usId;

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
		// Alice 订阅天气提醒，也发给 Bob
		AppDriver.api(ALICE, "smartRemindv2/createUserSmartReminder", "sId", "1", "input", "{\"city\":\"北京\"}",
				"receivers", "[\"" + BOB + "\"]");
		server.ApiServer.Subscription s = server.ApiServer.subscriptions.values().iterator().next();
		usId = s.id;
		remindId = s.remindId;
	}

	/** The subscriber opens it from the timeline: web content, share, unsubscribe (and delete). */
	@Test
	public void subscriberSharesAndUnsubscribes() throws Exception {
		Activity home = AppDriver.logInFromStart(ALICE);
		AppDriver.idle(2000);
		assertTrue(ReminderDetailTest.row(home, remindId).performClick());
		Activity detail = AppDriver.next(home, 2000);
		AppDriver.idle(1000);
		assertEquals(SmartRemind_Sender_Detail_Activity.class, detail.getClass());
		assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList(CONTENT, "07:00")));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("page?remindId=" + remindId));

		menu(detail, 0); // 分享
		share();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		menu(detail, 1); // 退订
		AppDriver.idle(1500);
		assertFalse(server.ApiServer.subscriptions.containsKey(usId));
		assertTrue(server.ApiServer.reminders.get(remindId).deleted);
		assertEquals(14, ReminderDetailTest.receiver(remindId).status); // Bob 那边：已被取消
		assertTrue(detail.isFinishing());
	}

	/** A receiver opens it as the missed-reminders list does: web content, unsubscribe (and delete). */
	@Test
	public void receiverUnsubscribes() throws Exception {
		Activity home = AppDriver.logInFromStart(BOB);
		Intent open = new Intent(home, SmartRemind_Receiver_Detail_Activity.class)
				.putExtra("is_SmartRemind", true).putExtra("usId", "" + usId).putExtra("remindId", "" + remindId);
		Activity detail = AppDriver.start(open);
		AppDriver.idle(1500);
		assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList(CONTENT, "来自：Alice")));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("page?remindId=" + remindId));

		menu(detail, 1); // 退订
		AppDriver.idle(1500);
		assertFalse(server.ApiServer.subscriptions.get(usId).receivers.contains(BOB));
		assertTrue(ReminderDetailTest.receiver(remindId).deleted);
		assertTrue(detail.isFinishing());
	}

	/** The item of the title bar's menu. */
	static void menu(Activity detail, int item) {
		AppDriver.tap(detail, R.id.iv_confirm);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(null, item, item);
	}

	/** Picks WeChat Moments on the share board. */
	static void share() {
		AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		CharSequence[] platforms = shadowOf(board).getItems();
		shadowOf(board).clickOnItem(Arrays.asList(platforms).indexOf("WEIXIN_CIRCLE"));
	}
}
