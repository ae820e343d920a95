package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.AppDriver;
import com.evrobex.app.R;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.LocalRingDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the settings screens that it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	@Before
	public void freshInstall() throws Exception {
		AppDriver.freshInstall();
		AppDriver.registerUser("13800000001", "Alice");
	}

	/** My name and phone, the app shared to Moments, and a shortcut from each row. */
	@Test
	public void meTabShowsMeSharesTheAppAndOpensEachShortcut() throws Exception {
		Activity main = AppDriver.logInFromStart("13800000001");
		AppDriver.tap(main, R.id.rl_wo);
		View me = main.findViewById(R.id.remindwo);
		assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("Alice", "e", "13800000001")));

		me.findViewById(R.id.iv_back).performClick();
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		List<String> platforms = new ArrayList<String>();
		for (int i = 0; i < board.getListView().getCount(); i++) {
			platforms.add(board.getListView().getItemAtPosition(i).toString());
		}
		assertEquals(Arrays.asList("WEIXIN", "QQ", "SMS", "EMAIL", "WEIXIN_CIRCLE", "SINA", "QZONE", "TENCENT"), platforms);
		shadowOf(board).clickOnItem(platforms.indexOf("WEIXIN_CIRCLE"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		int[] rows = {R.id.relative03, R.id.relative05, R.id.relative06, R.id.relative08, R.id.rl_dingyue, R.id.rl_per_info};
		Class<?>[] screens = {Refresh_MyReminList_Activity.class, Refresh_Bill_Activity.class, Message_Activity.class,
				Setting_Activity.class, Wo_MyDingYue_Activity.class, PersonInformation_Activity.class};
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), AppDriver.waitForNextActivity(main, 1000).getComponent().getClassName());
		}
	}

	/** As a guest: no name, phone or reminder list; my profile row asks me to log in. */
	@Test
	public void guestMeTabAsksToLogIn() throws Exception {
		Activity guide = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.tap(guide, R.id.iv_start);
		Activity login = AppDriver.next(guide, 2000);
		AppDriver.tap(login, R.id.tv_experience);
		Activity main = AppDriver.next(login, 5000);
		AppDriver.tap(main, R.id.rl_wo);
		View me = main.findViewById(R.id.remindwo);
		assertTrue(AppDriver.texts(main).contains("未登录"));
		assertEquals(View.GONE, me.findViewById(R.id.tv_phone).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.relative03).getVisibility());
		me.findViewById(R.id.rl_per_info).performClick();
		assertEquals(LoginActivity.class.getName(), AppDriver.waitForNextActivity(main, 1000).getComponent().getClassName());
	}

	/**
	 * The settings come from the server; sound off and do-not-disturb on are kept in the prefs and
	 * sent to the server when the screen closes.
	 */
	@Test
	public void doNotDisturbSettingsLoadAndAreSavedOnLeaving() throws Exception {
		ApiServer.User alice = ApiServer.user("13800000001");
		alice.vibration = "0";
		Activity settings = settings(AppDriver.logInFromStart("13800000001"));
		ActivityController<MDR_Activity> mdr = open(settings, R.id.relative_mdr, MDR_Activity.class);
		AppDriver.idle(1500);
		android.content.SharedPreferences prefs = settings.getSharedPreferences("config", 0);
		assertFalse(prefs.getBoolean("IS_VIBRATE", true));

		AppDriver.tap(mdr.get(), R.id.relative_sound);
		AppDriver.tap(mdr.get(), R.id.relative_start);
		assertFalse(prefs.getBoolean("IS_SOUND", true));
		assertEquals(AppConstants.FLAG_ONE_H, prefs.getString("MDR", ""));
		AppDriver.tap(mdr.get(), R.id.iv_back);
		mdr.pause().stop().destroy();
		AppDriver.idle(1500);
		assertEquals("0", alice.sound);
		assertEquals("0", alice.vibration);
		assertEquals("1", alice.noDisturb);
	}

	/** A song on the phone chosen as my ring is kept for me, and the do-not-disturb screen names it. */
	@Test
	public void songChosenAsRingIsStoredForMe() throws Exception {
		MediaLibrary.fill();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Activity settings = settings(AppDriver.logInFromStart("13800000001"));
		ActivityController<MDR_Activity> mdr = open(settings, R.id.relative_mdr, MDR_Activity.class);
		AppDriver.idle(1000);
		AppDriver.tap(mdr.get(), R.id.relative_ring_select);
		Activity picker = AppDriver.next(mdr.get(), 1000);
		AppDriver.idle(300);
		assertEquals(Arrays.asList("Chime", "Ding", "默认铃声"), titles(page(picker, 0)));

		AppDriver.tap(picker, R.id.rl_ring_sound);
		AppDriver.idle(300);
		ListView songs = page(picker, 1);
		assertEquals(Arrays.asList("Morning Song", "Sunset"), titles(songs));
		songs.getChildAt(1).findViewById(R.id.rl_item).performClick();
		AppDriver.tap(picker, R.id.tv_deter);
		assertTrue(picker.isFinishing());

		String uid = settings.getSharedPreferences("config", 0).getString("uid", "");
		LocalRing ring = DaoManager.getInstance(picker).getDao(LocalRingDao.class).load(Long.valueOf(uid));
		assertEquals("Sunset", ring.getTitle());
		assertEquals("file:///sdcard/Music/sunset.mp3", ring.getRingurl());
		mdr.pause().resume();
		assertTrue(AppDriver.texts(mdr.get()).contains("Sunset"));
	}

	/** The whitelist help names each security app and shows the steps for the one tapped. */
	@Test
	public void whitelistHelpShowsTheStepsForTheAppTapped() throws Exception {
		Activity help = AppDriver.next(tapIn(settings(AppDriver.logInFromStart("13800000001")), R.id.relative_help), 2000);
		ListView apps = (ListView) help.findViewById(R.id.listview);
		assertEquals(7, apps.getCount());
		apps.performItemClick(apps.getChildAt(1), 1, 1);
		Activity steps = AppDriver.next(help, 1000);
		assertEquals("360卫士（极客版)设置", ((TextView) steps.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, steps.findViewById(R.id.ll_360jk).getVisibility());
		assertEquals(steps.getString(R.string.whitelist_360js_xm_desc1),
				((TextView) steps.findViewById(R.id.tv_xm_desc1)).getText().toString());
	}

	/** The version, "no update" from the update check, the product page, and calling us. */
	@Test
	public void aboutShowsVersionChecksUpdateAndLeadsToIntroAndContact() throws Exception {
		Activity about = AppDriver.next(tapIn(settings(AppDriver.logInFromStart("13800000001")), R.id.relative_about), 2000);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		AppDriver.tap(about, R.id.relative_version);
		AppDriver.idle(200);
		assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());

		AppDriver.tap(about, R.id.relative_product);
		Activity intro = AppDriver.next(about, 1000);
		assertEquals(AppConstants.INTRO_PAGE_URL, shadowOf((WebView) intro.findViewById(R.id.wv)).getLastLoadedUrl());

		AppDriver.tap(about, R.id.relative_lianxi_women);
		Activity contact = AppDriver.next(about, 1000);
		AppDriver.tap(contact, R.id.relative01);
		Intent call = AppDriver.waitForNextActivity(contact, 1000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contact.getString(R.string.about_phone), call.getDataString());
	}

	/** Feedback needs words; sent with them, the screen thanks me and closes. */
	@Test
	public void feedbackIsSentOnlyWithWords() throws Exception {
		Activity comment = AppDriver.next(tapIn(settings(AppDriver.logInFromStart("13800000001")), R.id.relative_yjfk), 2000);
		AppDriver.tap(comment, R.id.iv_commit);
		assertEquals("亲，还没填写意见哦", ShadowToast.getTextOfLatestToast());

		AppDriver.type(comment, R.id.et_comment, "希望能按周重复");
		AppDriver.type(comment, R.id.et_contact, "alice@example.com");
		AppDriver.tap(comment, R.id.iv_commit);
		AppDriver.idle(200);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isFinishing());
	}

	/** The recommended apps for Android from the server; tapping one opens its download link. */
	@Test
	public void recommendedAppsListAndOpenTheirDownload() throws Exception {
		Activity apps = AppDriver.next(tapIn(settings(AppDriver.logInFromStart("13800000001")), R.id.relative_apptuijian), 2000);
		AppDriver.idle(1500);
		ListView list = (ListView) apps.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		assertTrue(AppDriver.texts(apps).containsAll(Arrays.asList("记账本", "天气通")));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent download = AppDriver.waitForNextActivity(apps, 1000);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://rest.service.example/files/weather.apk", download.getDataString());
	}

	private static Activity settings(Activity main) throws Exception {
		AppDriver.tap(main, R.id.rl_wo);
		AppDriver.tap(main, R.id.relative08);
		return AppDriver.next(main, 2000);
	}

	private static Activity tapIn(Activity activity, int id) {
		AppDriver.tap(activity, id);
		return activity;
	}

	/** The next screen, kept with its controller so that the test can close it as the system would. */
	private static <T extends Activity> ActivityController<T> open(Activity from, int row, Class<T> type) throws Exception {
		AppDriver.tap(from, row);
		return Robolectric.buildActivity(type, AppDriver.waitForNextActivity(from, 2000)).setup();
	}

	private static ListView page(Activity picker, int index) {
		ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.listview);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** The phone's media store: two notification sounds in the internal volume, two songs on the card. */
	public static class MediaLibrary extends ContentProvider {

		static void fill() {
			Robolectric.setupContentProvider(MediaLibrary.class, "media");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "title"});
			if (uri.getPathSegments().get(0).equals("internal")) {
				cursor.addRow(new Object[]{1, "/system/media/audio/notifications/chime.ogg", "Chime"});
				cursor.addRow(new Object[]{2, "/system/media/audio/notifications/ding.ogg", "Ding"});
			} else {
				cursor.addRow(new Object[]{3, "/sdcard/Music/morning.mp3", "Morning Song"});
				cursor.addRow(new Object[]{4, "/sdcard/Music/sunset.mp3", "Sunset"});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
