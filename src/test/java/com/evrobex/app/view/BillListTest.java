package com.evrobex.app.view;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.common.view.refresh.PullToRefreshListView;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.BillSheetList;
import com.evrobex.app.util.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A list screen on the common library's list base: the wallet's bills, 20 a page, pulled to refresh and paged. */
@RunWith(RobolectricTestRunner.class)
public class BillListTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
	}

	@Test
	public void billsRefreshWhenPulledAndPageAtTheEnd() throws Exception {
		AppDriver.registerUser("13800000001", "Alice");
		ApiServer.User alice = ApiServer.user("13800000001");
		for (int i = 0; i < 24; i++) { // 24 friends she invited: 25 bills, the oldest her own sign-up
			ApiServer.register("139000000" + (10 + i), "F" + i, Md5Utils.md5(AppDriver.PASSWORD), alice);
		}
		Activity main = AppDriver.logInFromStart("13800000001");
		AppDriver.tap(main, R.id.rl_wo);
		AppDriver.tap(main, R.id.relative05);
		Activity wallet = AppDriver.next(main, 2000);
		AppDriver.idle(2000);
		PullToRefreshListView pull = (PullToRefreshListView) wallet.findViewById(R.id.list);
		assertEquals(20, titles(pull).size());
		assertTrue(AppDriver.texts(wallet).contains("260"));

		ApiServer.register("13900000099", "F24", Md5Utils.md5(AppDriver.PASSWORD), alice);
		AppDriver.swipe(pull, 600);
		AppDriver.idle(2000);
		assertEquals(20, titles(pull).size());
		assertTrue(AppDriver.texts(wallet).contains("270"));
		assertFalse(AppDriver.texts(wallet).contains("注册赠送"));

		for (int i = 0; i < 6; i++) {
			AppDriver.swipe(pull, -600);
			AppDriver.idle(300);
		}
		AppDriver.idle(2000);
		List<String> titles = titles(pull);
		assertEquals(26, titles.size());
		assertEquals(Collections.nCopies(25, "推荐好友奖励"), titles.subList(0, 25));
		assertEquals("注册赠送", titles.get(25));
		assertTrue(AppDriver.texts(wallet).contains("注册赠送"));

		// a log-in on another phone ends this ticket: the next refresh leads to the log-in screen
		ApiServer.login(alice);
		((Refresh_Bill_Activity) wallet).refresh(); // what a pull at the top does
		assertEquals(LoginActivity.class.getName(), AppDriver.waitForNextActivity(wallet, 5000).getComponent().getClassName());
		assertEquals("用户已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	private static List<String> titles(PullToRefreshListView pull) {
		ListView list = pull.getRefreshableView();
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
			titles.add(((BillSheetList) rows.getWrappedAdapter().getItem(i)).getTitle());
		}
		return titles;
	}
}
