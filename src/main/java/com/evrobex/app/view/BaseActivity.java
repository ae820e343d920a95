/*
 * Base screen for the app's activities. onCreate fixes a no-title portrait window, registers the
 * activity with the app-wide activity stack, loads the signed-in user's fields from the "config"
 * preferences and takes the shared Volley queue; onDestroy cancels tagged requests and
 * unregisters. Subclasses supply initViews, bindListeners and initData and may override
 * fetchRelations. Helpers build a date-time picker, a repeat-option popup and a restore dialog,
 * each handing this activity to a separate listener class, while formatRemindTime and padTwoDigits
 * turn a Calendar into display text. onResume and onPause bracket analytics page timing with the
 * name chosen by initPageName, and dispatchTouchEvent adds a swipe-right-to-go-back gesture for a
 * fixed list of screens.
 */
package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.PageTitle;
import com.evrobex.app.R;
import com.evrobex.app.http.HttpHelper;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.Recent_Contacts_Dao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.WheelView.DatePicker;
import com.evrobex.app.view.WheelView.ScreenInfo;
import com.evrobex.app.view.adapter.StringArrayAdapter2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "BaseActivity";

	/**
	 * 请求队列
	 */
	public com.android.volley.RequestQueue httpQueue;

	/**
	 * 偏好设置
	 */
	public SharedPreferences prefs;

	/**
	 * Filled from preferences in onCreate; each is the empty string when its key has never been
	 * saved.
	 */
	public String username;
	public String uid;

	public String token;
	public String nickname;
	public String imgUrl;
	public String signal;
	/* 版本号 */
	public String version = "1.0";

	/**
	 * 设备id
	 */
	public String deviceId;

	public String mobile;
	public String sessionId;
	/**
	 * DateTimePicker
	 */
	DatePicker timePicker;

	/**
	 * Pixel position of the last ACTION_DOWN, relative to the window, kept so ACTION_UP can
	 * measure the swipe distance.
	 */
	private int touchDownX;
	private int touchDownY;

	/**
	 * 屏幕宽度
	 */
	public int screenWidth;
	/**
	 * 屏幕高度
	 */
	public int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// super.onCreate and any setContentView in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		// Sets pageName here so it is ready before onResume hands it to the analytics agent.
		initPageName();
		com.umeng.analytics.MobclickAgent.setDebugMode(true);
		AppContext.getInstance().pushActivity(this);// Activity加入队列
		// Mode 0 is MODE_PRIVATE; the same "config" file is read again in uploadRecentContacts.
		prefs = this.getSharedPreferences("config", 0);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		httpQueue = HttpHelper.getQueue(getApplicationContext());
		username = prefs.getString("username", "");
		uid = prefs.getString("uid", "");
		Logger.log(TAG, "uid base:"+uid);
		token = prefs.getString("token", "");
		nickname = prefs.getString("nickname", "");
		imgUrl = prefs.getString("imgurl", "");
		signal = prefs.getString("signal", "");
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		LoginUtils.redirectIfPseudoUser(this);
	}

	private String pageName;

	/**
	 * 设置要统计的页面名称
	 */
	private void initPageName() {
		// A PageTitle annotation wins; without one, e.g. Change_Pwd_Activity is tracked under
		// "Change_Pwd_Activity".
		PageTitle pageTitle = getClass().getAnnotation(PageTitle.class);
		if (pageTitle == null)
			pageName = getClass().getSimpleName();
		else
			pageName = pageTitle.value();
	}

	abstract void initViews();

	abstract void bindListeners();

	abstract void initData();

	/**
	 * 上传通讯录（UploadContactsTask）成功后向服务器获取关系网，由子类实现
	 */
	void fetchRelations(List<UploadContacts> uploadContacts) {
	}

	/**
	 * Passed to setDateWithType to pick the picker's layout; subclasses set it before calling
	 * showTimePicker.
	 */
	public String dateFormatType = AppConstants.LABEL_NONE;
	private boolean isDebug = false;

	/**
	 * 显示时间选择器
	 */
	protected void showTimePicker(final TextView tv) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater
				.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		timePicker = new DatePicker(timepickerview, true);
		timePicker.textSize = screenInfo.getHeight();
		// Starts at the current time and keeps that value whenever parsing below fails.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// The text already in tv must match "yyyy-MM-dd HH:mm"; anything else throws
		// ParseException, which is caught, so the picker opens at now.
		String dateStr = tv.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// A RecommendRemind tag overrides the text: remindTime 0 means unset and falls back to
			// now, otherwise its millis are formatted and then parsed by sdf.
			if (tv.getTag(R.id.tv_time) != null) {
				/**
				 * 合法的日期
				 */
				RecommendRemind recommend = (RecommendRemind) tv
						.getTag(R.id.tv_time);
				if (recommend.getRemindTime() == 0) {
					dateStr = TimestampUtils.formatMillis(System
							.currentTimeMillis());
				} else {
					dateStr = TimestampUtils.formatMillis(recommend
							.getRemindTime());
				}
			}
			Logger.debug(TAG, " date:" + dateStr);
			Date date = sdf.parse(dateStr);
			Calendar cal_tmp = Calendar.getInstance();
			cal_tmp.setTime(date);
			calendar.setTime(cal_tmp.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0) and goes to the picker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		timePicker.setDateWithType(dateFormatType, year, month, day, hour,
				minute);
		// The confirm handler stores the picked time in sessionId, shows it in tv and updates a
		// RecommendRemind tagged on tv.
		new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
				.setPositiveButton("确定", new RemindTimeDialogListener(this, tv))
				.setNegativeButton("取消", new DialogClickListener(this)).show();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInput(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏软键盘,给出输入法管理器
	 */
	public void hideSoftInputWithManager(InputMethodManager manager, View view) {
		if (manager != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 格式化提醒时间
	 */
	public String formatRemindTime(Calendar cal, String type) {
		// LABEL_NONE, LABEL_YEARLY and any unrecognised type all fall through to a full date.
		// Weekly gives the weekday character and time, e.g. a Wednesday at 9:05 becomes "周三
		// 09:05"; monthly leaves the day unpadded, e.g. day 7 at 18:30 becomes "7日 18:30".
		String formatStr = "";
		if (!AppConstants.LABEL_NONE.equals(type)
				&& !AppConstants.LABEL_YEARLY.equals(type)) {
			if (AppConstants.LABEL_WEEKLY.equals(type)) {
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
				String weekStr = "";
				switch (dayOfWeek) {
				case Calendar.MONDAY:
					weekStr = "一";
					break;
				case Calendar.TUESDAY:
					weekStr = "二";
					break;
				case Calendar.WEDNESDAY:
					weekStr = "三";
					break;
				case Calendar.THURSDAY:
					weekStr = "四";
					break;
				case Calendar.FRIDAY:
					weekStr = "五";
					break;

				case Calendar.SATURDAY:
					weekStr = "六";
					break;
				case Calendar.SUNDAY:
					weekStr = "日";
					break;
				}
				formatStr = "周" + weekStr + " "
						+ padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
						+ padTwoDigits(cal.get(Calendar.MINUTE));
			} else if (AppConstants.LABEL_MONTHLY.equals(type)) {
				formatStr = cal.get(Calendar.DAY_OF_MONTH) + "" + "日" + " "
						+ padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
						+ padTwoDigits(cal.get(Calendar.MINUTE));
			} else if (AppConstants.LABEL_DAILY.equals(type)) {
				formatStr = "每天"
						+ " "
						+ padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
						+ padTwoDigits(cal.get(Calendar.MINUTE));
			} else if (AppConstants.LABEL_WORKDAY.equals(type)) {
				formatStr = "工作日"
						+ " "
						+ padTwoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
						+ padTwoDigits(cal.get(Calendar.MINUTE));

			} else {
				formatStr = TimestampUtils.formatMillisWithPattern(
						cal.getTimeInMillis(), "yyyy-MM-dd HH:mm");
			}
		} else {
			formatStr = TimestampUtils.formatMillisWithPattern(
					cal.getTimeInMillis(), "yyyy-MM-dd HH:mm");
		}
		return formatStr;
	}

	/**
	 * Pads a single character only: 5 gives "05", 12 stays "12", and -5 already has two characters
	 * so it stays "-5".
	 */
	static String padTwoDigits(int number) {
		// 最小为两位数
		String num = number + "";
		if (num.length() == 1) {
			num = "0" + num;
		}
		return num;
	}

	/**
	 * 提取六位短信验证码
	 */
	public static Integer extractSixDigitCode(String str) {
		// The greedy first group makes group 2 the last run of six digits: "code 12345678" yields
		// 345678. Fewer than six consecutive digits, or a line break anywhere (dot does not match
		// it), makes matches() fail and returns null.
		String reg = "(.*)([0-9]{6})(.*)";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(str);
		if (m.matches() && m.groupCount() >= 2) {
			// Integer.valueOf drops leading zeros, so "012345" becomes 12345.
			return Integer.valueOf(m.group(2));
		} else {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged NEED_CANCEL_FLAG; uploadRecentContacts and
		// fetchNotificationSetting build their handlers with UNNEED_CANCEL_FLAG instead.
		AppContext.getInstance().getRequestQueue().cancelAll(AppConstants.NEED_CANCEL_FLAG);
		if (this != null)
			AppContext.getInstance().finishActivity(this);
		if (isDebug)
			Logger.log("BaseActivity", (this == null) + "  destory name:"
					+ getClass().getSimpleName());
	}

	/**
	 * 上传最近联系人
	 * */
	protected void uploadRecentContacts(final boolean showDialog) {
		// Sends every recent contact for the stored uid, as JSON in "data" with osType "1";
		// RecentContactsUploadListener handles the reply and receives showDialog.
		final Recent_Contacts_Dao dao = Recent_Contacts_Dao
				.getInstance(getApplicationContext());
		ConfiguredApiResponseHandler conf = new ConfiguredApiResponseHandler(
				this, AppConstants.UNNEED_CANCEL_FLAG);
		conf.setListener(new RecentContactsUploadListener(this, showDialog));
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Reads uid from preferences again rather than the uid field; a failing query or
			// serialisation is caught below, so no dialog is shown and no request is sent.
			List infoList = dao.queryAll(prefs.getString(
					"uid", ""));// 获取【包括所有状态】的最近联系人
			String recent = JSON.toJSONString(infoList);
			Logger.log("BaseActivity", "recent size:" + infoList.size()
					+ "recent :" + recent);
			params.put("data", recent);
			params.put("osType", ("1"));
			// The progress dialog appears only after the payload is built, right before the
			// request.
			if (showDialog) {
				ProgressDialogUtils.showProgress(this, "正在删除");
			}
			conf.request("https://api.service.example/api/relationv2/uploadRecentContact", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拉取免打扰设置
	 * */
	public void fetchNotificationSetting() {
		// The handler gets the application context, while BaseDndListener receives this activity;
		// the request carries no parameters.
		ConfiguredApiResponseHandler conf = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		conf.setListener(new BaseDndListener(this));
		conf.request("http://api.service.example/api/settingv2/getNotificationSetting",
				new HashMap<String, String>());
	}

	/**
	 * 显示恢复提醒弹框
	 * */
	public void showRestoreRemindDialog(String uid, String id, Activity owner) {
		// The dialog is shown before setContentView because AlertDialog builds its window content
		// on show, which would replace a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_remind);
		TextView tv_dialog_title = (TextView) dialog
				.findViewById(R.id.dialog_title);
		tv_dialog_title.setText("恢复提醒");
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_title);
		tv_content.setText("真的要恢复提醒吗");
		// The confirm listener gets the dialog, the owner activity and the reminder id and uid it
		// needs.
		dialog.findViewById(R.id.tv_ok).setOnClickListener(
				new RestoreReminderClickListener(this, dialog, owner, id, uid));

		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new BaseDismissClickListener(this, dialog));
	}

	/**
	 * 显示时间弹出框
	 * */
	public void showTimeOptionPopup(RelativeLayout relativeLayout,
			final TextView tv, final TextView tv_time) {
		// Lists the R.array.zq_time entries in a 100 by 200 dp popup dropped 6 dp below
		// relativeLayout; the chosen entry is handled by TimePickerItemClickListener.
		ListView listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		final String[] titles = getResources().getStringArray(R.array.zq_time);
		listView.setAdapter(new StringArrayAdapter2(this, titles));
		final PopupWindow window = new PopupWindow(listView,
				DensityUtils.dpToPx(getApplicationContext(), 100),
				DensityUtils.dpToPx(getApplicationContext(), 200));
		window.setOutsideTouchable(true);
		// A background drawable is needed for outside touches and the back key to dismiss a
		// focusable PopupWindow.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.showAsDropDown(relativeLayout, 0,
				DensityUtils.dpToPx(getApplicationContext(), 6));
		listView.setOnItemClickListener(new TimePickerItemClickListener(this,
				titles, window, tv, tv_time));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same pageName so each visit is timed
		// as one page.
		com.umeng.analytics.MobclickAgent.onPageStart(pageName);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * The view argument is ignored, which lets dispatchTouchEvent call pre(null).
	 */
	public void pre(View view) {
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = (int) ev.getX();// 获取相对坐标
			touchDownY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Matches by simple class name, so only these six screens get the swipe gesture.
			boolean otherPage = getClass().getSimpleName().equals(
					"Change_GroupName_Activity")
					|| getClass().getSimpleName().equals(
							"Change_PersonName_Activity")
					|| getClass().getSimpleName().equals("Change_Pwd_Activity")
					|| getClass().getSimpleName().equals(
							"Remind_Create_Activity")
					|| getClass().getSimpleName().equals(
							"Remind_Receiver_Detail_Activity")
					|| getClass().getSimpleName().equals(
							"Remind_Sender_Detail_Activity");
			if (otherPage) {// 这些页面右滑退出本页
				// Down at (100,500) and up at (350,560) gives dx 250 above 200 and |dy| 60 below
				// 200, so the page goes back and the ACTION_UP is consumed without reaching super.
				if ((x - touchDownX) > 200 && Math.abs(y - touchDownY) < 200) {
					pre(null);
					Logger.log(TAG, " 调用手势识别 上一页");
					touchDownX = 0;
					touchDownY = 0;
					// 滑动手势成功
					return true;
				}
			}
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
