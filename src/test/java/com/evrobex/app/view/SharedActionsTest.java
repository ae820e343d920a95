package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evrobex.app.view.ReminderDetailTest.ALICE;
import static com.evrobex.app.view.ReminderDetailTest.BOB;
import static com.evrobex.app.view.SenderDetailTest.CAROL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What view.BaseActivity gives every screen. */
@RunWith(RobolectricTestRunner.class)
public class SharedActionsTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser(ALICE, "Alice");
		AppDriver.registerUser(BOB, "Bob");
		AppDriver.registerUser(CAROL, "Carol");
	}

	/** Deleting a recent group uploads the remaining groups, an empty list after the last one. */
	@Test
	public void deletingARecentGroupUploadsTheRest() throws Exception {
		String uid = String.valueOf(server.ApiServer.user(ALICE).id);
		String bob = "{\"name\":\"Bob\",\"phonenum\":\"" + BOB + "\"}", carol = "{\"name\":\"Carol\",\"phonenum\":\"" + CAROL + "\"}";
		AppDriver.api(ALICE, "relationv2/uploadRecentContact", "osType", "1", "data", "["
				+ "{\"id\":\"1\",\"uid\":\"" + uid + "\",\"title\":\"Bob,Carol\",\"list\":[" + bob + "," + carol + "]},"
				+ "{\"id\":\"2\",\"uid\":\"" + uid + "\",\"title\":\"Carol,Bob\",\"list\":[" + carol + "," + bob + "]}]");
		AppDriver.logInFromStart(ALICE);
		AppDriver.idle(1000); // 登录时下载的最近联系人存好后，再次打开应用
		Activity home = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(home, R.id.rl_contacts);
		AppDriver.idle(1000);
		AppDriver.find(home, v -> v.getId() == R.id.tv_touxiang && Integer.valueOf(0).equals(v.getTag())).performClick();
		Activity group = AppDriver.next(home, 2000);
		AppDriver.tap(group, R.id.iv_bottom); // 删除群组
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(group.isFinishing());
		assertEquals("Carol,Bob", JSON.parseArray(server.ApiServer.user(ALICE).recent).getJSONObject(0).getString("title"));
		assertEquals(1, JSON.parseArray(server.ApiServer.user(ALICE).recent).size());

		group = AppDriver.start(new Intent(home, Group_Detail_Activity.class).putExtra("gid", "2"));
		AppDriver.tap(group, R.id.iv_bottom);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		AppDriver.idle(1000);
		assertTrue(group.isFinishing());
		assertEquals("[]", server.ApiServer.user(ALICE).recent);
	}

	/** A swipe to the right goes back from a reminder's detail. */
	@Test
	public void swipeRightGoesBack() throws Exception {
		long id = ReminderDetailTest.send(BOB, ALICE, "买牛奶", "1");
		Activity home = AppDriver.logInFromStart(ALICE);
		AppDriver.idle(2000);
		ReminderDetailTest.row(home, id).performClick();
		Activity detail = AppDriver.next(home, 2000);
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
		assertTrue(!detail.isFinishing());
		detail.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 260, 310, 0));
		assertTrue(detail.isFinishing());
	}
}
