package com.evrobex.app.receivers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.SmartReminderInfo;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.dao.UserSmartReminderviewInfoDao;
import com.evrobex.app.services.SmartRemindService;
import com.evrobex.app.util.AppInitializer;
import com.evrobex.app.view.Notify_RemindWindow_Activity;
import com.evrobex.app.view.Notify_SmartRemindWindow_Activity;
import com.evrobex.app.view.Push_Activity;
import com.evrobex.app.view.TimelineActivity;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The once-a-minute check, the alarm pop-up, push messages and location reminders, on
 * Robolectric's clock. The app and the server read that clock (their packages are instrumented), and
 * AlarmManager and the location stand-in's scans run as it advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.evrobex.app.receivers", "com.evrobex.app.dao", "com.evrobex.app.util",
		"com.evrobex.app.view", "com.evrobex.app.reflesh", "server"})
public class AlertJobsTest {

	static final String SENDER = "13900000001", ME = "13900000002";

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppDriver.freshInstall();
		app = RuntimeEnvironment.getApplication();
		SystemClock.setCurrentTimeMillis(at(0, 7, 0));
		ShadowAlarmManager.setAutoSchedule(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Tomorrow plus days, at hour:minute. */
	static long at(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1 + days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Runs the clock to half a minute past time: the minute's check has run. */
	static void advanceTo(long time) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(time + 30 * 1000 - SystemClock.uptimeMillis()));
	}

	/** The pop-up that the alarm opened since the last look, or null. */
	Intent popUp() {
		return started(Notify_RemindWindow_Activity.class);
	}

