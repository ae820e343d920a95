/*
 * Base activity for screens with an optional sliding menu. onCreate forces no title bar and
 * portrait mode, registers the activity with AppContext, and copies the user's saved session
 * values from the "config" preferences into public fields. The menu is attached only when the
 * concrete class's simple name is TimelineActivity. Helpers show a wheel date-time picker seeded
 * from a TextView, upload recent contacts, fetch notification settings and show a restore-reminder
 * dialog; each hands its result to a separate listener class built with this activity. onResume
 * and onPause bracket page analytics under pageName, and onDestroy cancels tagged requests and
 * unregisters the activity.
 */
package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.fragment.WO_Fragment;
import com.evrobex.app.http.HttpHelper;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 继承SlidingFragmentActivity，集合时间轴
 */
public abstract class BaseActivity_SlidingMenu extends SlidingFragmentActivity implements OnClickListener {
	private final static String E = BaseActivity.class.getSimpleName();
	/**
	 * Rebuilt on every showTimePicker call, so it always refers to the most recently opened
	 * picker.
	 */
	com.evrobex.app.view.WheelView.DatePicker wheelPicker;

	/**
	 * VOLLEY 请求队列
	 */
	public com.android.volley.RequestQueue requestQueue;
	/**
	 * 本地持久化配置
	 */
	public SharedPreferences prefs;
	/**
	 * 当前屏幕的宽度
	 */
	public int screenWidth;
	/**
	 * 当前屏幕的高度
	 */
	public int screenHeight;
	/**
	 * 设备ID
	 */
	public String deviceId;
	/**
	 * 用户ID
	 */
	public String uid;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 令牌
	 */
	public String token;
	/**
	 * 个性签名
	 */
	public String signal;
	/**
	 * 用户头像链接
	 */
	public String imgUrl;
	/**
	 * 昵称
	 */
	public String nickname;
	/**
	 * 应用版本
	 */
	public String appVersion = "1.0";
	/**
	 * 页面名称，用于页面统计
	 */
	private String pageName;
	/**
	 * 用于日志输出
	 */
	private boolean debugLog = false;

	public String unusedText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉应用的标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Resolved here so pageName is already set when onResume first reports the page.
		resolvePageName();
		AppContext.getInstance().pushActivity(this);
		// Each getString below falls back to "", so a missing key leaves the field empty rather
		// than null.
		prefs = getSharedPreferences("config", MODE_PRIVATE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		requestQueue = HttpHelper.getInstance(getApplicationContext());
		username = prefs.getString("username", "");
		uid = prefs.getString("uid", "");
		Log.i(E, "uid base:" + uid);
		token = prefs.getString("token", "");
		nickname = prefs.getString("nickname", "");
		imgUrl = prefs.getString("imgurl", "");
		signal = prefs.getString("signal", "");
		// --手机标识码
		TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		// This is an exact simple-name match, so any other subclass, or a renamed one, gets no
		// sliding menu.
		if (this.getClass().getSimpleName().equals("TimelineActivity"))
			setupSlidingMenu();
	}

	/**
	 * 解析页面注解，获得页面标题，没有注解时使用类名
	 */
	private void resolvePageName() {
		// Uses the runtime subclass, not this base class. A subclass annotated @PageTitle("X")
		// gets "X"; without the annotation, TimelineActivity gets "TimelineActivity".
		Class clazz = this.getClass();
		PageTitle activityTitle = (PageTitle) clazz.getAnnotation(PageTitle.class);
		if (activityTitle == null) {
			pageName = clazz.getSimpleName();
		}
		else
			pageName = activityTitle.value();
	}

	/**
	 * Show TimePickerDialog to select the date/time.
	 */
	protected void showTimePicker(final TextView dateTextView) {
		View view = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		com.evrobex.app.view.WheelView.ScreenInfo screenInfo = new com.evrobex.app.view.WheelView.ScreenInfo(this);
		wheelPicker = new com.evrobex.app.view.WheelView.DatePicker(view, true);
		wheelPicker.textSize = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The text must match "yyyy-MM-dd HH:mm". Empty or malformed text throws ParseException,
		// which is caught, so the picker opens at the current time instead.
		String oldDate = dateTextView.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1;
		try {
			date1 = sdf.parse(oldDate);
			java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.setTime(date1);
			calendar.setTime(cal.getTime());
		}
		catch (ParseException e) {
			e.printStackTrace();
		}

		int year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so March is passed to the picker as 2.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// 设定当前的年月日时分
		wheelPicker.setDateTime(year, month, day, hour_of_day, minute);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择时间");
		builder.setView(view);
		// Writing the chosen time back into dateTextView is left to TimeRangeDialogClickListener.
		builder.setPositiveButton("确定", new TimeRangeDialogClickListener(this, dateTextView));
		builder.setNegativeButton("取消", new NoOpDialogClickListener(this));
		builder.show();
	}

