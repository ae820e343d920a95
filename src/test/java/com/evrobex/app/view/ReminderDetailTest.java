package com.evrobex.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.TimelineReminderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reminder that one user sends another, on the receiver's side. Also the helpers the other detail tests share. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDetailTest {

	static final String ALICE = "13800000001", BOB = "13800000002";

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
	}

	/** Alice opens Bob's voice reminder from her timeline, plays it, cancels, restores, cancels and deletes it. */
	@Test
	public void receiverPlaysCancelsRestoresAndDeletes() throws Exception {
		String voice = "http://rest.service.example/files/audio-1.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		long id = send(BOB, ALICE, voice, "2");
		Activity home = AppDriver.logInFromStart(ALICE);
		AppDriver.idle(2000);
		assertTrue(row(home, id).performClick());
		Activity detail = AppDriver.next(home, 2000);
		AppDriver.idle(1000);
		assertEquals(Remind_Receiver_Detail_Activity.class, detail.getClass());
		assertTrue(AppDriver.texts(detail).contains("Bob"));

		AppDriver.tap(detail, R.id.iv_rec_detail_play);
		AppDriver.idle(500);
		assertEquals(R.drawable.remind_create_stop, icon(detail, R.id.iv_rec_detail_play));
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // 播放完
		AppDriver.idle(200);
		assertEquals(R.drawable.remind_record_display, icon(detail, R.id.iv_rec_detail_play));
		// unreachable now: the tap says so, and the playing thread ends
		ShadowMediaPlayer.addException(DataSource.toDataSource(voice), new java.io.IOException("unreachable"));
		AppDriver.tap(detail, R.id.iv_rec_detail_play);
		AppDriver.waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 2000);
		AppDriver.waitFor(() -> !AppDriver.threadIn(Remind_Receiver_Detail_Activity.class, "playAudio"), 2000);

		cancel(detail);
		assertEquals(12, receiver(id).status);
		assertTrue(AppDriver.texts(detail).toString().contains("被我取消"));
		// Bob sees that Alice cancelled it
		assertTrue(((JSONObject) AppDriver.api(BOB, "remindv2/getReminderDetail", "remindId", "" + id)).getString("eventReminders").contains("\"status\":\"12\""));

		AppDriver.tap(detail, R.id.iv_01); // 恢复
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertEquals(11, receiver(id).status);
		assertTrue(detail.isFinishing());

		assertTrue(row(home, id).performClick());
		detail = AppDriver.next(home, 2000);
		AppDriver.idle(1000);
		cancel(detail);
		AppDriver.tap(detail, R.id.iv_02); // 删除
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertTrue(receiver(id).deleted);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}

	/** Offline, the detail once seen online is shown from the local copy. */
	@Test
	public void receiverSeesTheLocalCopyOffline() throws Exception {
		long id = send(BOB, ALICE, "买牛奶", "1");
		Activity home = AppDriver.logInFromStart(ALICE);
		AppDriver.idle(2000);
		assertTrue(row(home, id).performClick());
		Intent open = AppDriver.waitForNextActivity(home, 2000);
		AppDriver.start(open);
		AppDriver.idle(1000);
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity offline = AppDriver.start(open);
		assertTrue(AppDriver.texts(offline).contains("买牛奶"));
		assertTrue(AppDriver.texts(offline).contains("Bob"));
	}

	/** A subscription reminder that Bob sends Alice: its link opens in the browser, and it is deleted at once. */
	@Test
	public void receiverOpensTheLinkOfASubscriptionAndDeletesIt() throws Exception {
		AppDriver.api(BOB, "smartRemindv2/createUserSmartReminder", "sId", "1", "input", "{\"city\":\"北京\"}",
				"receivers", "[\"" + ALICE + "\"]");
		long id = server.ApiServer.subscriptions.values().iterator().next().remindId;
		Activity home = AppDriver.logInFromStart(ALICE);
		AppDriver.idle(2000);
		assertTrue(row(home, id).performClick());
		Activity detail = AppDriver.next(home, 2000);
		AppDriver.idle(1000);
		AppDriver.tap(detail, R.id.tv_sysloadurl);
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("page?remindId=" + id));

		AppDriver.tap(detail, R.id.iv_01);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertTrue(receiver(id).deleted);
		assertTrue(detail.isFinishing());
	}

	/** Cancels from the detail through the confirm screen, and comes back to the detail. */
	static void cancel(Activity detail) throws Exception {
		AppDriver.tap(detail, R.id.iv_01);
		Activity now = AppDriver.next(detail, 2000);
		assertEquals(Remind_Now_Activity.class, now.getClass());
		AppDriver.tap(now, R.id.iv_confirm);
		AppDriver.idle(1000);
		assertTrue(now.isFinishing());
		AppDriver.returnTo(detail);
		AppDriver.idle(1000);
	}

	/** A reminder in an hour that one user sends another through the server's API. */
	static long send(String from, String to, String content, String contentType) throws Exception {
		return send(from, to, content, contentType, 3600000L);
	}

	/** A reminder at this distance from now. */
	static long send(String from, String to, String content, String contentType, long fromNow) throws Exception {
		AppDriver.api(from, "remindv2/create", "content", content, "contentType", contentType,
				"remindTime", String.valueOf(System.currentTimeMillis() + fromNow), "cellphones", "[\"" + to + "\"]");
		return server.ApiServer.reminders.keySet().stream().mapToLong(Long::longValue).max().getAsLong();
	}

	static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static server.ApiServer.Receiver receiver(long id) {
		return server.ApiServer.reminders.get(id).receivers.get(0);
	}

	/** The timeline row of this reminder. */
	static View row(Activity home, long remindId) {
		return AppDriver.find(home, v -> v.getId() == R.id.rl_content && v.getTag() instanceof TimelineReminderBean
				&& ((TimelineReminderBean) v.getTag()).getRemindId() == remindId);
	}
}
