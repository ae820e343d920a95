package com.evrobex.app.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.PhoneBook;
import com.evrobex.app.R;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.receivers.CheckContacts_Receiver;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.view.coustom.address.SortModel;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A person's detail, recent groups, address-book sync, invitations, privacy and block list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	static final String ME = "13800000001", LI = "13900000002", WANG = "13700000003";

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		PhoneBook.install();
		PhoneBook.add("Lei Li", LI);
		PhoneBook.add("Wang Wu", WANG);
		AppDriver.registerUser(ME, "Me");
		AppDriver.registerUser(LI, "Li Lei");
	}

	/** Logs in, starts the app again (the 人人 tab reads the local lists when it is made) and opens that tab. */
	private static Activity contactsTab() throws Exception {
		AppDriver.logInFromStart(ME);
		AppDriver.idle(3000);
		Activity home = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(home, R.id.rl_contacts);
		return home;
	}

	/** The row of the 人人 list with this name, as the list's adapter builds it. */
	private static View row(Activity home, String name) {
		ListView list = (ListView) home.findViewById(R.id.lv_contact);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.tv_contactname);
			if (text != null && name.equals(text.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the round avatar of that row, which opens the person or the group. */
	private static Activity open(Activity home, String name) throws Exception {
		row(home, name).findViewById(R.id.tv_touxiang).performClick();
		Activity opened = AppDriver.next(home, 2000);
		AppDriver.idle(1500);
		return opened;
	}

	private static SortModel stored(String phone) {
		String uid = String.valueOf(ApiServer.user(ME).id);
		for (SortModel contact : ContactDao.getInstance(RuntimeEnvironment.getApplication()).queryAll_Contacts(uid)) {
			if (phone.equals(contact.getPhonenum())) {
				return contact;
			}
		}
		return null;
	}

	/** A reminder that another user sends from his own phone, through the API. */
	private static void remind(String from, String to) throws Exception {
		AppDriver.api(from, "remindv2/create", "content", "开会", "cellphones", "[\"" + to + "\"]",
				"remindTime", String.valueOf(System.currentTimeMillis() + 3600000));
	}

	@Test
	public void contactDetailCallsBlocksAndUnblocksARegisteredContact() throws Exception {
		Activity detail = open(contactsTab(), "Lei Li");
		assertTrue(AppDriver.texts(detail).containsAll(Arrays.asList("Li Lei", "Lei Li", LI)));
		AppDriver.tap(detail, R.id.rl_phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + LI, call.getDataString());

		remind(LI, ME);
		assertEquals(1, ApiServer.user(ME).messages.size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_black).getVisibility());
		AppDriver.tap(detail, R.id.relative_black);
		AppDriver.idle(1500);
		assertEquals(Collections.singleton(ApiServer.user(LI).id), ApiServer.user(ME).blocked);
		remind(LI, ME);
		assertEquals(1, ApiServer.user(ME).messages.size());

		AppDriver.tap(detail, R.id.relative_black);
		AppDriver.idle(1500);
		assertTrue(ApiServer.user(ME).blocked.isEmpty());
	}

	@Test
	public void unregisteredContactIsInvitedTextedAndReminded() throws Exception {
		Activity detail = open(contactsTab(), "Wang Wu");
		assertEquals(View.GONE, detail.findViewById(R.id.relative_black).getVisibility());
		AppDriver.tap(detail, R.id.iv_yaoqing_he);
		Intent invite = shadowOf(detail).getNextStartedActivity();
		assertEquals("smsto:" + WANG, invite.getDataString());
		assertEquals(detail.getString(R.string.yaoqing), invite.getStringExtra("sms_body"));

		AppDriver.tap(detail, R.id.rl_phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_msg).performClick();
		assertEquals("smsto:" + WANG, shadowOf(detail).getNextStartedActivity().getDataString());

		AppDriver.tap(detail, R.id.iv_remind_he);
		Intent remind = shadowOf(detail).getNextStartedActivity();
		assertEquals(Remind_Create_Slidingtab_Activity.class.getName(), remind.getComponent().getClassName());
		SortModel to = (SortModel) ((List<?>) remind.getSerializableExtra("quick_contacts")).get(0);
		assertEquals(Arrays.asList("Wang Wu", WANG), Arrays.asList(to.getName(), to.getPhonenum()));
	}

	@Test
	public void groupLosesAMemberIsRenamedAndDeleted() throws Exception {
		String members = "[{\"name\":\"Lei Li\",\"phonenum\":\"" + LI + "\"},{\"name\":\"Wang Wu\",\"phonenum\":\"" + WANG + "\"}]";
		ApiServer.user(ME).recent = "[{\"id\":\"1\",\"title\":\"Team\",\"list\":" + members + "},{\"id\":\"2\",\"title\":\"Two\",\"list\":" + members + "}]";
		Activity group = open(contactsTab(), "Team");
		assertTrue(AppDriver.texts(group).containsAll(Arrays.asList("Team", "Lei Li", "Wang Wu")));
		AppDriver.tap(group, R.id.iv_reduce_person);
		GridView grid = (GridView) group.findViewById(R.id.gv_group);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_remind_red).performClick();

		AppDriver.tap(group, R.id.tv_group_name);
		Activity rename = AppDriver.next(group, 2000);
		AppDriver.type(rename, R.id.et_changename, "Family");
		AppDriver.tap(rename, R.id.iv_commit);
		AppDriver.idle(1500);
		JSONObject team = JSON.parseArray(ApiServer.user(ME).recent).getJSONObject(0);
		assertEquals("Family", team.getString("title"));
		assertEquals(LI, team.getJSONArray("list").getJSONObject(0).getString("phonenum"));
		assertEquals(1, team.getJSONArray("list").size());

		AppDriver.tap(group, R.id.iv_bottom);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1500);
		JSONArray left = JSON.parseArray(ApiServer.user(ME).recent);
		assertEquals(1, left.size());
		assertEquals("Two", left.getJSONObject(0).getString("title"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(group.isFinishing());
	}

	@Test
	public void aDayAfterTheLastSyncTheStartMarksNewlyRegisteredContacts() throws Exception {
		AppDriver.logInFromStart(ME);
		AppDriver.idle(3000);
		assertEquals(AppConstants.FLAG_ONE_K, stored(LI).getRegistered());
		assertEquals("0", stored(WANG).getRegistered());
		AppDriver.registerUser(WANG, "Wang");
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putLong(AppConstants.UPREGISTER_TIME_KEY, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();

		AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.idle(3000);
		assertEquals(AppConstants.FLAG_ONE_K, stored(WANG).getRegistered());
		Activity home = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(home, R.id.rl_contacts);
		ImageView mark = (ImageView) row(home, "Wang Wu").findViewById(R.id.iv_register);
		assertEquals(R.drawable.is_registered, shadowOf(mark.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theHourlyCheckSyncsAnAddressBookThatWasEmptyAtLogin() throws Exception {
		PhoneBook.install();
		AppDriver.logInFromStart(ME);
		AppDriver.idle(2000);
		assertEquals(null, stored(LI));
		PhoneBook.add("Lei Li", LI);
		Context app = RuntimeEnvironment.getApplication();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(CheckContacts_Receiver.class.getName())) {
				alarm.operation.send();
			}
		}
		AppDriver.idle(3000);
		assertEquals(Collections.singleton(LI), ApiServer.user(ME).contacts.keySet());
		assertEquals(AppConstants.FLAG_ONE_K, stored(LI).getRegistered());
	}

	@Test
	public void invitationNoticeOpensMyInvitationsAndInvitesMoreBySms() throws Exception {
		Activity home = AppDriver.logInFromStart(ME);
		AppDriver.idle(2000);
		ApiServer.register(WANG, "Wang", Md5Utils.md5(AppDriver.PASSWORD), ApiServer.user(ME));
		for (String[] push : ApiServer.pushes) {
			PushManager.getInstance().push("task", "message", push[1].getBytes("UTF-8"));
		}
		AppDriver.idle(500);
		Notification notice = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		Activity mine = AppDriver.start(shadowOf(notice.contentIntent).getSavedIntent());
		AppDriver.idle(1500);
		assertTrue(AppDriver.texts(mine).containsAll(Arrays.asList("目前已推荐1人", "Wang Wu", WANG)));

		ListView list = (ListView) mine.findViewById(R.id.lv_tuijian);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity person = AppDriver.next(mine, 2000);
		AppDriver.idle(1500);
		assertTrue(AppDriver.texts(person).containsAll(Arrays.asList("Wang", "Wang Wu", WANG)));

		AppDriver.tap(mine, R.id.iv_tuijian);
		Activity picker = AppDriver.next(mine, 2000);
		AppDriver.idle(1000);
		AppDriver.tap(picker, R.id.iv_confirm);
		Intent sms = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(picker.getString(R.string.yaoqing), sms.getStringExtra("sms_body"));
	}

	@Test
	public void onlyContactsSwitchAndUnblockFromTheBlockList() throws Exception {
		ApiServer.user(ME).blocked.add(ApiServer.user(LI).id);
		Activity home = AppDriver.logInFromStart(ME);
		AppDriver.tap(home, R.id.rl_wo);
		AppDriver.tap(home, R.id.relative08);
		Activity setting = AppDriver.next(home, 2000);
		AppDriver.tap(setting, R.id.relative_yskz);
		Activity privacy = AppDriver.next(setting, 2000);
		AppDriver.idle(1500);
		AppDriver.tap(privacy, R.id.iv_contact_remind);
		AppDriver.idle(1500);
		assertEquals("1", ApiServer.user(ME).onlyContacts);
		AppDriver.tap(privacy, R.id.iv_contact_remind);
		AppDriver.idle(1500);
		assertEquals("0", ApiServer.user(ME).onlyContacts);

		AppDriver.tap(privacy, R.id.relative_blacklist);
		Activity blocked = AppDriver.next(privacy, 2000);
		AppDriver.idle(1500);
		ListView list = (ListView) blocked.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Lei Li", ((TextView) row.findViewById(R.id.tv_contactname)).getText().toString());
		row.findViewById(R.id.tv_yichu).performClick();
		AppDriver.idle(1500);
		assertTrue(ApiServer.user(ME).blocked.isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
	}
}
