package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrobex.app.AppDriver;
import com.evrobex.app.PhoneBook;
import com.evrobex.app.R;
import com.evrobex.app.dao.ContactDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a text or voice reminder on the single form, for myself and for contacts. Helpers for the other create tests. */
@RunWith(RobolectricTestRunner.class)
public class RemindCreateTest {

	static final String ME = "13800000001", LI = "13800000002", WANG = "13800000003";

	@Before
	public void setUp() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ME, "我");
		AppDriver.registerUser(LI, "李雷");
		AppDriver.registerUser(WANG, "王芳");
		PhoneBook.fill(new String[]{"李雷", LI}, new String[]{"王芳", WANG});
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// 麦克风：按真实时间给出 16 kHz 16 位的声音
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				SystemClock.sleep(0);
				try {
					Thread.sleep(sizeInBytes * 1000L / 32000);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = offsetInBytes; i < offsetInBytes + sizeInBytes; i++) {
					audioData[i] = (byte) (i * 7);
				}
				return sizeInBytes;
			}
		});
	}

	@Test
	public void voiceRecordedOnTheMainScreenGoesToTwoContactsAndMe() throws Exception {
		Activity home = logIn();
		View add = home.findViewById(R.id.iv_add);
		long down = SystemClock.uptimeMillis();
		add.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppDriver.idle(3500); // 按住说话
		add.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity create = AppDriver.next(home, 2000);
		assertEquals(Remind_Create_Activity.class, create.getClass());

		pickContacts(create, R.id.remind_add_person, 2, 3);
		AppDriver.tap(create, R.id.iv_bottom);
		backToTimeline(create);

		ApiServer.Remind remind = ApiServer.reminders.values().iterator().next();
		assertEquals(2, remind.contentType);
		assertTrue(remind.duration >= 2);
		assertTrue(remind.remindMe);
		assertEquals(2, remind.receivers.size());
		byte[] voice = download(remind.content);
		assertEquals("RIFF", new String(voice, 0, 4, "US-ASCII"));
		assertTrue(voice.length > 32000 * 2);
		assertTrue(inTimeline(LI, remind.id));
		assertTrue(inTimeline(WANG, remind.id));
		assertTrue(inTimeline(ME, remind.id));
		for (int i = 0; i < 50 && !ApiServer.user(ME).recent.contains(WANG); i++) {
			AppDriver.idle(100); // 这一组成了最近联系人，并上传
		}
		assertTrue(ApiServer.user(ME).recent.contains(LI) && ApiServer.user(ME).recent.contains(WANG));
	}

	@Test
	public void textFromThePopupIsRefusedWithoutContentOrRecipientThenGoesToMe() throws Exception {
		Activity create = fromPopup(logIn(), R.id.rl_text);
		AppDriver.tap(create, R.id.iv_bottom);
		assertEquals("提醒内容不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.type(create, R.id.et_remindtext, "伞".repeat(51));
		assertEquals("最多只能输入50个字", ShadowToast.getTextOfLatestToast());
		AppDriver.type(create, R.id.et_remindtext, "记得带伞");
		AppDriver.tap(create, R.id.relative06); // 不提醒自己
		AppDriver.tap(create, R.id.iv_bottom);
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertTrue(ApiServer.reminders.isEmpty());

		AppDriver.tap(create, R.id.relative06);
		AppDriver.tap(create, R.id.rl_zq); // 周期：每天
		ListView repeat = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		repeat.performItemClick(null, 1, 1);
		AppDriver.tap(create, R.id.tv_remindtime); // 时间滚轮，确定
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(((TextView) create.findViewById(R.id.tv_remindtime)).getText().toString().startsWith("每天 "));
		AppDriver.tap(create, R.id.iv_bottom);
		backToTimeline(create);
		ApiServer.Remind remind = ApiServer.reminders.values().iterator().next();
		assertEquals("记得带伞", remind.content);
		assertEquals(1, remind.contentType);
		assertTrue(remind.remindMe && remind.receivers.isEmpty());
		assertTrue(remind.cronExp.matches("00 \\d\\d \\d\\d \\* \\* \\?"));
		assertTrue(inTimeline(ME, remind.id));
	}

	@Test
	public void readyVoiceChosenFromThePopupIsSentAsItsTemplate() throws Exception {
		Activity voices = fromPopup(logIn(), R.id.rl_quick_audio);
		assertEquals(Quick_Audio_Activity.class, voices.getClass());
		ListView list = (ListView) voices.findViewById(R.id.listview);
		for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
			AppDriver.idle(100);
		}
		list.getAdapter().getView(1, null, list).findViewById(R.id.relative).performClick();
		AppDriver.tap(voices, R.id.iv_bottom);
		Activity create = AppDriver.next(voices, 2000);
		AppDriver.tap(create, R.id.iv_bottom);
		backToTimeline(create);

		ApiServer.Remind remind = ApiServer.reminders.values().iterator().next();
		assertEquals(2, remind.contentType);
		assertEquals("2", remind.templateId);
		assertEquals(4, remind.duration);
		assertTrue(remind.content.endsWith("/files/audio-2.wav"));
		assertTrue(inTimeline(ME, remind.id));
	}

	/** Taps the "+" area of the main screen and one entry of the create popup. */
	static Activity fromPopup(Activity home, int entry) throws Exception {
		AppDriver.tap(home, R.id.rl_addremind);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(entry).performClick();
		return AppDriver.next(home, 2000);
	}

	/** After a create the form goes back to the main screen (not started here, so that its requests don't outlive the test). */
	static void backToTimeline(Activity form) throws Exception {
		Intent next = AppDriver.waitForNextActivity(form, 10000);
		assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	static Activity logIn() throws Exception {
		Activity home = AppDriver.logInFromStart(ME);
		ContactDao contacts = ContactDao.getInstance(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 100 && contacts.queryAll_Contacts(ApiServer.user(ME).id + "").size() < 2; i++) {
			AppDriver.idle(100);
		}
		return home;
	}

	/** Opens the recipient picker from caller, ticks these rows, confirms and hands the result back. */
	static void pickContacts(Activity caller, int button, int... rows) throws Exception {
		pickContacts(caller, caller.findViewById(button), rows);
	}

	static void pickContacts(Activity caller, View button, int... rows) throws Exception {
		assertTrue(button.performClick());
		Intent started = AppDriver.waitForNextActivity(caller, 2000);
		Activity picker = AppDriver.start(started);
		ListView list = (ListView) picker.findViewById(R.id.lv_contact);
		for (int i = 0; i < 50 && list.getAdapter().getCount() < rows[rows.length - 1] + 1; i++) {
			AppDriver.idle(100);
		}
		for (int row : rows) {
			list.performItemClick(null, row, row);
		}
		AppDriver.tap(picker, R.id.iv_confirm);
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	static boolean inTimeline(String phone, long remindId) {
		long now = System.currentTimeMillis();
		JSONArray days = ApiServer.timeline(phone, now - 86400000L, now + 86400000L);
		for (int d = 0; d < days.size(); d++) {
			JSONArray items = days.getJSONObject(d).getJSONArray("timeLineViewList");
			for (int i = 0; i < items.size(); i++) {
				if (((JSONObject) items.get(i)).getLongValue("remindId") == remindId) {
					return true;
				}
			}
		}
		return false;
	}
}
