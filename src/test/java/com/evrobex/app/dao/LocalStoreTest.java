package com.evrobex.app.dao;

import android.content.Context;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.CronExpUtils;
import com.evrobex.app.view.coustom.address.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reminders, alarms, contacts and recent groups stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		AppDriver.freshInstall();
		context = RuntimeEnvironment.getApplication();
	}

	private static TimelineReminderBean remind(long id, long time, int status) {
		return new TimelineReminderBean(200, "张三", id, time, "开会", 1, status, 1, 1, 1, 0, "", 0L, "");
	}

	@Test
	public void remindersAreStoredPerUserAndQueriedByTimeWindow() {
		RemindDao dao = RemindDao.getInstance(context);
		long day = 24L * 3600 * 1000;
		dao.insert_TimelineReminderBean("201", Arrays.asList(remind(101, 1000 * day, 1),
				remind(102, 1000 * day + 3600_000, 1), remind(103, 1002 * day, 1),
				remind(104, 1000 * day + 60_000, 0)));
		dao.insert_TimelineReminderBean("202", remind(105, 1000 * day, 1));

		List<TimelineReminderBean> window = dao.queryRemind_By_Time("201", 1000 * day, 1001 * day);
		List<Long> ids = new ArrayList<Long>();
		for (TimelineReminderBean bean : window) {
			ids.add(bean.getRemindId());
		}
		// the cancelled one (status 0), the one out of the window and the other user's are left out
		assertEquals(Arrays.asList(101L, 102L), ids);
		assertEquals("开会", dao.query_Remind_BY_Id("201", "102").getContent());
		assertNull(dao.query_Remind_BY_Id("202", "102"));
	}

	@Test
	public void oneShotAlarmIsDueOnceAndRepeatingAlarmGetsNextCronTime() {
		AlarmDao dao = AlarmDao.getInstance(context);
		Calendar future = Calendar.getInstance();
		future.add(Calendar.DAY_OF_MONTH, 1);
		future.set(Calendar.SECOND, 0);
		future.set(Calendar.MILLISECOND, 0);
		String time = String.valueOf(future.getTimeInMillis());
		dao.insertAlarm("201", time, "301", "");

		List<AlarmInfo> due = dao.getAlarmInfos("201", time);
		assertEquals(1, due.size());
		AlarmInfo info = due.get(0);
		info.setAlarmed(AppConstants.FLAG_ONE_O);
		dao.updateAlarmInfo("201", info);
		// once it has rung, the same minute does not ring it again
		assertTrue(dao.getAlarmInfos("201", time).isEmpty());

		String daily = "00 30 08 * * ?";
		dao.insertAlarm("201", time, "302", daily);
		AlarmInfo repeating = dao.findAlarmInfo_BY_ID("201", "302");
		assertNotNull(repeating);
		long next = CronExpUtils.getNextTime(daily, future.getTimeInMillis());
		assertEquals(next, repeating.getNextalarmtime());
		// a daily alarm rings again the next day at the cron's minute
		Calendar expected = (Calendar) future.clone();
		expected.set(Calendar.MINUTE, 30);
		expected.add(Calendar.DATE, 1);
		assertEquals(expected.getTimeInMillis(), next);
	}

	private static UploadContacts contact(String name, String phone, String sortKey) {
		UploadContacts c = new UploadContacts();
		c.setCname(name);
		c.setCmobile(phone);
		c.setSort_key(sortKey);
		return c;
	}

	@Test
	public void contactsAreOrderedBySortKeyAndSearchable() {
		ContactDao dao = ContactDao.getInstance(context);
		dao.insert_ListContacts("201", Arrays.asList(contact("王五", "13800000003", "wang wu"),
				contact("李四", "13800000002", "li si"), contact("张三", "13800000001", "zhang san")));

		List<SortModel> all = dao.queryAll_Contacts("201");
		assertEquals(3, all.size());
		assertEquals("李四", all.get(0).getName());
		assertEquals("张三", all.get(2).getName());
		assertEquals(1, dao.queryLike_Contacts("201", "0002").size());
		assertEquals("王五", dao.queryName_By_Phone("201", "13800000003"));
		assertEquals("", dao.queryName_By_Phone("202", "13800000003"));
	}

	@Test
	public void recentGroupKeepsItsMembers() {
		Recent_Contacts_Dao dao = Recent_Contacts_Dao.getInstance(context);
		Recent_Contacts_Info group = new Recent_Contacts_Info();
		group.setId("501");
		group.setTitle("李四,张三");
		SortModel a = new SortModel();
		a.setName("李四");
		a.setPhonenum("13800000002");
		SortModel b = new SortModel();
		b.setName("张三");
		b.setPhonenum("13800000001");
		group.setList(Arrays.asList(a, b));
		dao.insert("201", Arrays.asList(group));

		Recent_Contacts_Info read = dao.find_RecentContact_BY_ID("201", "501");
		assertEquals(2, read.getList().size());
		assertEquals("13800000001", read.getList().get(1).getPhonenum());
		dao.deleteAllRecent();
		assertTrue(dao.queryAll("201").isEmpty());
	}
}