	/**
	 * 设置侧滑菜单
	 */
	public void setupSlidingMenu() {
		getSlidingMenu().setMode(0);
		getSlidingMenu().setTouchModeAbove(1);

		// The library takes these settings directly; they must be applied before the behind view
		// is filled.
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);

		// 设置滑动菜单视图的宽度
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		getSlidingMenu().setFadeDegree(0.35f);
		// set the Behind View
		setBehindContentView(R.layout.menu_frame_two);
		// 初始化菜单
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_two, new WO_Fragment()).commit();
	}

	/**
	 * 格式化显示日期：一位数前补0
	 */
	private String formatString(int value) {
		String time;
		String string = value + "";
		// Only single-character strings are padded: 5 gives "05", 12 stays "12", and -5 is already
		// two characters so it stays "-5".
		if (string.length() == 1) {
			time = "0" + string;
		}
		else {
			time = string;
		}

		return time;
	}

	/**
	 * 提取字符串中间的6位数字
	 */
	static public Integer extractSixDigits(String text) {
		// Both outer groups need at least one character, so the six digits cannot sit at either
		// end, and "123456" returns null. The greedy first group takes the last qualifying run:
		// "ab1234567c" yields 234567. Leading zeros are lost: "x012345y" gives 12345. Since '.'
		// skips line breaks, multi-line text fails to match.
		Pattern pattern = Pattern.compile("(.+)([0-9]{6})(.+)");
		Matcher matcher = pattern.matcher(text);
		if (matcher.matches() && matcher.groupCount() >= 2) {
			String seg = matcher.group(2);
			return Integer.valueOf(seg);
		}
		else
			return null;
	}

	/**
	 * These hooks are package-private, so only subclasses in this package can implement them.
	 */
	abstract void initData();

	abstract void bindListeners();

	abstract void loadData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only requests tagged NEED_CANCEL_FLAG are cancelled here; the handlers built in this
		// class pass UNNEED_CANCEL_FLAG instead.
		AppContext.getInstance().getRequestQueue().cancelAll(AppConstants.NEED_CANCEL_FLAG);
		if (this != null) {
			AppContext.getInstance().finishActivity(this);
		}
		if (debugLog) {
			Log.i("BaseActivity", (this == null) + "  destory name:" + getClass().getSimpleName());
		}
	}

	/**
	 * 批量上传最近联系人
	 */
	protected void uploadRecentContacts(boolean showProgressDialog) {
		Recent_Contacts_Dao dao = Recent_Contacts_Dao.getInstance(this.getApplicationContext());
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				this, AppConstants.UNNEED_CANCEL_FLAG);
		handler.setListener(new DeleteContactCallback(this, showProgressDialog));
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The uid is read again from prefs here rather than taken from the uid field.
			List<Recent_Contacts_Info> list = dao.queryAll(prefs.getString(
					"uid", ""));
			String recent = JSON.toJSONString(list);
			Log.i(E, "recent size:" + list.size() + "recent :" + recent);
			params.put("data", recent);
			params.put("osType", "1");
			// The upload and the progress dialog happen only for a non-empty list; an empty list
			// sends nothing. The JSON is built before this check.
			if (list != null && list.size() > 0) {
				if (showProgressDialog) {
					ProgressDialogUtils.showProgress(this, "正在删除");
				}
				// Any exception from the query or the request is caught below and only printed.
				handler.request("https://rest.service.example/api/relationv2/uploadRecentContact", params);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取通知设置
	 */
	public void fetchNotificationSetting() {
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		handler.setListener(new DoNotDisturbFetchCallback(this));
		Map<String, String> params = new HashMap<String, String>();
		// The request is sent with an empty parameter map; DoNotDisturbFetchCallback handles the
		// reply.
		handler.request("http://rest.service.example/api/settingv2/getNotificationSetting", params);
	}

	/**
	 * 恢复提醒　Dialog
	 */
	public void showRestoreReminderDialog(final String dealUrl, final String id,
			final Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		// With AlertDialog, custom content has to be set after show(), because show() installs the
		// default layout. The findViewById lookups below only work once that content is in place.
		dialog.show();
		dialog.setContentView(R.layout.dialog_remind);
		TextView dialog_title = (TextView) dialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText("恢复提醒");
		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		title.setText("真的要恢复提醒吗");
		// The OK listener receives the dialog, the target activity, id and dealUrl; the work of
		// restoring the reminder lives in RestoreRemindClickListener.
		dialog.findViewById(R.id.tv_ok).setOnClickListener(
				new RestoreRemindClickListener(this, dialog, activity, id, dealUrl));
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new SlidingMenuDismissListener(this, dialog));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		com.umeng.analytics.MobclickAgent.onPageStart(pageName);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