	Intent started(Class<? extends Activity> screen) {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent().getClassName().equals(screen.getName())) {
				return next;
			}
		}
		return null;
	}

	/** The alarms that fire AlarmBroadcast (other receivers have repeating alarms of their own). */
	List<ShadowAlarmManager.ScheduledAlarm> checks() {
		List<ShadowAlarmManager.ScheduledAlarm> checks = new java.util.ArrayList<ShadowAlarmManager.ScheduledAlarm>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (AlarmBroadcast.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				checks.add(alarm);
			}
		}
		return checks;
	}

	/** A reminder from SENDER to ME on the server; a cron makes it repeat. */
	static ApiServer.Remind sent(long id, long time, String cron) {
		ApiServer.Remind r = new ApiServer.Remind();
		r.id = id;
		r.sender = ApiServer.user(SENDER).id;
		r.content = "开会";
		r.remindTime = cron.isEmpty() ? time : 0;
		r.cronExp = cron;
		r.createTime = r.updateTime = SystemClock.uptimeMillis();
		ApiServer.Receiver me = new ApiServer.Receiver();
		me.phone = ME;
		r.receivers.add(me);
		ApiServer.reminders.put(id, r);
		return r;
	}

	/** Logs ME in from the start and waits until the home list has stored the reminder's alarm. */
	Activity logInAndLoad(String remindId) throws Exception {
		Activity home = AppDriver.logInFromStart(ME);
		String uid = home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "");
		for (int i = 0; i < 200 && AlarmDao.getInstance(home).findAlarmInfo_BY_ID(uid, remindId) == null; i++) {
			AppDriver.idle(50);
		}
		assertNotNull(AlarmDao.getInstance(home).findAlarmInfo_BY_ID(uid, remindId));
		return home;
	}

	@Test
	public void onceAMinuteCheckIsScheduledAtStartBootDateChangeAndSdCard() throws Exception {
		AppDriver.registerUser(ME, "李四");
		AppDriver.logInFromStart(ME);
		// Robolectric registers the manifest's receivers by action only: the SD card event goes without its file: data
		Intent[] events = {new Intent(Intent.ACTION_BOOT_COMPLETED), new Intent(Intent.ACTION_DATE_CHANGED),
				new Intent(Intent.ACTION_MEDIA_MOUNTED)};
		for (int i = 0; i <= events.length; i++) {
			List<ShadowAlarmManager.ScheduledAlarm> checks = checks();
			// one check, not one more per event that sets it again
			assertEquals(1, checks.size());
			assertEquals(60 * 1000, checks.get(0).getIntervalMs());
			assertEquals(AlarmBroadcast.class.getName(),
					shadowOf(checks.get(0).operation).getSavedIntent().getComponent().getClassName());
			if (i < events.length) {
				((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
				app.sendBroadcast(events[i]);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	@Test
	public void dueAlarmRingsSnoozesFiveMinutesAndOkSendsTheReceipt() throws Exception {
		AppDriver.registerUser(SENDER, "张三");
		AppDriver.registerUser(ME, "李四");
		ApiServer.Remind remind = sent(501, at(0, 10, 5), "");
		SystemClock.setCurrentTimeMillis(at(0, 10, 0));
		logInAndLoad("501");

		advanceTo(at(0, 10, 4));
		assertNull(popUp());
		advanceTo(at(0, 10, 5));
		Activity window = AppDriver.start(popUp());
		assertEquals(java.util.Arrays.asList("张三", new java.text.SimpleDateFormat("MM-dd HH:mm").format(at(0, 10, 5)),
				"开会", "稍后提醒", "确定"), AppDriver.texts(window));
		assertTrue(shadowOf(app.getSystemService(android.os.Vibrator.class)).isVibrating());

		AppDriver.tap(window, R.id.tv_cancel);
		AppDriver.idle(1000);
		assertTrue(window.isFinishing());
		assertEquals(15, remind.receivers.get(0).status); // 已送达
		advanceTo(at(0, 10, 9));
		assertNull(popUp());
		advanceTo(at(0, 10, 10));
		window = AppDriver.start(popUp());
		AppDriver.tap(window, R.id.tv_ok);
		assertEquals(TimelineActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
		advanceTo(at(1, 10, 10));
		assertNull(popUp());
	}

	@Test
	public void dailyReminderRingsOnceAtItsTimeAndAgainTheNextDay() throws Exception {
		AppDriver.registerUser(SENDER, "张三");
		AppDriver.registerUser(ME, "李四");
		sent(502, 0, "00 05 10 * * ?");
		SystemClock.setCurrentTimeMillis(at(0, 10, 0));
		logInAndLoad("502");

		advanceTo(at(0, 10, 5));
		assertNotNull(popUp());
		advanceTo(at(0, 10, 7));
		assertNull(popUp());
		advanceTo(at(1, 10, 4));
		assertNull(popUp());
		advanceTo(at(1, 10, 5));
		assertNotNull(popUp());
	}

	/** A reminder of my own stored the way the home lists store them. */
	void stored(String uid, long id, long time) {
		RemindDao.getInstance(app).insert_TimelineReminderBean(uid,
				new TimelineReminderBean(201, "我", id, time, "开会", 1, 1, 1, 1, 1, 0, "", 0L, ""));
		AlarmDao.getInstance(app).insertAlarm(uid, String.valueOf(time), String.valueOf(id), "");
	}

	@Test
	public void doNotDisturbModes() throws Exception {
		String uid = "201";
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
		stored(uid, 601, at(0, 7, 30));
		stored(uid, 602, at(0, 7, 45));
		stored(uid, 603, at(0, 10, 5));
		stored(uid, 604, at(0, 23, 50));
		AppInitializer.init(app);

		// the default, smart: 08:00 to 23:59 only
		advanceTo(at(0, 7, 30));
		assertNull(popUp());
		// all: at any hour
		setMode("0");
		advanceTo(at(0, 7, 45));
		assertEquals("602", ((AlarmInfo) popUp().getSerializableExtra("alarmInfo")).getRemindId());
		// none
		setMode("1");
		advanceTo(at(0, 10, 5));
		assertNull(popUp());
		// smart again: late evening still rings
		setMode("2");
		advanceTo(at(0, 23, 50));
		assertEquals("604", ((AlarmInfo) popUp().getSerializableExtra("alarmInfo")).getRemindId());
	}

	void setMode(String mode) {
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("MDR", mode).commit();
	}

	/** A message of the push service, as the server sends it. */
	static void push(String type, String content, String remindId) {
		String payload = remindId.isEmpty() ? "" : "{\"remindId\":\"" + remindId + "\"}";
		String message = com.alibaba.fastjson.JSON.toJSONString(
				java.util.Map.of("type", type, "content", content, "nType", "1", "payload", payload));
		PushManager.getInstance().push("task", "message", message.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedReminderPopsUpOnceOtherMessagesNotifyAndTheClientIdIsBound() throws Exception {
		AppDriver.registerUser(SENDER, "张三");
		AppDriver.registerUser(ME, "李四");
		sent(701, at(20, 9, 0), "").duration = 12;
		SystemClock.setCurrentTimeMillis(at(0, 10, 0));
		Activity home = AppDriver.logInFromStart(ME);
		String clientId = home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("clientid", "");
		for (int i = 0; i < 100 && !clientId.equals(ApiServer.user(ME).deviceToken); i++) {
			AppDriver.idle(50);
		}
		assertEquals(clientId, ApiServer.user(ME).deviceToken);

		push("7", "张三：开会", "701");
		Intent intent = popUp();
		assertEquals("701", intent.getStringExtra("remindId"));
		Activity window = AppDriver.start(intent);
		for (int i = 0; i < 100 && !AppDriver.texts(window).contains("来自：张三"); i++) {
			AppDriver.idle(50);
		}
		assertEquals(java.util.Arrays.asList("来自：张三", new java.text.SimpleDateFormat("MM-dd HH:mm").format(at(20, 9, 0)),
				"开会", "稍后提醒", "确定"), AppDriver.texts(window));
		// the same reminder pushed again has rung here already
		push("7", "张三：开会", "701");
		assertNull(popUp());
		// snoozed, it rings again five minutes later, like a local alarm; the phone keeps the reminder
		AppDriver.tap(window, R.id.tv_cancel);
		String uid = home.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "");
		assertEquals("12", RemindDao.getInstance(app).query_Remind_BY_Id(uid, "701").getDuration());
		advanceTo(at(0, 10, 4));
		assertNull(popUp());
		advanceTo(at(0, 10, 5));
		assertTrue(AppDriver.texts(AppDriver.start(popUp())).containsAll(java.util.Arrays.asList("开会", "稍后提醒")));
		// the sender's "remind now" rings again on this phone, where it has rung
		ApiServer.pushes.clear();
		AppDriver.api(SENDER, "remindv2/remindAtOnce", "remindId", "701");
		PushManager.getInstance().push("task", "message", ApiServer.pushes.get(0)[1].getBytes("UTF-8"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("701", popUp().getStringExtra("remindId"));

		push("1", "欢迎使用", "");
		android.app.Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("欢迎使用", shown.tickerText);
	}

	@Test
	public void reminderPushRingsOpensThePushWindowAndSnoozeSendsTheReceiptAndRingsAgain() throws Exception {
		AppDriver.registerUser(SENDER, "张三");
		AppDriver.registerUser(ME, "李四");
		ApiServer.Remind remind = sent(702, at(0, 18, 0), "");
		SystemClock.setCurrentTimeMillis(at(0, 10, 0));
		logInAndLoad("702");

		push("3", "张三：开会", "702");
		assertTrue(AppConstants.cleanerChecker.isPlaying());
		assertEquals("张三：开会", shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification(702).tickerText);
		Activity window = AppDriver.start(started(Push_Activity.class));
		for (int i = 0; i < 100 && !AppDriver.texts(window).contains("来自：张三"); i++) {
			AppDriver.idle(50);
		}
		assertEquals(java.util.Arrays.asList("来自：张三", new java.text.SimpleDateFormat("MM-dd HH:mm").format(at(0, 18, 0)),
				"张三：开会", "稍后提醒", "确定"), AppDriver.texts(window));
		AppDriver.tap(window, R.id.tv_cancel);
		AppDriver.idle(1000);
		assertTrue(window.isFinishing());
		assertEquals(15, remind.receivers.get(0).status); // 已送达
		assertFalse(AppConstants.cleanerChecker.isPlaying());
		// and it rings again five minutes later
		advanceTo(at(0, 10, 4));
		assertNull(popUp());
		advanceTo(at(0, 10, 5));
		assertTrue(AppDriver.texts(AppDriver.start(popUp())).contains("开会"));
	}

	/** The phone's position, as the location service's setting. */
	static void position(String lat, String lng) {
		System.setProperty("baidu.location.lat", lat);
		System.setProperty("baidu.location.lng", lng);
	}

	@org.junit.After
	public void noPosition() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	@Test
	public void locationReminderRingsWhenThePhoneReachesThePlace() throws Exception {
		AppDriver.registerUser(ME, "李四");
		ApiServer.Subscription place = ApiServer.subscribe(ApiServer.user(ME), 5, com.alibaba.fastjson.JSON.parseObject(
				"{\"location\":\"{\\\"name\\\":\\\"天安门\\\",\\\"value\\\":\\\"39.9087,116.3975\\\"}\"}"));
		position("39.9200", "116.3975"); // 1.3 km away
		Activity home = AppDriver.logInFromStart(ME);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SmartRemindService.class.getName(), service.getComponent().getClassName());
		org.robolectric.Robolectric.buildService(SmartRemindService.class, service).create().startCommand(0, 1);

		// 发现 - 智能提醒 - 到达提醒: the list of my subscriptions to it
		AppDriver.tap(home, R.id.rl_faxian);
		AppDriver.idle(100);
		AppDriver.tap(home, R.id.tv_content02);
		android.widget.ListView templates = ((com.common.view.refresh.PullToRefreshListView)
				home.findViewById(R.id.fl_smartremind).findViewById(R.id.list)).getRefreshableView();
		int item = -1;
		for (int i = 0; i < 100 && item < 0; i++) {
			AppDriver.idle(50);
			for (int j = 0; templates.getAdapter() != null && j < templates.getAdapter().getCount(); j++) {
				Object info = templates.getAdapter().getItem(j);
				if (info instanceof SmartReminderInfo && "到达提醒".equals(((SmartReminderInfo) info).getTitle())) {
					item = j;
				}
			}
		}
		templates.performItemClick(templates, item, item);
		AppDriver.next(home, 2000);
		UserSmartReminderviewInfoDao kept = DaoManager.getInstance(app).getDao(UserSmartReminderviewInfoDao.class);
		for (int i = 0; i < 100 && kept.load(place.id) == null; i++) {
			AppDriver.idle(50);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNull(started(Notify_SmartRemindWindow_Activity.class));

		position("39.9100", "116.3975"); // 150 m away
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Intent intent = started(Notify_SmartRemindWindow_Activity.class);
		assertEquals(String.valueOf(place.id), intent.getStringExtra("usid"));
		Activity window = AppDriver.start(intent);
		assertTrue(AppDriver.texts(window).get(0).contains("天安门"));
		for (int i = 0; i < 100 && !Boolean.FALSE.equals(kept.load(place.id).getIs_Notify_Server()); i++) {
			AppDriver.idle(50);
		}
		assertEquals(Boolean.FALSE, kept.load(place.id).getIs_Notify_Server()); // the server has been told
		assertTrue(ApiServer.reminders.get(place.remindId).remindTime > 0); // and has reminded
	}
}
