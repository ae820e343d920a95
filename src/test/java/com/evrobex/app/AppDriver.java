package com.evrobex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.app.util.Md5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would: starts the manifest's launcher, follows the screens the app
 * opens, types and taps. The API server runs in-process.
 */
public class AppDriver {

	public static final String PASSWORD = "123456";

	public static void startServer() throws Exception {
		server.ApiServer.start();
		server.ApiServer.reset();
	}

	/** Static fields that a new process would start without: the app's singletons. */
	private static final String[][] SINGLETONS = {
			{"com.evrobex.app.util.LoginUtils", "preferences"},
			{"com.evrobex.app.util.SingleProgressDialog", "instance"},
			{"com.evrobex.app.dao.DaoManager", "sInstance"},
			{"com.evrobex.app.dao.RemindDao", "sInstance"},
			{"com.evrobex.app.dao.AlarmDao", "sInstance"},
			{"com.evrobex.app.dao.ContactDao", "sInstance"},
			{"com.evrobex.app.dao.Recent_Contacts_Dao", "sInstance"},
			{"com.evrobex.app.http.HttpHelper", "queue"},
			{"com.evrobex.app.api.RefreshHttpClient", "instance"},
			{"com.evrobex.app.api.SignedHttpFactory", "instance"},
			{"com.evrobex.app.audio.AudioRecorder", "instance"}};

	/**
	 * Robolectric gives each test a new application but keeps the classes loaded; this drops the
	 * app's singletons so that each test starts like a newly installed app, and empties the server.
	 */
	public static void freshInstall() throws Exception {
		startServer();
		for (String[] singleton : SINGLETONS) {
			setStatic(singleton[0], singleton[1], null);
		}
		Context context = RuntimeEnvironment.getApplication();
		setStatic("com.evrobex.app.util.PrefsConfig", "context", context);
		setStatic("com.evrobex.app.util.LoginUtils", "context", context);
		setStatic("com.evrobex.app.util.ToastUtils", "appContext", context);
		setStatic("com.evrobex.app.util.LoginChecker", "appContext", context);
		setStatic("com.evrobex.app.api.RefreshHttpClient", "appContext", context);
	}

	private static void setStatic(String className, String fieldName, Object value) throws Exception {
		java.lang.reflect.Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The activity that the manifest names as MAIN/LAUNCHER, started as the launcher would. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
		return start(new Intent(main).setClassName(context, found.get(0).activityInfo.name));
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the main looper and background work run for a while. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Lets the app run until the activity starts another one; null if it does not. */
	public static Intent waitForNextActivity(Activity activity, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Waits for the next screen and starts it. */
	public static Activity next(Activity activity, long timeoutMillis) throws Exception {
		Intent intent = waitForNextActivity(activity, timeoutMillis);
		if (intent == null) {
			throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
		}
		return start(intent);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("nothing handles a tap on " + activity.getResources().getResourceEntryName(id));
		}
	}

	/** A registered user on the server, made through its own register path. */
	public static void registerUser(String phone, String name) {
		server.ApiServer.register(phone, name, Md5Utils.md5(PASSWORD), null);
	}

	/**
	 * From the app's start to the main screen: splash, guide, log in with phone and password.
	 * Returns the main screen.
	 */
	public static Activity logInFromStart(String phone) throws Exception {
		Activity guide = next(launch(), 5000);
		tap(guide, R.id.iv_start);
		Activity login = next(guide, 2000);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, PASSWORD);
		tap(login, R.id.btn_login);
		return next(login, 10000);
	}

	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
