package com.evrobex.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, its four tabs and the work it starts with. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
	}

	@Test
	public void tabsWhitelistTipAndStaleContactSync() throws Exception {
		Activity main = AppDriver.logInFromStart("13800000001");
		assertEquals(TimelineActivity.class, main.getClass());

		// first visit: the whitelist tip, whose OK opens the whitelist screen
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.findViewById(R.id.tv_ok).performClick();
		assertEquals(White_List_Activity.class, AppDriver.next(main, 2000).getClass());
		assertTrue(!tip.isShowing());
		// the first-run tip over the screen, until it is tapped once
		assertTrue(main.findViewById(R.id.iv_mentceng).isShown() && main.findViewById(R.id.iv_mc_bg).isShown());
		AppDriver.tap(main, R.id.iv_mentceng);
		assertFalse(main.findViewById(R.id.iv_mentceng).isShown() || main.findViewById(R.id.iv_mc_bg).isShown());

		int[][] tabs = {{R.id.rl_contacts, R.id.remindcontacts}, {R.id.rl_faxian, R.id.remindfaxian},
				{R.id.rl_remind, R.id.remindhome}, {R.id.rl_wo, R.id.remindwo}};
		for (int[] tab : tabs) {
			AppDriver.tap(main, tab[0]);
			AppDriver.idle(300);
			for (int[] other : tabs) {
				assertEquals(other == tab, main.findViewById(other[1]).isShown());
			}
		}
		assertTrue(AppDriver.texts(main).contains("Alice")); // the "me" tab knows who is logged in

		// back once warns, back again within two seconds leaves for the home screen
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// the next start, with the last contact sync over a day ago: no tip, contacts synced again
		SharedPreferences config = main.getSharedPreferences("config", Context.MODE_PRIVATE);
		long stale = System.currentTimeMillis() - 2 * 86400000L;
		config.edit().putLong(AppConstants.UPREGISTER_TIME_KEY, stale).commit();
		int dialogs = ShadowDialog.getShownDialogs().size();
		Activity again = AppDriver.next(AppDriver.launch(), 10000);
		assertEquals(TimelineActivity.class, again.getClass());
		assertFalse(again.findViewById(R.id.iv_mentceng).isShown() || again.findViewById(R.id.iv_mc_bg).isShown());
		AppDriver.waitFor(() -> config.getLong(AppConstants.UPREGISTER_TIME_KEY, 0) > stale, 10000);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
