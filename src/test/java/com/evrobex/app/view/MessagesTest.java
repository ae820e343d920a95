package com.evrobex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.view.refresh.PullToRefreshListView;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre lists the messages page by page, opens one, deletes one and all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
		AppDriver.registerUser("13800000002", "Bob");
	}

	@Test
	public void readPageOpenDeleteOneAndAll() throws Exception {
		long later = System.currentTimeMillis() + 86400000L;
		for (int i = 1; i <= 21; i++) { // each reminder from Bob leaves Alice a message
			AppDriver.api("13800000002", "remindv2/create", "content", "Note " + i, "contentType", "1",
					"remindTime", String.valueOf(later), "cellphones", "[\"13800000001\"]");
		}
		Activity main = AppDriver.logInFromStart("13800000001");
		AppDriver.tap(main, R.id.iv_message);
		Message_Activity messages = (Message_Activity) AppDriver.next(main, 2000);
		AppDriver.waitFor(() -> messages.adapter.getCount() > 0, 10000);
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.list)).getRefreshableView();
		assertEquals(20, messages.adapter.getCount()); // the first page
		assertTrue(AppDriver.texts(messages).contains("Bob：Note 21"));

		for (int n = 0; n < 10 && list.getLastVisiblePosition() < list.getCount() - 1; n++) { // pushed up to its end
			AppDriver.drag((View) list.getParent(), -list.getHeight() + 10);
		}
		AppDriver.waitFor(() -> messages.adapter.getCount() == 21, 10000);
		assertEquals("Bob：Note 1", messages.adapter.getMessages().get(20).getContent());

		// the text opens the reminder that the message is about
		list.setSelection(0);
		AppDriver.idle(100);
		row(list, "Bob：Note 21").findViewById(R.id.tv_content).performClick();
		Intent detail = AppDriver.waitForNextActivity(messages, 1000);
		assertEquals(Remind_Receiver_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		String remindId = detail.getStringExtra("remindId");
		assertEquals("Note 21", server.ApiServer.reminders.get(Long.valueOf(remindId)).content);

		// the row asks, then deletes that message on the server and in the list
		View row = row(list, "Bob：Note 21");
		list.performItemClick(row, list.getPositionForView(row), 0);
		confirm("真的要删除这条消息吗?");
		AppDriver.waitFor(() -> messages.adapter.getCount() == 20, 10000);
		assertEquals(20, server.ApiServer.user("13800000001").messages.size());
		assertEquals("Bob：Note 20", messages.adapter.getMessages().get(0).getContent());

		AppDriver.tap(messages, R.id.iv_confirm);
		confirm("真的要清空所有消息吗?");
		AppDriver.waitFor(() -> messages.adapter.getCount() == 0, 10000);
		assertEquals(0, server.ApiServer.user("13800000001").messages.size());

		// a log-in on another phone ends this ticket: the next refresh leads to the log-in screen
		server.ApiServer.login(server.ApiServer.user("13800000001"));
		AppDriver.swipe((View) list.getParent(), 600);
		assertEquals(LoginActivity.class.getName(), AppDriver.waitForNextActivity(messages, 5000).getComponent().getClassName());
	}

	private static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		dialog.findViewById(R.id.tv_ok).performClick();
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
			if (content != null && text.equals(content.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}
}
