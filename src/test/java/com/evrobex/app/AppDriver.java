package com.evrobex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrobex.app.util.Md5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
		for (String holder : new String[]{"util.ToastUtils", "util.LoginChecker", "api.RefreshHttpClient"}) {
			setStatic("com.evrobex.app." + holder, "appContext", context);
		}
		// a phone has an IMEI (the _deviceNumber that every request sends and signs)
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000014");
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
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS =
			new java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>>();

	/** Back on this screen after the one that it opened has closed: it stops and comes to the front again. */
	public static void returnTo(Activity activity) {
		CONTROLLERS.get(activity).pause().stop().restart().resume();
	}

	/** Back on the screen that opened this one for a result, which it gets. */
	public static void returnResult(Activity opened, Activity opener) {
		CONTROLLERS.get(opener).pause().stop();
		shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		CONTROLLERS.get(opener).restart().resume();
	}

	/** Lets the main looper and background work run for a while. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Whether some thread is still inside this method of this class. */
	public static boolean threadIn(Class<?> owner, String method) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(owner.getName()) && frame.getMethodName().equals(method)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the app run until the condition holds; fails if it does not within the time. */
	public static void waitFor(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
			}
			idle(20);
		}
	}

	/**
	 * Lets the app run until the activity starts another one; null if it does not. The splash starts its
	 * next screen from its own thread into Robolectric's unsynchronised list: the list is only peeked at
	 * until that intent shows whole, and only then taken, so that a half-seen add is never removed.
	 */
	public static Intent waitForNextActivity(Activity activity, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent next;
			try {
				next = shadowOf(activity).peekNextStartedActivity();
			} catch (IndexOutOfBoundsException halfSeen) {
				next = null;
			}
			if (next != null) {
				return shadowOf(activity).getNextStartedActivity();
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

	/**
	 * A finger laid on the view, drawn down (dy > 0) or up by dy in steps, held still and lifted:
	 * a drag that leaves no fling behind.
	 */
	public static void drag(View view, float dy) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = dy > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
		idle(100);
	}

	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (!view.performClick()) {
			throw new AssertionError("nothing handles a tap on " + activity.getResources().getResourceEntryName(id));
		}
	}

	/** A finger drawn down (dy > 0) or up the view, in ten steps, then lifted. */
	public static void swipe(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** A registered user on the server, made through its own register path. */
	public static void registerUser(String phone, String name) {
		server.ApiServer.register(phone, name, Md5Utils.md5(PASSWORD), null);
	}

	/**
	 * Another user's call to the server through its HTTP API: logs in as that user and posts the
	 * form (key, value, ...) to /api/path. Returns the reply's "result".
	 */
	public static Object api(String phone, String path, String... form) throws Exception {
		String ticket = "";
		String key = "";
		if (!path.equals("accountv2/login")) {
			com.alibaba.fastjson.JSONObject passport = ((com.alibaba.fastjson.JSONObject) api(phone, "accountv2/login",
					"cellphone", phone, "password", Md5Utils.md5(PASSWORD))).getJSONObject("userPassport");
			ticket = passport.getString("ticket");
			key = passport.getString("userSecretKey");
		}
		// signed as the app signs its calls (the server refuses others)
		java.util.Map<String, String> fields = new java.util.TreeMap<String, String>();
		fields.put("_t", ticket);
		for (int i = 0; i < form.length; i += 2) {
			fields.put(form[i], form[i + 1]);
		}
		fields.put("_sig", server.ApiServer.sig(fields, key));
		StringBuilder body = new StringBuilder();
		for (java.util.Map.Entry<String, String> field : fields.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
					.append(java.net.URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://rest.service.example/api/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		com.alibaba.fastjson.JSONObject answer = com.alibaba.fastjson.JSON.parseObject(
				new String(c.getInputStream().readAllBytes(), "UTF-8"));
		if (!"0".equals(answer.getString("code"))) {
			throw new AssertionError(path + " answered " + answer);
		}
		return answer.get("result");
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

	/** The visible view that shows this text, once the app shows it (within 5 s). */
	public static View viewWithText(Activity activity, String text) throws InterruptedException {
		return waitFor(activity, text, false);
	}

	/** The list row that shows this text, once the app shows it (within 5 s). */
	public static View row(Activity activity, String text) throws InterruptedException {
		View row = waitFor(activity, text, true);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the list row that shows this text. */
	public static void tapRow(Activity activity, String text) throws InterruptedException {
		View row = row(activity, text);
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static View waitFor(Activity activity, String text, boolean inList) throws InterruptedException {
		View found = find(activity.getWindow().getDecorView(), text, inList);
		for (long end = System.currentTimeMillis() + 5000; found == null && System.currentTimeMillis() < end; ) {
			idle(50);
			found = find(activity.getWindow().getDecorView(), text, inList);
		}
		if (found == null) {
			throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
		}
		return found;
	}

	/** The first shown view that matches, scrolling each list of the screen row by row to find it; null if none. */
	public static View find(Activity activity, java.util.function.Predicate<View> match) {
		View root = activity.getWindow().getDecorView();
		View found = first(root, match);
		List<View> lists = new ArrayList<View>();
		collect(root, v -> v instanceof android.widget.ListView && v.isShown(), lists);
		for (View list : lists) {
			android.widget.ListView listView = (android.widget.ListView) list;
			for (int i = 0; found == null && i < listView.getCount(); i++) {
				listView.setSelection(i);
				ShadowLooper.idleMainLooper();
				found = first(listView, match);
			}
		}
		return found;
	}

	private static View find(View view, String text, boolean inList) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (!inList && view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text, inList && !(view instanceof AdapterView));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View first(View view, java.util.function.Predicate<View> match) {
		List<View> all = new ArrayList<View>();
		collect(view, match, all);
		return all.isEmpty() ? null : all.get(0);
	}

	private static void collect(View view, java.util.function.Predicate<View> match, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (match.test(view)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), match, out);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		List<View> shown = new ArrayList<View>();
		collect(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().length() > 0, shown);
		List<String> texts = new ArrayList<String>();
		for (View view : shown) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}
}
