package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart-reminder templates, subscribing with parameters, and managing a subscription. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SmartRemindTest {

	private static final String PHONE = "13800000001";

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(PHONE, "Alice");
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void noLocation() {
		for (String key : new String[]{"lat", "lng", "city", "addr"}) {
			System.clearProperty("baidu.location." + key);
		}
	}

	/** Types into a suggestion field and taps the suggestion that the server offers. */
	private static void pickSuggestion(AutoCompleteTextView field, String typed, String offered) throws Exception {
		field.setText(typed);
		ListAdapter offers = field.getAdapter();
		for (long end = System.currentTimeMillis() + 5000; offers.getCount() == 0 && System.currentTimeMillis() < end; ) {
			AppDriver.idle(50);
		}
		assertEquals(1, offers.getCount());
		TextView item = (TextView) offers.getView(0, null, (ViewGroup) field.getParent()).findViewById(R.id.simple_item_0);
		assertEquals(offered, item.getText().toString());
		item.performClick();
	}

	/** The template's page of my subscriptions, from the discover tab's smart-reminder list. */
	private static Activity templatePage(Activity home, String template) throws Exception {
		AppDriver.tap(home, R.id.rl_faxian);
		AppDriver.viewWithText(home, "智能提醒").performClick();
		AppDriver.tapRow(home, template);
		return AppDriver.next(home, 3000);
	}

	private static AutoCompleteTextView input(Activity activity, int index) {
		LinearLayout inputs = (LinearLayout) activity.findViewById(R.id.ll_input);
		return (AutoCompleteTextView) inputs.getChildAt(index).findViewById(R.id.at_smartremindtext);
	}

	private static ApiServer.Subscription only() {
		assertEquals(1, ApiServer.subscriptions.size());
		return ApiServer.subscriptions.values().iterator().next();
	}

	@Test
	public void mySubscriptionsUnderTemplateAndLocalSuggestions() throws Exception {
		System.setProperty("baidu.location.lat", "31.23");
		System.setProperty("baidu.location.lng", "121.47");
		System.setProperty("baidu.location.city", "上海");
		System.setProperty("baidu.location.addr", "上海市黄浦区人民大道");
		Activity home = AppDriver.logInFromStart(PHONE);
		ApiServer.subscribe(ApiServer.user(PHONE), 4, "{\"station\":\"{\\\"name\\\":\\\"人民广场\\\",\\\"value\\\":\\\"sh-renminguangchang\\\"}\"}");
		AppDriver.tap(home, R.id.rl_wo);
		AppDriver.tap(home, R.id.rl_dingyue);
		Activity templates = AppDriver.next(home, 3000);
		assertEquals(Wo_MyDingYue_Activity.class, templates.getClass());
		AppDriver.viewWithText(templates, "信用卡还款");
		AppDriver.tapRow(templates, "末班车提醒");
		Activity mine = AppDriver.next(templates, 3000);
		assertEquals(Wo_MyDingYueList_Activity.class, mine.getClass());
		AppDriver.viewWithText(mine, "每晚提醒你所在城市常坐车站的末班地铁");
		AppDriver.tap(mine, R.id.rl_bottom);
		Activity page = AppDriver.next(mine, 3000);
		assertEquals(SmartRemind_MyDindYueList_Activity.class, page.getClass());
		AppDriver.viewWithText(page, "车站");

		// the stations offered are those of the city where the phone is
		AutoCompleteTextView station = (AutoCompleteTextView) page.findViewById(R.id.at_suggest);
		pickSuggestion(station, "西", "西藏南路");
		AppDriver.tap(page, R.id.tv_add_remind);
		Activity create = AppDriver.next(page, 3000);
		assertEquals(SmartRemind_Create_Activity.class, create.getClass());
		assertEquals("西藏南路", input(create, 0).getText().toString());
	}

	@Test
	public void subscribeWithParametersAndRecipients() throws Exception {
		Activity home = AppDriver.logInFromStart(PHONE);
		Activity page = templatePage(home, "信用卡还款");
		AppDriver.tap(page, R.id.tv_add_remind);
		assertEquals("请从提示中选择提醒内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		pickSuggestion((AutoCompleteTextView) page.findViewById(R.id.at_suggest), "招商", "招商银行");
		AppDriver.tap(page, R.id.tv_add_remind);
		Activity create = AppDriver.next(page, 3000);

		// the day left empty is refused
		AppDriver.tap(create, R.id.iv_bottom);
		assertEquals("请从提示中选择提醒内容", ShadowToast.getTextOfLatestToast());
		AppDriver.idle(1100); // the screen ignores a second tap within a second
		assertTrue(ApiServer.subscriptions.isEmpty());

		AppDriver.tap(create, R.id.remind_add_person);
		ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(Remind_SelectContact_Activity_new.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(create).receiveResult(picker.intent, 1, new Intent()
				.putExtra("total_list_contacts", "[{\"name\":\"Bob\",\"phonenum\":\"13900000002\"}]"));
		AppDriver.viewWithText(create, "Bob");
		input(create, 1).setText("15");
		AppDriver.tap(create, R.id.iv_bottom);
		AppDriver.idle(2000);
		ApiServer.Subscription made = only();
		assertEquals(2, made.sId);
		assertEquals("15", made.input.getString("day"));
		assertTrue(made.input.getString("bank").contains("\"value\":\"CMB\""));
		assertEquals("[\"13900000002\"]", made.receivers.toJSONString());
		assertEquals("今天是招商银行信用卡的还款日（每月15日），别忘了还款", ApiServer.reminders.get(made.remindId).content);

		// shown back on the template's page
		AppDriver.row(templatePage(home, "信用卡还款"), "每月还款日提醒你还信用卡");
	}

	@Test
	public void manageSubscriptionEditSwitchAndDelete() throws Exception {
		Activity home = AppDriver.logInFromStart(PHONE);
		ApiServer.subscribe(ApiServer.user(PHONE), 2, "{\"bank\":\"{\\\"name\\\":\\\"招商银行\\\",\\\"value\\\":\\\"CMB\\\"}\",\"day\":\"10\"}");
		Activity page = templatePage(home, "信用卡还款");
		AppDriver.tapRow(page, "每月还款日提醒你还信用卡");
		Activity detail = AppDriver.next(page, 3000);
		assertEquals(SmartRemind_Detail_Activity.class, detail.getClass());
		assertEquals("招商银行", input(detail, 0).getText().toString());
		assertEquals("10", input(detail, 1).getText().toString());
		input(detail, 1).setText("20");
		AppDriver.tap(detail, R.id.iv_confirm);
		AppDriver.idle(1500);
		assertEquals("20", only().input.getString("day"));
		assertEquals("今天是招商银行信用卡的还款日（每月20日），别忘了还款", ApiServer.reminders.get(only().remindId).content);

		// a fresh page shows the change; switch off, on, off, then delete
		page = templatePage(home, "信用卡还款");
		AppDriver.tapRow(page, "每月还款日提醒你还信用卡");
		detail = AppDriver.next(page, 3000);
		assertEquals("20", input(detail, 1).getText().toString());
		AppDriver.tap(detail, R.id.iv_01);
		AppDriver.idle(1000);
		assertEquals(1, only().status);
		assertEquals("提醒已取消", ShadowToast.getTextOfLatestToast());
		AppDriver.tap(detail, R.id.iv_02);
		AppDriver.idle(1000);
		assertEquals(0, only().status);
		AppDriver.tap(detail, R.id.iv_01);
		AppDriver.idle(1000);
		AppDriver.tap(detail, R.id.iv_01);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		AppDriver.idle(500);
		assertEquals(1, ApiServer.subscriptions.size());
		AppDriver.tap(detail, R.id.iv_01);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertTrue(ApiServer.subscriptions.isEmpty());
		assertTrue(ApiServer.reminders.isEmpty());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
	}
}
