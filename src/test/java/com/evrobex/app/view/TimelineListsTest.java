package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.view.refresh.PullToRefreshListView;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.receivers.AlarmBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timeline, filtered All / Remind me / Remind Ta / Subscribed, paged, stored and refreshed. */
@RunWith(RobolectricTestRunner.class)
public class TimelineListsTest {

	static final String ALICE = "13800000001", BOB = "13800000002";
	static final long HOUR = 3600000L, DAY = 24 * HOUR;

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
	}

	@Test
	public void filtersPagesStoresAndRefreshes() throws Exception {
		long now = System.currentTimeMillis();
		remind(ALICE, "Buy milk", now + HOUR);
		long toBob = remind(ALICE, "Tell Bob", now + HOUR, BOB);
		long fromBob = remind(BOB, "Call mum", now + 2 * HOUR, ALICE);
		remind(BOB, "Renew passport", now + 15 * DAY, ALICE);
		remind(BOB, "Old news", now - 6 * DAY, ALICE);
		AppDriver.api(BOB, "smartRemindv2/createUserSmartReminder", "sId", "102", "input", "{}",
				"receivers", "[\"" + ALICE + "\"]");
		String weekly = ""; // Bob's Saturday subscription, which reminds Alice too
		for (server.ApiServer.Remind remind : server.ApiServer.reminders.values()) {
			if (remind.usId != 0) {
				remind.createTime -= 8 * DAY;
				weekly = remind.content;
			}
		}

		Activity main = AppDriver.logInFromStart(ALICE);
		AppDriver.waitFor(() -> shown(main).contains("Call mum"), 10000);
		// All: from two days back to ten days ahead
		List<String> all = shown(main);
		assertTrue(all.containsAll(Arrays.asList("Buy milk", "Tell Bob", "Call mum", weekly)));
		assertTrue(!all.contains("Renew passport") && !all.contains("Old news"));
		// the rows are kept on the phone, each plain reminder with its alarm, and the alarm check runs
		Context context = RuntimeEnvironment.getApplication();
		String uid = main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uid", "");
		assertEquals("Call mum", RemindDao.getInstance(context).query_TimelineReminderBean_BY_Id(uid, String.valueOf(fromBob)).getContent());
		AlarmInfo alarm = AlarmDao.getInstance(context).findAlarmInfo_BY_ID(uid, String.valueOf(fromBob));
		assertEquals((now + 2 * HOUR) / 60000 * 60000, Long.parseLong(alarm.getTime()));
		boolean checking = false;
		for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			checking |= shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName().equals(AlarmBroadcast.class.getName());
		}
		assertTrue(checking);

		// a row opens the reminder from its side
		row(main, "Call mum").findViewById(R.id.rl_content).performClick();
		Intent detail = AppDriver.waitForNextActivity(main, 1000);
		assertEquals(Remind_Receiver_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(fromBob), detail.getStringExtra("remindId"));

		// pushed up to its end, the list brings the next days; pulled down at its top, the days before
		ListView list = list(main);
		for (int n = 0; n < 20 && list.getLastVisiblePosition() < list.getCount() - 1; n++) {
			AppDriver.drag((View) list.getParent(), -list.getHeight() + 10);
		}
		AppDriver.waitFor(() -> shown(main).contains("Renew passport"), 10000);
		for (int n = 0; n < 30 && !shown(main).contains("Old news"); n++) {
			AppDriver.drag((View) list.getParent(), 400);
		}
		assertTrue(shown(main).contains("Old news"));

		String[] named = {"Buy milk", "Tell Bob", "Call mum", weekly};
		choose(main, 1); // 提醒我
		assertEquals(set("Buy milk", "Call mum", weekly), onlyIn(shown(main), named));
		choose(main, 2); // 提醒Ta
		assertEquals(set("Tell Bob"), onlyIn(shown(main), named));
		choose(main, 3); // 订阅提醒
		assertEquals(set(weekly), onlyIn(shown(main), named));
		// pushed up to its end, it brings the next weeks below the ones shown
		int loaded = times(main).size();
		ListView subscribed = list(main);
		for (int n = 0; n < 20 && times(main).size() == loaded; n++) {
			AppDriver.drag((View) subscribed.getParent(), -subscribed.getHeight() + 10);
		}
		List<Long> times = times(main);
		assertTrue(times.size() > loaded);
		List<Long> ordered = new ArrayList<Long>(times);
		java.util.Collections.sort(ordered);
		assertEquals(ordered, times);

		// a day with nothing on it offers a new reminder for that day, which shows when the timeline comes back
		choose(main, 0);
		TimelineReminderBean emptyDay = null;
		for (int i = 0; i < list(main).getCount() && emptyDay == null; i++) {
			TimelineReminderBean item = (TimelineReminderBean) list(main).getAdapter().getItem(i);
			emptyDay = item != null && item.getRemindId() == 0 && item.getRemindTime() > now ? item : null;
		}
		View create = row(main, emptyDay).findViewById(R.id.iv_create);
		assertTrue(create.isShown());
		create.performClick();
		Activity form = AppDriver.next(main, 2000);
		assertEquals(emptyDay.getRemindTime(), form.getIntent().getLongExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME, 0));
		AppDriver.type(form, R.id.et_remindtext, "Book dentist");
		AppDriver.tap(form, R.id.iv_bottom);
		assertEquals(TimelineActivity.class.getName(), AppDriver.waitForNextActivity(form, 3000).getComponent().getClassName());
		AppDriver.returnTo(main);
		AppDriver.waitFor(() -> shown(main).contains("Book dentist"), 10000);
	}

	/** Picks a filter from the menu under the title. */
	private static void choose(Activity main, int row) throws Exception {
		View before = visibleList(main);
		AppDriver.tap(main, R.id.rl_pop);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.poplistview);
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		AppDriver.waitFor(() -> visibleList(main) != before && shown(main).size() > 0, 10000);
	}

	/** The row of this reminder in the list shown, scrolled into view. */
	private static View row(Activity main, String content) throws InterruptedException {
		ListView list = list(main);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && content.equals(((TimelineReminderBean) item).getContent())) {
				return row(main, (TimelineReminderBean) item);
			}
		}
		throw new AssertionError("no row " + content);
	}

	private static View row(Activity main, TimelineReminderBean item) throws InterruptedException {
		ListView list = list(main);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i) == item) {
				list.setSelection(i);
				AppDriver.idle(100);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row " + item);
	}

	private static long remind(String from, String content, long time, String... to) throws Exception {
		StringBuilder phones = new StringBuilder();
		for (String phone : to) {
			phones.append(phones.length() == 0 ? "" : ",").append('"').append(phone).append('"');
		}
		AppDriver.api(from, "remindv2/create", "content", content, "contentType", "1", "remindTime", String.valueOf(time),
				"cellphones", "[" + phones + "]");
		long id = 0;
		for (long key : server.ApiServer.reminders.keySet()) {
			id = key;
		}
		return id;
	}

	/** The page of the filter shown now. */
	private static View visibleList(Activity main) {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.remindhome).findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).isShown()) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no list shown");
	}

	private static ListView list(Activity main) {
		return ((PullToRefreshListView) visibleList(main).findViewById(R.id.list)).getRefreshableView();
	}

	/** The reminders in the list shown now, in order. */
	private static List<String> shown(Activity main) {
		ListAdapter adapter = list(main).getAdapter();
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item != null && ((TimelineReminderBean) item).getContent() != null) {
				contents.add(((TimelineReminderBean) item).getContent());
			}
		}
		return contents;
	}

	/** The times of the reminders in the list shown now, in order. */
	private static List<Long> times(Activity main) {
		ListAdapter adapter = list(main).getAdapter();
		List<Long> times = new ArrayList<Long>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item != null && ((TimelineReminderBean) item).getRemindId() != 0) {
				times.add(((TimelineReminderBean) item).getRemindTime());
			}
		}
		return times;
	}

	/** Which of these reminders the list holds. */
	private static Set<String> onlyIn(List<String> list, String... named) {
		Set<String> out = new HashSet<String>(list);
		out.retainAll(Arrays.asList(named));
		return out;
	}

	private static Set<String> set(String... contents) {
		return new HashSet<String>(Arrays.asList(contents));
	}
}
