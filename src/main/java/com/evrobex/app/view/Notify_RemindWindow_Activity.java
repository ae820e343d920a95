/*
 * Shows a full-screen reminder that lights the screen and appears over the lock screen, then
 * repeats vibration and sound from a countdown timer until the user dismisses or snoozes it.
 * onCreate fills the views, loads the reminder data, wires the listeners, and only then starts the
 * timer, because each tick reads the loaded reminder to choose between the alarm tone and the
 * voice-playback toggle. A reminder comes either from local intent extras or as a push with only
 * an id, in which case its details are fetched from the server. Both "OK" and "snooze" report
 * delivery to the server, and snooze also writes the next alarm time into the alarm table.
 */
package com.evrobex.app.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.EventReminders_Info;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.LocalRingDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.HomeWatcher;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通的提醒
 * 
 */
public class Notify_RemindWindow_Activity extends BaseActivity {
	static String logTag = "Notify_RemindWindow_Activity";
	ReminderCountDownTimer countDownTimer;
	/**
	 * Static, so one player is shared by every instance of this screen; startRing builds a new one
	 * when the current player has no underlying media player.
	 */
	static AudioPlayer ringtonePlayer = new AudioPlayer();
	private static final int MSG_PLAY_RING = 4096;
	static Handler alarmHandler = new RemindPlayHandler();
	boolean isAlarming = false;
	private static final int MSG_STOP_RING = 4097;
	private TextView okText, cancelText;
	private boolean is_ok = false;
	private boolean is_shaohou = false;
	private AlarmInfo alarmInfo;
	private AlarmDao aldao;
	TextView timeText, titleText, senderText;
	private Calendar calendar;
	private String uid;
	RemindInfo remindInfo;
	private String remindId;
	RemindInfo_Detail remindDetail;
	ImageView playButton;
	private TelephonyManager telephonyManager;
	private HomeWatcher mHomeWatcher;
	private int alarmMinutes = 6;
	private int snoozeMinutes = 5;
	/**
	 * 6 × 60000 = 360000 ms of total countdown; the snooze value below is 5 × 60000 = 300000 ms
	 * and serves as the tick interval.
	 */
	private long ALARMDURATION_MILLI_SECOND = alarmMinutes * 60000L;
	private long SNOOZEDURATION_MILLI_SECOND = snoozeMinutes * 60000L;
	private static final int MAX_RING_SECONDS = 30;
	private String LOCAL_RING_URL = "music/alarm.mp3";
	boolean is_home =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_notify_remindwindow);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		initViews();
		initData();
		bindListeners();
		// The timer is started after initData so that the first tick already sees remindInfo for
		// local reminders; for push reminders, remindDetail is still null until the server
		// answers.
		countDownTimer = new ReminderCountDownTimer(ALARMDURATION_MILLI_SECOND,
				SNOOZEDURATION_MILLI_SECOND);// 闹钟持续时间（6分钟）从接到本地闹钟开始计时
		countDownTimer.start();
		// 监听用户是否点击home键进入桌面
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new NotifyHomeKeyListener(this));
	}

	/**
	 * Local reminders carry remindInfo and alarmInfo as serialized extras, and the remind time is
	 * a millisecond string formatted as "MM-dd HH:mm". Any exception, such as a missing remindInfo
	 * or an unparseable time, is caught here, so the views set after the failing step stay unset.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	void initData() {
		try {
			uid = prefs.getString("uid", "");
			aldao = AlarmDao.getInstance(getApplicationContext());
			calendar = Calendar.getInstance();
			Logger.d(logTag, "is_alarming:" + isAlarming);
			Intent intent = getIntent();
			boolean is_push = intent.getBooleanExtra("is_Push", false);
			if (!is_push) {
				remindInfo = (RemindInfo) intent.getSerializableExtra("remindInfo");
				alarmInfo = (AlarmInfo) intent.getSerializableExtra("alarmInfo");
				Logger.d(logTag, "本地的提醒 remindInfo:" + remindInfo + "  alarmInfo:" + alarmInfo);
				String send = remindInfo.getName();
				senderText.setText(send);
				cancelText.setText("稍后提醒");
				String time = remindInfo.getRemindTime();
				Long t = Long.parseLong(time);
				String remindTime = new SimpleDateFormat("MM-dd HH:mm")
						.format(t);
				timeText.setText(remindTime);
				// For content type FLAG_ONE_C the text is shown directly; any other type hides the
				// title and shows the play button instead.
				if (AppConstants.FLAG_ONE_C.equals(remindInfo.getContentType())) {
					String content = remindInfo.getContent();
					titleText.setText(content);
				} else {
					playButton.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.GONE);
				}
			} else {
				Logger.d(logTag, "push提醒");
				handlePushIntent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** 处理推送的过来的消息 ***/
	private void handlePushIntent() {
		Intent intent = getIntent();
		remindId = intent.getStringExtra("remindId");
		Logger.d(logTag, "remindwindow remindId:" + remindId);
		cancelText.setText("稍后提醒");
		if (!TextUtils.isEmpty(remindId)) {
			ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
			apiHandler.setListener(new RemindDetailResponseListener(this));

			String apiURL = "http://rest.reminder-api.example/api/remindv2/getReminderDetail";
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("remindId", remindId);
				apiHandler.request(apiURL, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// 将提醒详情信息转入数据库
	private void saveRemindToDb() {
		RemindInfo resultRi = new RemindInfo();
		resultRi.setRemindId("" + remindDetail.getRemindId());
		resultRi.setRemindTime(remindDetail.getRemindTime());
		resultRi.setContent(remindDetail.getContent());
		resultRi.setContentType(remindDetail.getContentType());
		resultRi.setDuration(remindDetail.getDuration());
		resultRi.setCronExp(remindDetail.getCronExp());
		if(uid.equals(remindDetail.getUserId())){
			resultRi.setUserId(remindDetail.getUserId());
			resultRi.setName(remindDetail.getName());
			resultRi.setStatus(remindDetail.getStatus());
			resultRi.setRemindMe(remindDetail.getRemindMe());
			resultRi.setType(AppConstants.FLAG_ONE_B);
		}else{
			String eventReminders = remindDetail.getEventReminders();
			if (ReminderFormatter.isNotEmptyOrNull(eventReminders)) {
				List<EventReminders_Info> list = JSON.parseArray(eventReminders,
						EventReminders_Info.class);
				for (EventReminders_Info info : list) {
					if (ReminderFormatter.isNotEmptyOrNull(info.getUserId())) {
						if (uid.equals(info.getUserId())) {
							resultRi.setUserId(info.getUserId());
							resultRi.setName(info.getName());
							resultRi.setStatus(info.getStatus());
							resultRi.setType(AppConstants.FLAG_TWO_B);
							continue;
						}
					}
				}
			}
		}
		RemindDao redao = RemindDao.getInstance(getApplicationContext());
		// The insert only happens when no row exists for (uid, remindId), so repeated snoozes do
		// not store duplicates.
		if (redao.query_Remind_BY_Id(uid, remindId) == null) {
			// 若本地没有该提醒，则插入数据库
			redao.insert_Remind(uid, resultRi);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_play:
			toggleRing();
			break;
		// Releasing the player and cancelling the timer stop further ticks. is_ok is then set so
		// that onDestroy knows the screen was closed on purpose.
		case R.id.tv_ok:// 关闭提醒
			try {
				if (ringtonePlayer != null) {
					ringtonePlayer.release();
				}
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				Intent intent = new Intent(Notify_RemindWindow_Activity.this,TimelineActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				// A push reminder only has the id from the intent, while a local one takes its id
				// from remindInfo.
				boolean is_push = getIntent().getBooleanExtra("is_Push", false);
				if (is_push) {
					deliverRemind(remindId);
				} else {
					deliverRemind(remindInfo.getRemindId());
				}
				is_ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_cancel:// 稍后提醒
			try {
				if (ringtonePlayer != null&&ringtonePlayer.isPlaying()) {
					ringtonePlayer.stop();
				}
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// Calendar is lenient, so minute + 5 rolls over into the next hour. For example,
				// 10:58:40 becomes minute 63, which resolves to 11:03:00 after seconds and
				// milliseconds are zeroed.
				calendar.setTimeInMillis(System.currentTimeMillis());
				Logger.d(logTag, "当前提醒时的时间：" + TimestampUtils.formatMillis(calendar.getTimeInMillis()));
				int minute = calendar.get(Calendar.MINUTE);// 获取在一个小时中的某一分钟位
				calendar.set(Calendar.MINUTE, minute + 5);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				long atSnoozeTimeDefault = calendar.getTimeInMillis();
				Logger.d(logTag, "稍后提醒时间：" + TimestampUtils.formatMillis(atSnoozeTimeDefault));
				boolean is_push = getIntent().getBooleanExtra("is_Push", false);
				if (is_push) {
					// 推送时 PushDemoReceiver 已写入该提醒的ALARM数据，在其上设置稍后提醒
					AlarmInfo alarm_info = aldao.findAlarmInfo_BY_ID(uid, remindId);
					alarm_info.setShaohoualarmtime(atSnoozeTimeDefault);
					alarm_info.setShaohouarmtime_alarmed(AppConstants.FLAG_ZERO_J);
					alarm_info.setLastalarmtime(System.currentTimeMillis());
					aldao.updateAlarmInfo(uid, alarm_info);
					// The detail is stored only when the server response has already arrived and
					// both user ids are known, because saveRemindToDb compares them.
					if (remindDetail != null
							&& ReminderFormatter.isNotEmptyOrNull(uid) 
							&&ReminderFormatter.isNotEmptyOrNull(remindDetail.getUserId())) {
						saveRemindToDb();
					}
					deliverRemind(remindId);
				} else {
					alarmInfo.setShaohoualarmtime(atSnoozeTimeDefault);
					alarmInfo.setShaohouarmtime_alarmed(AppConstants.FLAG_ZERO_J);
					alarmInfo.setLastalarmtime(System.currentTimeMillis());
					aldao.updateAlarmInfo(uid, alarmInfo);
					deliverRemind(remindInfo.getRemindId());
				}
				finish();
				is_shaohou = true;
			} catch (Exception e) {
				Log.e(logTag, e.toString());
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Stopping an active playback swaps the icon and, while the alarm state is on, also starts the
	 * stop sequence. When nothing is playing, the stop sequence is started directly. Either way,
	 * isAlarming ends up false.
	 */
	private void toggleRing() {
		try {
			if (ringtonePlayer != null&&ringtonePlayer.isPlaying()){
				playButton.setImageResource(R.drawable.remind_record_display);
				ringtonePlayer.stop();
				if (isAlarming) {
					startStopSequence();
				}
			} else {
				startStopSequence();
			}
			 isAlarming = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	void initViews() {
		senderText = (TextView) findViewById(R.id.tv_sender);
		timeText = (TextView) findViewById(R.id.tv_time);
		titleText = (TextView) findViewById(R.id.tv_title);
		playButton = (ImageView) findViewById(R.id.iv_play);
		okText = (TextView) findViewById(R.id.tv_ok);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	void bindListeners() {
		playButton.setOnClickListener(this);
		okText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// Call-state changes are reported to CallStateListener; each tick also checks the call
		// state directly before playing sound.
		CallStateListener phoneListener = new CallStateListener(this);
		if (telephonyManager != null) {
			telephonyManager.listen(phoneListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	private void vibrate3() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// With repeat -1, the pattern waits 10 ms, vibrates for 2000 ms and does not repeat.
		long[] pattern = { 10, 2000 }; // OFF/ON/OFF/ON...
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * The user's ring URL comes from the LocalRing row for the uid in PrefsConfig. If there is no
	 * row, the URL is empty, or the lookup throws, the bundled asset LOCAL_RING_URL is played.
	 * Each call also sets isAlarming, starts a RemindTimeoutRunnable thread and attaches a new
	 * playback listener, even when the player was already playing.
	 */
	private void startRing() {
		if (ringtonePlayer != null && ringtonePlayer.getPlayer() == null) {
			ringtonePlayer = new AudioPlayer();
		}
		if (!ringtonePlayer.isPlaying()) {
			try {
				QueryBuilder qb = DaoManager.getInstance(
						getApplicationContext()).getDao(LocalRingDao.class).queryBuilder();
				String uid = PrefsConfig.getString2("uid");
				LocalRing lr = (LocalRing) qb.where(LocalRingDao.Properties.Uid.eq(uid)).unique();
				if(lr!=null&&ReminderFormatter.isNotEmptyOrNull(lr.getRingurl())){
					ringtonePlayer.play(lr.getRingurl());
				} else {
					ringtonePlayer.play(this, LOCAL_RING_URL);
				}
			} catch (Exception e) {
				// 本地默认的铃声
				ringtonePlayer.play(this, LOCAL_RING_URL);
				e.printStackTrace();
			}
		}
		isAlarming = true;
		startAlarmThread();
		ringtonePlayer.setListener(new NotifyPlaybackListener(this));
	}

	private void startAlarmThread() {
		new Thread(new RemindTimeoutRunnable(this)).start();
	}

	private void deliverRemind(String remindId) {
		ConfiguredApiResponseHandler apiHandler = new ConfiguredApiResponseHandler(getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		apiHandler.setListener(new PushReceiveListener(this));
		String apiURL = "http://rest.reminder-api.example/api/remindv2/delivery";
		Map<String, String> params = new HashMap<String, String>();
		params.put("remindId", remindId);
		apiHandler.request(apiURL, params);
	}

	/**
	 * A fresh Message is passed to RemindPlayRunnable, which runs on its own thread.
	 */
	private void startStopSequence() {
		playButton.setImageResource(R.drawable.remind_create_stop);
		Message msg = new Message();
		new Thread(new RemindPlayRunnable(this, msg)).start();
	}

	/**
	 * 倒计时
	 * 
	 */
	class ReminderCountDownTimer extends CountDownTimer {
		private int sum = 1;

		public ReminderCountDownTimer(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Logger.d(logTag, "倒计时完毕");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger.d(logTag, "window倒计时次数:" + sum);
			if (prefs.getBoolean("IS_VIBRATE", true)) {
				vibrate3();
			}
			if (prefs.getBoolean("IS_SOUND", true)) {
				int callState = telephonyManager.getCallState();
				if (callState == TelephonyManager.CALL_STATE_IDLE) {// 通话中不加载铃声
					String content_type = AppConstants.FLAG_ONE_C;
					if (getIntent() != null) {
						boolean is_push = getIntent().getBooleanExtra("is_Push", false);
						if (is_push) {
							if (remindDetail != null&&remindDetail.getContentType() != null
									&& AppConstants.FLAG_TWO_C.equals(remindDetail.getContentType())) {
								content_type = AppConstants.FLAG_TWO_C;
							}
						} else {
							if (remindInfo != null && remindInfo.getContentType() != null
									&& AppConstants.FLAG_TWO_C.equals(remindInfo.getContentType())) {
								content_type = AppConstants.FLAG_TWO_C;
							}
						}
					}
					if (AppConstants.FLAG_ONE_C.equals(content_type)) {
						startRing();
					} else {
						toggleRing();
					}
				}
			}
			// sum only counts ticks for logging.
			sum++;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册home键监听
		mHomeWatcher.startWatch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// home键监听取消
		mHomeWatcher.stopWatch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
		}
		Log.e(logTag, "is_ok:"+is_ok+"  is_home:"+is_home+" is_shaohou:"+is_shaohou);
		// OK and snooze already cancel the timer themselves. If is_home is set, the timer is left
		// running after the screen is destroyed.
		if(!is_ok&&!is_home&&!is_shaohou){
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
	}
}
