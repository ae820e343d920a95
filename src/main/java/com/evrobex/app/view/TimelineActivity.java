/*
 * Runs the home screen: four bottom tabs whose content sits in FrameLayouts holding fragments, a
 * popup of reminder-creation choices, and press-and-hold voice recording on the add button.
 * onCreate calls initApp first, since it loads the "config" preferences that initViews reads, and
 * initViews builds the popup views that bindListeners wires. A long press starts AudioRecorder
 * plus a RecordTimerTask thread that stores elapsed seconds in "config" and posts ticks to
 * TimelineMessageHandler. Release stops recording, and a stop message one second later discards,
 * rejects or forwards the take using those stored counts. HondDianReceiver redraws badges from
 * PrefsConfig flags.
 */
package com.evrobex.app.view;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.audio.AudioRecorder;
import com.evrobex.app.audio.RecordErrorHandler;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.fragment.HomeFaxian_Fragment;
import com.evrobex.app.fragment.HomeRemind_Fragment;
import com.evrobex.app.fragment.Home_SelectContactQuick_Fragment;
import com.evrobex.app.fragment.WO_Fragment;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.receivers.CheckHonddianBroadcast;
import com.evrobex.app.services.SmartRemindService;
import com.evrobex.app.util.AppInitializer;
import com.evrobex.app.util.DensityUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TimelineActivity extends BaseActivity implements OnClickListener,
		OnLongClickListener, OnTouchListener {

	public static ImageView add;
	private ImageView iv_hongdian;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long backTime;
	SharedPreferences preferences;

	private static final int MODE_REMIND = 0;

	private boolean isRecording = false;// 是否正在录音
	private boolean cancelRecord = false;// 相应向上滑动
	/**
	 * -1 means idle; otherwise it holds the mode passed to startRecording, which refuses to start
	 * again until stopRecording puts it back to -1.
	 */
	private int recordMode = -1;// 录音模式
	/**
	 * Also sets the offset of the repeating red-dot alarm in initData.
	 */
	private static final int SPLASH_DELAY_MS = 8000;

	private static final String TAG = "TimelineActivity";
	/**
	 * Value that AudioRecorder.startRecording returns on success; any other result is forwarded as
	 * the error code of an MSG_ERROR message.
	 */
	private static final int CODE_SUCCESS = 1000;// 录音成功

	/**
	 * These go in the message bundle under "cmd"; the "msg" key carries the payload (seconds,
	 * error code or recording mode).
	 */
	private static final int MSG_TICK = 2000; // 录音计时
	private static final int MSG_ERROR = 2001; // 录音异常
	private static final int MSG_STOP = 2002;// 录音停止

	private AudioRecorder recorder;// 音频录音机
	private RecordTimerTask recordTimer;// 录音计时

	/**
	 * Plain main-thread handler used only for the delayed red-dot fetch; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	/**
	 * Created in initApp on the main thread, so handleMessage runs there and may touch views even
	 * when the timer thread sends the message.
	 */
	private TimelineMessageHandler messageHandler;

	List<TimelineReminderBean> reminders;
	List<AlarmInfo> alarms;
	
	
	private RelativeLayout rl_remind, rl_contacts, rl_addremind, rl_faxian,
			rl_wo, rl_bottom, recorder_layout, text_layout, rl_quick_audio;
	private ImageView iv_home, iv_contacts, iv_faxian, iv_wo, iv_mentceng,
			iv_mc;
	private AnimationDrawable animatorDrawable;
	private HomeRemind_Fragment f_home_home;
	private Home_SelectContactQuick_Fragment f_home_contacts;
	private WO_Fragment f_home_wo;
	private FrameLayout remindhome, remindcontacts, remindfaxian, remindwo;
	private View view;
	private HondDianReceiver receiver;// 广播 红点
	private PopupWindow popupWindow;
	private int[] location;
	/**
	 * Preference key for the first-use overlay; a missing value counts as true, so the overlay
	 * shows until iv_mentceng is tapped.
	 */
	private String MENGCENG_KEY = "IS_SHOW_TIMELINE_MENGCENG";
	Handler uiHandler = new TimelineMissedHandler(this);
    String uid;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home);

		// initApp must come first: it assigns preferences, which initViews and showFirstHomeDialog
		// read.
		initApp();
		initViews();
		initData();// 首页的红点 
		bindListeners();
	}

	// 初始化控件
	@Override
	void initViews() {
		// Depends on preferences already set by initApp; the views here come from the activity
		// layout, while the popup's own views come from initPageName.
		add = (ImageView) findViewById(R.id.iv_add);
		iv_hongdian = (ImageView) findViewById(R.id.iv_hongdian);
		animatorDrawable = (AnimationDrawable) ((ImageView) this
				.findViewById(R.id.iv_recording)).getBackground();
		iv_mc = (ImageView) findViewById(R.id.iv_mc_bg);
		iv_mentceng = (ImageView) findViewById(R.id.iv_mentceng);
		// 蒙层点过一次后不再显示
		if (!preferences.getBoolean(MENGCENG_KEY, true)) {
			iv_mentceng.setVisibility(View.GONE);
			iv_mc.setVisibility(View.GONE);
		}
		recordingLayout = (RelativeLayout) this.findViewById(R.id.rl_recording);

		/**
		 * 第一次进入首页的时候 弹出加入白名单的提示框
		 */
		showFirstHomeDialog();

		// 首页的4个按钮
		rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
		rl_contacts = (RelativeLayout) findViewById(R.id.rl_contacts);
		rl_addremind = (RelativeLayout) findViewById(R.id.rl_addremind);
		rl_faxian = (RelativeLayout) findViewById(R.id.rl_faxian);
		rl_wo = (RelativeLayout) findViewById(R.id.rl_wo);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);

		// 4个按钮对应的imageview
		iv_wo = (ImageView) findViewById(R.id.iv_wo);
		iv_faxian = (ImageView) findViewById(R.id.iv_faxian);
		iv_contacts = (ImageView) findViewById(R.id.iv_contacts);
		iv_home = (ImageView) findViewById(R.id.iv_home);

		// 4个按钮对应的内部的容器
		remindhome = (FrameLayout) findViewById(R.id.remindhome);
		remindcontacts = (FrameLayout) findViewById(R.id.remindcontacts);
		remindfaxian = (FrameLayout) findViewById(R.id.remindfaxian);
		remindwo = (FrameLayout) findViewById(R.id.remindwo);

		// Fragments are queued before showTab hides the other containers, so the first tab is
		// shown with its fragment already added.
		initFragments();
		// Must run before bindListeners, which attaches listeners to text_layout, recorder_layout
		// and rl_quick_audio inflated here.
		initPageName();
		showTab(MODE_REMIND);
	}

	private RelativeLayout recordingLayout;

	private void initPageName() {
		view = View.inflate(TimelineActivity.this, R.layout.pop_timeline, null);

		text_layout = (RelativeLayout) view.findViewById(R.id.rl_text);
		recorder_layout = (RelativeLayout) view.findViewById(R.id.rl_recorder);
		rl_quick_audio = (RelativeLayout) view
				.findViewById(R.id.rl_quick_audio);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// With a background drawable set, touches outside the window dismiss it; focusable lets it
		// take key input such as back.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
	}

	/**
	 * 延迟获取首页红点
	 */
	@Override
	void initData() {
		try {
			// The first fetch happens 8,000 ms after creation and is dropped in onDestroy if the
			// activity dies sooner. The alarm below first fires 68,000 ms from now (8,000 +
			// 60,000), then every 60,000 ms on the RTC clock, which does not wake the device.
			// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so
			// a later onCreate replaces the alarm rather than adding another.
			handler.postDelayed(new RedDotFetchTask(), SPLASH_DELAY_MS);
			// 之后每分钟由 CheckHonddianBroadcast 再取一次（首页在前台且已取到过红点时）
			PendingIntent poll = PendingIntent.getBroadcast(this, 0, new Intent(this, CheckHonddianBroadcast.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
					System.currentTimeMillis() + SPLASH_DELAY_MS + 60000, 60000, poll);

		} catch (Exception e) {
			// A failure here only skips the red-dot scheduling; creation continues.
			e.printStackTrace();
		}

	}

	/**
	 * 已登录时在后台线程中加载提醒数据
	 */
	private void startUidSync() {
		// Reads uid through PrefsConfig rather than the preferences field; an empty or null uid
		// starts no loader thread.
		String uid = PrefsConfig.getString2("uid");
		if (ReminderFormatter.isNotEmptyOrNull(uid)) {
			Thread thread = new Thread(new MissedRemindersLoader(this, uid));
			thread.start();
		}
	}

	/**
	 * 记录的时间与当前时间相差超过24小时，上传一次通讯录
	 */
	private void syncContactsIfStale() {
		// A missing key defaults to now, so the difference is about 0 and no upload happens until
		// a time has been stored.
		long registerTime = preferences.getLong(AppConstants.UPREGISTER_TIME_KEY,
				System.currentTimeMillis());
		long time = System.currentTimeMillis() - registerTime;
		// 86,400,000 ms is 24 hours; a value stored 25 hours ago gives 90,000,000, which exceeds
		// it and triggers the upload.
		boolean timeBool = time > 86400000L;
		if (timeBool) {
			// The DAO is fetched before the upload thread starts.
			contactDao = ContactDao.getInstance(getApplicationContext());
			uploadContactsSync();
		}
	}

	private void uploadContactsSync() {
		Logger.log(TAG, "上传同步通讯录");
		// Runs on its own thread so the upload does not block the main thread.
		Thread thread = new Thread(new UploadContactsTask(this));
		thread.start();
	}
	ContactDao contactDao;

	/**
	 * 向服务器获取关系网
	 * 
	 * @param uploadContactsList
	 */
	@Override
	void fetchRelations(final List<UploadContacts> uploadContactsList) {
		// Refreshes the uid field from preferences on each call.
		uid = preferences.getString("uid", "");
		ConfiguredApiResponseHandler client = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		// The contact list goes to RegisteredUserCallback, not into the request, whose parameter
		// map stays empty.
		client.setListener(new RegisteredUserCallback(this,
				uploadContactsList));
		HashMap<String, String> params = new HashMap<String, String>();
		client.request("http://rest.reminder.example/api/relationv2/getRelation",
				params);
	}
	private class RedDotFetchTask implements Runnable {
		@Override
		public void run() {
			// Posted once by initData; LoginUtils.refreshUserCounts does the fetch.
			Logger.log(TAG, "首页开始取红点");
			LoginUtils.refreshUserCounts();
		}
	}

	private HomeFaxian_Fragment faxianFragment;

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the creation popup when the user returns from a screen opened from it.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops the pending red-dot fetch if it has not run yet, then unregisters the receiver
			// registered in initApp.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
			// HongDian_get is cleared here and in initApp, so each new instance starts with it
			// false.
			PrefsConfig.putBoolean2("HongDian_get", false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 首页的弹出白名单对话框
	 */
	private void showFirstHomeDialog() {
		boolean f_first_home = preferences.getBoolean("IS_FIRST_HOME", true);
		if (f_first_home) {
			/**
			 * 如果是第一次加载 就 直接改变状态
			 */
			Editor edit = preferences.edit();
			// The flag is saved before the dialog appears, so the dialog shows at most once even
			// if the app is closed while it is open.
			edit.putBoolean("IS_FIRST_HOME", false);
			edit.commit();

			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			// Called after show(), because AlertDialog installs its own layout when first shown
			// and would replace content set earlier.
			dialog.setContentView(R.layout.dialog_whitelist_tip);
			dialog.findViewById(R.id.tv_ok).setOnClickListener(
					new OpenWhiteListClickListener(this, dialog));
			dialog.findViewById(R.id.tv_cancel).setOnClickListener(
					new DismissDialogClickListener(this, dialog));
		}

	}

	@Override
	void bindListeners() {
		// The popup views used here were created in initPageName, which initViews has already run.
		text_layout.setOnClickListener(this);
		recorder_layout.setOnClickListener(this);
		rl_quick_audio.setOnClickListener(this);
		iv_mentceng.setOnClickListener(this);
		add.setOnClickListener(this);
		add.setOnLongClickListener(this);
		// The add button gets click, long-click and touch listeners: touch sees each release, a
		// long press starts recording, a short tap opens the create screen.
		add.setOnTouchListener(this);
		rl_remind.setOnClickListener(this);
		rl_contacts.setOnClickListener(this);
		rl_addremind.setOnClickListener(this);
		rl_faxian.setOnClickListener(this);
		rl_wo.setOnClickListener(this);
		findViewById(R.id.iv_home_setting).setOnClickListener(this);

	}

	/**
	 * 初始化应用程序
	 */
	private void initApp() {
        
        preferences = this.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        uid = preferences.getString("uid", ""); 
		AppContext.timelineNeedsRefresh = false;
		PushManager.getInstance().initialize(this.getApplicationContext()); 
		
		com.umeng.update.UmengUpdateAgent.update(TimelineActivity.this);
		// Needs preferences, assigned just above, for the last upload time.
		syncContactsIfStale();
		AppInitializer.init(this.getApplicationContext());
		// Location reminders run in SmartRemindService.
		startService(new Intent(this, SmartRemindService.class));// 位置提醒
		// Must exist before any recording starts, since startRecording and the timer thread post
		// to it.
		messageHandler = new TimelineMessageHandler();

		startUidSync();

		PrefsConfig.putBoolean2("HongDian_get", false);
		receiver = new HondDianReceiver();// 注册红点变化的广播接收器
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("HongDian_Receiver_Change");
		// 注册广播
		myIntentFilter.setPriority(2000);
		// The priority only matters for ordered broadcasts; the receiver stays registered until
		// onDestroy.
		this.registerReceiver(receiver, myIntentFilter);
	}

	// 加载所有的fragment的方法
	private void initFragments() {
		// The home, contacts and "wo" fragments are added at once; the discover fragment is added
		// lazily by showTab(2).
		FragmentTransaction gm = getSupportFragmentManager().beginTransaction();
		f_home_home = new HomeRemind_Fragment();
		gm.add(R.id.remindhome, f_home_home);
		f_home_contacts = new Home_SelectContactQuick_Fragment();
		gm.add(R.id.remindcontacts, f_home_contacts);
		f_home_wo = new WO_Fragment();
		gm.add(R.id.remindwo, f_home_wo);
		// 提交
		gm.commit();
	}

	/**
	 * 设置首页的选项卡显示
	 * 
	 * @param position
	 */
	private void showTab(int position) {
		// 先重置4个按钮上的状态 将所有的都变成没有点击的状态
		resetTabIcons();
		// All four icons go back to their normal image and all containers are hidden first, then
		// only the chosen tab is highlighted and shown.
		FragmentTransaction gm = getSupportFragmentManager().beginTransaction();
		hideContainers(gm);
		
		switch (position) {
		case MODE_REMIND:// 首页
			iv_home.setImageResource(R.drawable.home_defaul_pre);
			remindhome.setVisibility(View.VISIBLE);
			if (f_home_home == null) {
				f_home_home = new HomeRemind_Fragment();
				gm.add(R.id.remindhome, f_home_home);
			}
			break;
		case 1:// 人人
			iv_contacts.setImageResource(R.drawable.home_contacts_pre);
			remindcontacts.setVisibility(View.VISIBLE);
			if (f_home_contacts == null) {
				f_home_contacts = new Home_SelectContactQuick_Fragment();
				gm.add(R.id.remindcontacts, f_home_contacts);
			}
			break;
		case 2:// 发现
			remindfaxian.setVisibility(View.VISIBLE);
			iv_faxian.setImageResource(R.drawable.home_faxian_pre);
			// 将红点完全消失
			iv_hongdian.setVisibility(View.GONE);
			// The other three fragments were already created in initFragments, so in practice only
			// this branch adds a fragment, on the first visit to the tab.
			if (faxianFragment == null) {
				faxianFragment = new HomeFaxian_Fragment();
				gm.add(R.id.remindfaxian, faxianFragment);
			}
			break;
		case 3:// 我
			remindwo.setVisibility(View.VISIBLE);
			iv_wo.setImageResource(R.drawable.home_wo_pre);

			if (f_home_wo == null) {
				f_home_wo = new WO_Fragment();
				gm.add(R.id.remindwo, f_home_wo);
			}
			break;
		}
		gm.commit();
	}

	/**
	 * 重置4个选项卡上的图标(恢复成没有点击的状态)
	 */
	private void resetTabIcons() {
		iv_home.setImageResource(R.drawable.home_defaul_nor);
		iv_contacts.setImageResource(R.drawable.home_contacts_nor);
		iv_faxian.setImageResource(R.drawable.home_faxian_nor);
		iv_wo.setImageResource(R.drawable.home_wo_nor);
 
	}

	/**
	 * 将首页所有的容器隐藏掉
	 * 
	 * @param ft
	 */
	private void hideContainers(FragmentTransaction ft) {
		// Tabs are switched by visibility only; fragments stay added, so each keeps its state
		// between switches.
		remindhome.setVisibility(View.GONE);
		remindcontacts.setVisibility(View.GONE);
		remindfaxian.setVisibility(View.GONE);
		remindwo.setVisibility(View.GONE);
	}

	/**
	 * 在底部栏上方显示弹出框
	 */
	private void showPopup() {
		location = new int[2];
		rl_bottom.getLocationOnScreen(location);
		// Puts the popup's top-left at the bar's left edge and 120 dp above the bar's top; a bar
		// top at 1,700 px on a 3x screen gives y = 1,700 − 360 = 1,340.
		popupWindow.showAtLocation(rl_bottom, Gravity.NO_GRAVITY,
				location[0], location[1] - DensityUtils.dpToPx(getApplicationContext(), 120.0F));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 切换到首页选项卡
		case R.id.rl_remind:

			showTab(MODE_REMIND);
			break;
		case R.id.rl_contacts:

			showTab(1);
			break;
		case R.id.iv_add:
			startActivity(new Intent(TimelineActivity.this,
					Remind_Create_Slidingtab_Activity.class));
			// Clears the recording flag so a later release on this button skips the stop path
			// until another long press sets it.
			isRecording = false;
			com.umeng.analytics.MobclickAgent.onEvent(this, "home_bottom_add");

			break;
		case R.id.rl_addremind:
			showPopup();
			break;
		case R.id.rl_faxian:

			showTab(2);

			break;
		case R.id.rl_wo:

			showTab(3);
			break;
		case R.id.iv_mentceng:

			iv_mentceng.setVisibility(View.GONE);
			iv_mc.setVisibility(View.GONE);

			// Persisting false makes initViews hide both overlay images on later launches.
			Editor edit = preferences.edit();
			edit.putBoolean(MENGCENG_KEY, false);
			edit.commit();

			break;
		case R.id.iv_create:
			// 弹出的时间轴创建闹钟
			intent = new Intent(TimelineActivity.this,
					Remind_Create_Activity.class);
			// Passes the current time as the reminder time and opens the editor in edit mode.
			intent.putExtra(AppConstants.TIMELINE_INTENT_REMIND_TIME,
					System.currentTimeMillis());
			intent.putExtra("prev_page",
					AppConstants.TIMELINE_INTENT_ITEM_EDIT_PRE);
			intent.putExtra(AppConstants.TIMELINE_INTENT_ITEM_EDIT_ON, true);
			intent.putExtra("IS_REMIND_TEXT", true);
			startActivity(intent);
			break;

		// 创建文字提醒
		case R.id.rl_text:
			intent = new Intent(TimelineActivity.this,
					Remind_Create_Activity.class);
			intent.putExtra("prev_page", "new_text_remind");
			intent.putExtra("IS_REMIND_TEXT", true);
			startActivity(intent);
			com.umeng.analytics.MobclickAgent.onEvent(this, "home_click_create_text");
			break;
		case R.id.rl_quick_audio:
		 
			intent = new Intent(TimelineActivity.this,
					Quick_Audio_Activity.class);
			startActivity(intent);
			com.umeng.analytics.MobclickAgent.onEvent(this, "home_click_create_quick_audio");
			break;
		case R.id.rl_recorder:
			// 创建语音提醒
			intent = new Intent(TimelineActivity.this,
					Remind_Create_Activity.class);
			intent.putExtra("prev_page", "new_voice_remind");
			intent.putExtra("IS_REMIND_TEXT", false);
			startActivity(intent);
			com.umeng.analytics.MobclickAgent.onEvent(this, "home_click_create_audio");
			break;
		case R.id.iv_homerenren:

			intent = new Intent(TimelineActivity.this,
					Remind_SelectContact_Quick_Activity.class);
			startActivity(intent);

			com.umeng.analytics.MobclickAgent.onEvent(this, "home_click_create_quick_contacts");

			break;
		case R.id.iv_home_setting:
			// 跳转发现界面
			intent = new Intent(TimelineActivity.this, FaXian_Activity.class);
			startActivity(intent);

			// Opening the discover screen clears the badge until the receiver sets it again.
			iv_hongdian.setVisibility(View.GONE);

			com.umeng.analytics.MobclickAgent.onEvent(this, "home_click_wo");
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.iv_add:
			Logger.log(TAG, "view long");
			// Set before recording starts so the matching ACTION_UP in onTouch runs the stop path.
			isRecording = true;
			recordingLayout.setVisibility(View.VISIBLE);

			animatorDrawable.start();
			startRecording(MODE_REMIND);
			return true;// 长按已处理，松手时不再触发点击
		default:
			break;
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.iv_add:
			int tmpFirstY = 0;
			// 触屏事件类型
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:// 手指触碰到屏幕
				tmpFirstY = (int) event.getY();
				// Each new press starts out not cancelled.
				cancelRecord = false;
				break;
			case MotionEvent.ACTION_UP:
				// With no preceding long press there is nothing to stop; returning false lets
				// normal click handling proceed.
				if (isRecording == false) {
					return false;
				}

				recordingLayout.setVisibility(View.GONE);
				// 手指松开屏幕
				int tmpLastY = (int) event.getY();

				// Event y is relative to the button, and at release the first-y value here is 0,
				// so the take is cancelled when the finger lifts at least 20 px above the button's
				// top: y = -35 cancels, y = -10 keeps it.
				if (Math.abs(tmpFirstY - tmpLastY) >= 20) { // 向上滑动区域
					if (tmpLastY < 0) {
						cancelRecord = true;
					}
				}
				// Stops even when cancelled; the delayed MSG_STOP handling reads cancelRecord and
				// then deletes the file.
				stopRecording();
				break;
			case MotionEvent.ACTION_MOVE:// 手指移动
				break;
			}

		// The iv_add case falls through to here; both paths return false so the view's own click
		// and long-click detection still see the event.
		default:
			break;
		}
		return false;
	}

	/**
	 * 系统键盘控制
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		try {
			// 两次返回键之间超过2秒时提示，否则退出到桌面
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// A press at t shows the toast; another at t + 1.5 s exits, while one at t + 2.5 s
				// shows the toast again and restarts the window.
				if ((System.currentTimeMillis() - backTime) > 2000L) {
					Toast.makeText(TimelineActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					backTime = System.currentTimeMillis();

				} else {
					// Finishes every tracked activity and this one, then brings up the home
					// launcher.
					AppContext.getInstance().finishAllActivities();
					finish();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 首页的红点显示
	 * 
	 */
	public class HondDianReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, so it may change views directly.
			Logger.log(TAG, "进入红点的广播");
			try {
				// 如果有任何一个有红点的话 就都会显示红点
				if (PrefsConfig.getBoolean2("HongDian_maxSId_Change")
						|| PrefsConfig
								.getBoolean2("HongDian_maxNoParamSId_Change")) {
					if (null != iv_hongdian) {
						iv_hongdian.setVisibility(View.VISIBLE);
					}

				} else {
					if (null != iv_hongdian) {
						iv_hongdian.setVisibility(View.GONE);

					}

				}

				if (f_home_home != null) {
					// 改变首页中的消息列表图标的颜色
					if (null != f_home_home.initFragmentName()) {
						if (PrefsConfig
								.getBoolean2("HongDian_maxMsgInfoId_Change")) {

							f_home_home.initFragmentName().setImageResource(
									R.drawable.home_message_pre);

						} else {
							f_home_home.initFragmentName().setImageResource(
									R.drawable.home_message_nor);

						}
					}

					// The pop badge is only shown here, never hidden; with the flag false it keeps
					// its current state.
					if (null != f_home_home.getPopHongDianIcon()
							&& PrefsConfig.getBoolean2("HongDian_Pop_Change")) {

						f_home_home.getPopHongDianIcon().setVisibility(
								View.VISIBLE);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 开始录音
	private void startRecording(int mode) {
		// -1 stays the result when no case matches the mode, so an unknown mode is reported as an
		// error with code -1.
		int rs = -1;// 默认状态，录音失败
		// A second start while one is running sends MSG_ERROR with code 1002 and leaves the
		// current recording untouched.
		if (recordMode != -1) { // 已在录音
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", MSG_ERROR);
			bundle.putInt("msg", 1002);
			msg.setData(bundle);
			messageHandler.sendMessage(msg);
		} else {
			switch (mode) {
			case MODE_REMIND:
				recorder = AudioRecorder.getInstance(TimelineActivity.this);
				rs = recorder.startRecording();
				break;
			}
			// recordMode changes only on success, so after a failed start stopRecording does
			// nothing but stop the animation.
			if (rs == CODE_SUCCESS) {
				// 录音成功，启动计时
				recordTimer = new RecordTimerTask();
				new Thread(recordTimer).start();

				recordMode = mode;
			} else {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("cmd", MSG_ERROR);
				bundle.putInt("msg", rs);
				msg.setData(bundle);
				messageHandler.sendMessage(msg);
			}
		}
	}

	// 停止录音
	private void stopRecording() {
		// When idle the recorder is left alone; the animation is stopped either way.
		if (recordMode != -1) {
			switch (recordMode) {
			case MODE_REMIND:
				AudioRecorder.getInstance(TimelineActivity.this).stopRecording();
				break;
			}
			if (recordTimer != null) {
				// Ends the timer loop; the thread may still finish its current one-second sleep
				// and record one more tick.
				recordTimer.stop();
			}
			if (messageHandler != null) {
				messageHandler.removeCallbacks(recordTimer);
			}

			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", MSG_STOP);
			bundle.putInt("msg", recordMode);
			msg.setData(bundle);
			// Delivered one second later, after recordMode is already -1, so the mode travels in
			// the bundle instead of being read from the field.
			messageHandler.sendMessageDelayed(msg, 1000);

			recordMode = -1;
		}

		animatorDrawable.stop();
	}

	/**
	 * Counts seconds on its own thread while recording: each second it writes count and vtime to
	 * preferences and posts an MSG_TICK. Each new task starts at zero, so its first tick
	 * overwrites values left by an earlier recording.
	 */
	class RecordTimerTask implements Runnable {
		int second = 0, count = 0;
		boolean flag = true;
		/**
		 * One editor is made when the task is built and then committed from the timer thread on
		 * each tick.
		 */
		Editor edit = preferences.edit();

		public void stop() {
			flag = false;
		}

		@Override
		public void run() {

			while (flag) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				second += 1;
				count += 1;

				edit.putInt("count", count);
				edit.putInt("vtime", second);
				edit.commit();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("cmd", MSG_TICK);
				bundle.putInt("msg", second);
				msg.setData(bundle);
				messageHandler.sendMessage(msg);
			}
		}
	}

	class TimelineMessageHandler extends Handler {
		public TimelineMessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);// 此处可以更新UI
			Bundle b = msg.getData();
			int id = b.getInt("cmd");

			// Both values are read back from preferences rather than the message, so each branch
			// sees the latest tick the timer committed.
			int vTIME = preferences.getInt("vtime", 0);
			int count = preferences.getInt("count", 0);
			Logger.log(TAG, "count：" + count + "  vTIme:" + vTIME);
			Editor edit = preferences.edit();

			switch (id) {
			case MSG_TICK:
				Logger.log(
						TAG,
						"record" + " vTime:" + vTIME + "  count:" + count
								+ "  downtime:"
								+ (AppConstants.CACHE_DAYS - vTIME));
				// Once the stored seconds reach AppConstants.CACHE_DAYS the recording is stopped;
				// ticks above that value change nothing.
				if (vTIME > AppConstants.CACHE_DAYS) {
				} else if (vTIME == AppConstants.CACHE_DAYS) {
					stopRecording();
				}

				break;
			case MSG_ERROR:
				// The code is either what AudioRecorder returned or 1002 from a repeated start;
				// RecordErrorHandler reacts to it before the generic toast.
				int errorCode = b.getInt("msg");
				RecordErrorHandler.handle(TimelineActivity.this, errorCode);
				Toast.makeText(TimelineActivity.this.getApplicationContext(),
						"录音失败", Toast.LENGTH_SHORT).show();
				// Resetting count keeps a failed take from counting toward the next length check.
				edit.putInt("count", 0);
				edit.commit();
				break;
			case MSG_STOP:
				int result = b.getInt("msg");

				switch (result) {
				case MODE_REMIND:
					Logger.log(TAG, "stop" + "  vTIME:" + vTIME + "  count:"
							+ count);

					if (cancelRecord) {// 如果按住后 向上滑动 取消判断
						// 取消发送 删除录音文件
						AudioRecorder recorder = AudioRecorder
								.getInstance(TimelineActivity.this);
						// The file is deleted only if it exists; count is reset and the method
						// returns without opening the create screen.
						if (recorder != null && recorder.getRecordFile().exists()) {
							recorder.getRecordFile().delete();
						}
						edit.putInt("count", 0);
						edit.commit();
						return;
					}

					// count is the number of one-second ticks written by the timer; below
					// AppConstants.MAX_RETRY the take is rejected and count reset, otherwise the
					// create screen opens.
					if (count < AppConstants.MAX_RETRY) { // 录音时长不足
						Toast.makeText(
								TimelineActivity.this.getApplicationContext(),
								"最少录音时长为3秒", Toast.LENGTH_SHORT).show();
						edit.putInt("count", 0);
						edit.commit();
					} else {// 进入创建提醒界面
						// count is not reset on this path, so it is still readable in preferences
						// after the create screen starts, as the log below shows.
						Intent intent = new Intent(TimelineActivity.this,
								Remind_Create_Activity.class);
						intent.putExtra("onLong", true);
						intent.putExtra("prev_page", "onLong");
						startActivity(intent);
						
						Logger.log("TimelineActivity","duration:"+preferences.getInt("count",0));
						
						com.umeng.analytics.MobclickAgent.onEvent(getApplicationContext(),
								"home_click_create_long_audio");
					}
					break;
				}
				break;
			}
		}

	}
}
