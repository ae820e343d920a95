/*
 * Records a voice reminder, uploads the audio file and creates a reminder from the returned audio
 * id together with the chosen time, repeat cycle and contacts. After onActivityCreated wires the
 * views, a tap on the record area calls startRecording, which starts the AudioRecorder singleton
 * and a RecordTimer thread that sends one tick per second to RecordHandler on the main thread. The
 * handler shows a countdown and stops the recording when the elapsed seconds reach
 * AppConstants.CACHE_DAYS. The timer thread, the handler and the confirm button share the elapsed
 * seconds through the PrefsConfig keys "count" and "vtime", which are reset to zero on every start
 * and stop. Three layout methods switch the screen between the idle, recording and submit states.
 */
package com.evrobex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.audio.AudioRecorder;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.RequestSigner;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.Remind_Create_Slidingtab_Activity;
import com.evrobex.app.view.adapter.RemindContactAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.params.HttpParams;

public class Fragment_RemindCreate_CustomAudio extends BaseFragment_RemindCreate {
	/**
	 * Flipped by toggleRemindMyself, sent as remindMe through boolToFlag and passed to
	 * validateContacts before upload.
	 */
	private boolean remindMyself = true;
	/**
	 * Each MSG_ value is stored under "cmd" in a message Bundle for RecordHandler. The "msg" entry
	 * carries the seconds for a tick, the error code for an error, or recordState for a stop.
	 */
	private static final int MSG_TICK = 2000;
	private static final int MSG_ERROR = 2001;
	private static final int MSG_STOP = 2002;
	// audio
	private AudioRecorder recorder;

	/**
	 * This is the only recording mode, so the switches on it have a single branch.
	 */
	private static final int MODE_DEFAULT = 0;
	// record
	private RecordTimer recordTimer;
	private RecordHandler recordHandler;
	/**
	 * A value of -1 means no recording is active. startRecording reports an error instead of
	 * starting when the value is not -1, and stopRecording only stops the recorder when it is not
	 * -1.
	 */
	private int recordState = -1;
	// ui
	private View rootView;
	private TextView remindTimeText;
	private TextView cycleText;
	private RelativeLayout cycleLayout;
	private GridView contactsGrid;
	RemindContactAdapter contactsAdapter;
	private RelativeLayout recordLayout;
	private TextView downTimeText;
	private ImageView addPersonIcon;
	private ImageView remindMyselfIcon;
	private ImageView recordBeginIcon;
	private AnimationDrawable recordAnimation;
	private ImageView bottomIcon;

	private ImageView confirmIcon;
	private RelativeLayout recordingLayout;
	private ImageView recordTextIcon;
	private ImageView rerecordIcon;
	private ImageView restartIcon;
	private RelativeLayout selectTimeLayout;
	private LinearLayout contactsLayout;
	private RelativeLayout optionsLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout bottomBarLayout;
	private static final String LOG_TAG = "Fragment_RemindCreate_CustomText";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fm_recmindcreate_customaudio,
		        null);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			if (rootView != null&&getActivity()!=null) {
				// Order matters here: initTime sets the time text, initFragmentName2 must find
				// every view before setListeners uses them, and setupContactsAdapter needs
				// contactsGrid.
				initData();
				initFragmentName2();
				setListeners();
				setupContactsAdapter();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		initTime();
		recordHandler = new RecordHandler();
	}

	/**
	 * 初始化时间
	 */
	private void initTime() {
		// The current time is cut to a whole minute before formatting, so 10:42:37.512 becomes
		// 10:42:00.000.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		String time = TimestampUtils.formatMillis(cal.getTimeInMillis());
		if (ReminderFormatter.isNotEmptyOrNull(time)) {
			remindTimeText = (TextView) rootView.findViewById(R.id.tv_remindtime);
			remindTimeText.setText(time);
			remindTime=time;
		}
		fillDefaultDate(remindTimeText);
	}

	public void initFragmentName2() {

		remindTimeText = (TextView) rootView.findViewById(R.id.tv_remindtime);
		cycleText = (TextView) rootView.findViewById(R.id.tv_zq);
		cycleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_zq);
		addPersonIcon = (ImageView) rootView.findViewById(R.id.remind_add_person);
		contactsGrid = (GridView) rootView.findViewById(R.id.remind_gv);
		recordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_record);
		downTimeText = (TextView) rootView.findViewById(R.id.tv_downtime);// 语音录入时的时间显示
		recordBeginIcon = (ImageView) rootView.findViewById(R.id.iv_record_begin);// 声音波动图标
		// The view's background must be an AnimationDrawable. If it is not, the cast throws, the
		// catch in onActivityCreated swallows it, and the listeners are never set.
		recordAnimation = (AnimationDrawable) recordBeginIcon.getBackground();
		confirmIcon = (ImageView) rootView.findViewById(R.id.iv_record_confirm02);// 完成录音按钮
		recordingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recording);// 录音进行时界面
		recordTextIcon = (ImageView) rootView.findViewById(R.id.iv_record_text);// 重新录入按钮
		rerecordIcon = (ImageView) rootView.findViewById(R.id.iv_rerecord_begin);// 播放最近一次录音
		restartIcon = (ImageView) rootView.findViewById(R.id.iv_chonglu);// 开始录音按钮
		remindMyselfIcon = (ImageView) rootView.findViewById(R.id.iv_remind_myself);
		bottomIcon = (ImageView) rootView.findViewById(R.id.iv_bottom);
		hideKeyboard(bottomIcon);
		selectTimeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_selecttime);
		contactsLayout = (LinearLayout) rootView.findViewById(R.id.linearcontacts);
		optionsLayout = (RelativeLayout) rootView.findViewById(R.id.relative06);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
		bottomBarLayout = (RelativeLayout) rootView.findViewById(R.id.relative03);
		

	}

	public void setListeners() {
		// Every click is sent to this fragment's onClick, which dispatches on the view id.
		bottomIcon.setOnClickListener(this);
		addPersonIcon.setOnClickListener(this);
		remindMyselfIcon.setOnClickListener(this);
		remindTimeText.setOnClickListener(this);
		cycleLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		recordTextIcon.setOnClickListener(this);
		confirmIcon.setOnClickListener(this);
		rerecordIcon.setOnClickListener(this);
		restartIcon.setOnClickListener(this);
		
	}

	void setupContactsAdapter() {
		contactsAdapter = new RemindContactAdapter(getActivity(),true);
		contactsGrid.setAdapter(contactsAdapter);
	}

	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_bottom:

			    // The checks short-circuit: the date is checked only after the recording passes,
			    // and the contacts only after the date passes. The upload starts only when all
			    // three pass.
			    if (validateRecording() 
			    		&& validateDate(remindTimeText) 
			    		&& validateContacts(remindMyself, contactsAdapter)) {
			    	
		                uploadAudio();

			    }
				
				
				break;

			case R.id.iv_remind_myself:// 是否要提醒自己
				toggleRemindMyself();
				break;
			case R.id.iv_record_text:// 重新录制 检测到有录音文件时，点击本ID，文件会被删除
				discardRecording();
				// After the file is discarded, the idle layout comes back with the record area
				// visible and the bottom bar hidden.
				showRecordFinished();
				break;
			case R.id.iv_record_confirm02:// 完成录音 按钮

				// "count" holds the seconds the timer has counted. While it is below
				// AppConstants.MAX_RETRY, the recording keeps running and only the minimum-length
				// toast is shown.
				if (PrefsConfig.getInt2("count") < AppConstants.MAX_RETRY) {
					ToastUtils.showShortToast("最少录音时长为3秒");
				} else {
					// This static flag is true only while a finished recording waits for
					// submission. showRecordingState and showRecordFinished set it back to false.
					Remind_Create_Slidingtab_Activity.sSkipAudioReset=true;
					showSubmitState();
					// The layout switches to the submit state first, and then stopRecording resets
					// the shared counters to zero.
					stopRecording();
				}

				break;
			case R.id.iv_rerecord_begin:// 试听录音按钮
				playRecording();
				break;
			case R.id.iv_chonglu:// 重录按钮
				
				startRecording();
				break;
			case R.id.tv_remindtime:// 时间控件
				showTimePicker(remindTimeText);
				break;
			case R.id.rl_zq:// 周期控件
				showRepeatPopup(cycleLayout,cycleText , remindTimeText);
				break;
			case R.id.remind_add_person:
				openContactPicker();
				break;

			case R.id.rl_record:
				startRecording();
				break;

			default:
				break;
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		// Focus moves to the add-person icon before the keyboard is hidden.
		addPersonIcon.requestFocus();
		hideKeyboard(bottomIcon);
	}

	private void playRecording() {
		File file = recorder.getRecordFile();

		// Only a null file or an empty path is rejected here. Whether the file exists on disk is
		// not checked.
		if (file == null || !ReminderFormatter.isNotEmptyOrNull(file.getAbsolutePath())) {
			ToastUtils.showShortToast("文件不存在");
		} else {
			//PlayAudio
			togglePlay(file.getAbsolutePath(),true,rerecordIcon);
		}
	}

	public void startRecording() {
		int result = -1;
		try {
			showRecordingState();

			// The counters are cleared before the timer starts, so the confirm check and the
			// countdown start from zero instead of from a previous attempt.
			PrefsConfig.putInt2("count", 0);
			PrefsConfig.putInt2("vtime", 0);// 当前录音的时间
			recordAnimation.start();
			// A second start while recording is active only sends an error message. The recording
			// layout and the animation have already been switched on just above, and the handler
			// stops the animation again.
			if (recordState != -1) {
				Message m = new Message();
				Bundle b = new Bundle();
				b.putInt("cmd", MSG_ERROR);
				b.putInt("msg", 1002);
				m.setData(b);
				recordHandler.sendMessage(m);
			} else {
				switch (MODE_DEFAULT) {
					case MODE_DEFAULT:
						recorder = AudioRecorder.getInstance(getActivity());
						result = recorder.startRecording();
						break;
				}
				// Only a result of 1000 counts as started. The timer thread and recordState are
				// set only in that case.
				if (result == 1000) {
					recordTimer = new RecordTimer();
					new Thread(recordTimer).start();
					recordState = MODE_DEFAULT;
				} else {
					// Any other result, including -1 when no mode branch ran, goes to the handler
					// as the error payload.
					Message m = new Message();
					Bundle b = new Bundle();
					b.putInt("cmd", MSG_ERROR);
					b.putInt("msg", result);
					m.setData(b);
					recordHandler.sendMessage(m);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Counts whole seconds on a background thread. vTime and count always rise together, so both
	 * preference keys hold the same number. A stop() call made during the sleep still lets that
	 * iteration write its counters and send one more tick.
	 */
	class RecordTimer implements Runnable {
		int vTime = 0;
		int count = 0;
		/**
		 * While this is true the loop continues, and stop() sets it to false.
		 */
		boolean stop = true;

		public void stop() {
			stop = false;
		}

		@Override
		public void run() {
			while (stop) {
				try {

					// If the sleep is interrupted, the exception is logged and the second is still
					// counted.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				vTime++;
				count++;
				// The seconds are written to preferences so the main-thread handler and the
				// confirm button can read them.
				PrefsConfig.putInt2("count", count);
				PrefsConfig.putInt2("vtime", vTime);
				// 动态更新录入时间
				Message m = new Message();
				Bundle b = new Bundle();
				b.putInt("cmd", MSG_TICK);
				b.putInt("msg", vTime);
				m.setData(b);
				// The message goes through recordHandler, which initData creates on the main
				// thread, so the views are updated on the UI thread.
				recordHandler.sendMessage(m);

			}
		}
	}
	@SuppressLint("HandlerLeak") 
	class RecordHandler extends Handler {
		@SuppressLint("HandlerLeak") 
		public RecordHandler() {
		}

        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			int cmd = b.getInt("cmd");
			// The counters are read from preferences instead of from the message. Only MSG_STOP
			// reads its own payload.
			int vTime = PrefsConfig.getInt2("vtime");
			int count = PrefsConfig.getInt2("count");
			Logger.debug(LOG_TAG, "count：" + count + "  vTIme:" + vTime);
			switch (cmd) {
				case MSG_TICK:

					// Example: when vTime is five below the limit, downtime is 5 and the countdown
					// appears. It updates on each tick down to 1, and at 0 the recording is
					// stopped.
					int downtime = AppConstants.CACHE_DAYS - vTime;
					Logger.debug(LOG_TAG, "record vTime:" + vTime +
					"  count:" + count+"  downtime:"+downtime);
					// Ticks past the limit, such as a late tick after a stop, are ignored.
					if (vTime <= AppConstants.CACHE_DAYS) {
						if (vTime == AppConstants.CACHE_DAYS) {
							// This does the same as the confirm button, but without the
							// minimum-length check.
							stopRecording();
							downTimeText.setText("录音已结束");
							downTimeText.setVisibility(View.GONE);
							bottomBarLayout.setVisibility(View.VISIBLE);
							bottomIcon.setVisibility(View.VISIBLE);
							Remind_Create_Slidingtab_Activity.sSkipAudioReset=true;
							showSubmitState();
						} else {
							if(downtime<=5){
								downTimeText.setVisibility(View.VISIBLE);
								downTimeText.setText("剩余时间：" + downtime + " s");
							}
							
						}
					}

					break;
				case MSG_ERROR:
					// The error code in the payload is not read; every error gives the same toast.
					recordAnimation.stop();
					ToastUtils.showShortToast("录音失败");
					break;
				case MSG_STOP:
					int msgstop = b.getInt("msg");
					// Only a stop from MODE_DEFAULT (0) is logged; other values do nothing.
					switch (msgstop) {
						case 0:
							Logger.debug(LOG_TAG, "stop  vTIME:" + vTime +
							"  count:" + count);
							break;

						default:
							break;
					}

					break;
				default:
					break;
			}
		}

	}
	private void stopRecording() {
		try {
			if (recordState != -1) {
				switch (recordState) {
					case MODE_DEFAULT:
						// This uses the singleton directly, not the recorder field.
						AudioRecorder.getInstance(getActivity()).stopRecording();
						break;
				}
				if (recordTimer != null) {
					recordTimer.stop();
				}
				if (recordHandler != null) {
					recordHandler.removeCallbacks(recordTimer);
				}
				Message m = new Message();
				Bundle b = new Bundle();
				b.putInt("cmd", MSG_STOP);
				b.putInt("msg", recordState);
				m.setData(b);
				// The stop notice arrives a second later. recordState is cleared at once, so a new
				// recording can start before the notice is handled.
				recordHandler.sendMessageDelayed(m, 1000);
				recordState = -1;
			}
			// The animation and counters are reset even when no recording was active.
			recordAnimation.stop();
			PrefsConfig.putInt2("count", 0);
			PrefsConfig.putInt2("vtime", 0);//当前录音的时间
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Idle layout: the form and the record area are shown, and the recording panel and bottom bar
	 * are hidden.
	 */
	public void showRecordFinished(){
		Remind_Create_Slidingtab_Activity.sSkipAudioReset=false;
		selectTimeLayout.setVisibility(View.VISIBLE);
		contactsLayout.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		recordLayout.setVisibility(View.VISIBLE);
		bottomBarLayout.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.GONE);
	}
	/**
	 * Submit layout: the form and the bottom bar are shown, and both record panels are hidden, so
	 * only submit or the bottom-bar actions remain.
	 */
	private void showSubmitState() {
	    selectTimeLayout.setVisibility(View.VISIBLE);
		bottomBarLayout.setVisibility(View.VISIBLE);
		contactsLayout.setVisibility(View.VISIBLE);
		optionsLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	    
		
		recordingLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
	}
	/**
	 * Recording layout: everything except the recording panel is hidden, and the countdown text
	 * shows the recording hint until the last seconds.
	 */
	private void showRecordingState() {
		Remind_Create_Slidingtab_Activity.sSkipAudioReset=false;
		recordLayout.setVisibility(View.GONE);
		selectTimeLayout.setVisibility(View.GONE);
		bottomBarLayout.setVisibility(View.GONE);
		contactsLayout.setVisibility(View.GONE);
		optionsLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.VISIBLE);
		downTimeText.setVisibility(View.VISIBLE);
		downTimeText.setText(getResources().getText(R.string.remind_new_recorder_notes));
	}

	

	/**
	 * Called from onDestroy. It deletes the recording, stops any active recording, then releases
	 * the sound pool and stops the player.
	 */
	public void releaseResources(){
		discardRecording();
		if(this.getSoundPool()!=null){
			this.getSoundPool().release();
		}
		if(getAudioPlayer()!=null){
			getAudioPlayer().stop();
		}
		
	}
	/**
	 * 删除录音文件，并重置录音组件及UI
	 * */
	public  void discardRecording() {
		// The file comes from the singleton, so discarding works even when this fragment has not
		// started a recording itself.
		File file=AudioRecorder.getInstance(getActivity()).getRecordFile();
	    if(file!=null){
	    	if(file.exists()){
				file.delete();
			}
	    }
		PrefsConfig.putInt2("count", 0);
		PrefsConfig.putInt2("vtime", 0);
		stopRecording();
	};

	private void uploadAudio() {
		ProgressDialogUtils.showProgress(getActivity(),
		        "正在提交数据......");
		// The same singleton file that the recorder wrote is the one uploaded.
		File file = AudioRecorder.getInstance(getActivity()).getRecordFile();
		AsyncHttpClient client = new AsyncHttpClient();

		client.setUserAgent("DontForget_Android_V2.3.0");
		HttpParams httpParameters = client.getHttpClient().getParams();
		// 30000 ms, that is 30 seconds, is used for both the connection timeout and the socket
		// timeout.
		int socketTimeout = 30000;
		httpParameters.setIntParameter("http.connection.timeout", socketTimeout);
		httpParameters.setParameter("http.socket.timeout", socketTimeout);
	
		RequestParams params = new RequestParams();
		try {
			// One timestamp is used for both the request parameter and the signed map, so the
			// signature covers the value that is sent.
			String s = String.valueOf(System.currentTimeMillis());
			params.put("type", "wav");

			params.put("file", file.getAbsoluteFile());
			params.put("_appId", AppConstants.PLATFORM_NAME);
			params.put("_password", AppConstants.PLATFORM_NAME_ALT);
			params.put("_v", AppConstants.APP_VERSION);
			params.put("_s", s);
			TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(
			        Context.TELEPHONY_SERVICE);
			String deviceNumber = tm.getDeviceId();
			params.put("_deviceNumber", deviceNumber);
			// Without a stored "_t" value, the progress dialog is dismissed and nothing is posted.
			String _t = PrefsConfig.getString2("_t");
			if (!ReminderFormatter.isNotEmptyOrNull(_t)) {
				ProgressDialogUtils.dismissProgress();
				return;
			}
			params.put("_t", _t);
			// The signed map repeats every sent field except the file and the signature itself.
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "wav");
			map.put("_appId", AppConstants.PLATFORM_NAME);
			map.put("_password", AppConstants.PLATFORM_NAME_ALT);
			map.put("_v", AppConstants.APP_VERSION);
			map.put("_s", s);
			map.put("_deviceNumber", deviceNumber);
			if (ReminderFormatter.isNotEmptyOrNull(_t)) {
				map.put("_t", _t);
			}
			String sing = RequestSigner.signParams(map, getActivity());
			params.put("_sig", sing);
		} catch (Exception e) {
			// After this toast the request is still posted, with whatever parameters were added
			// before the failure.
			Toast.makeText(getActivity(), "未知错误", 0).show();
			e.printStackTrace();
		}

		Log.d("Fragment_RemindCreate_CustomText", "准备上传文件");
		// AudioUploadHandler receives this fragment, and the result is handled there.
		client.post("https://rest.service.example/api/upload/file",
		        params, new AudioUploadHandler(this));
	}

	/**
	 * Posts a reminder of content type "2" whose content is the given audio id. The duration comes
	 * from getRecentCount, and both cronExp and remindTime are derived from the cycle text.
	 */
	void createRemind(String audioId) {
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
		        getActivity(), AppConstants.NEED_CANCEL_FLAG);
		// AudioRemindCallback gets this fragment to handle the create response.
		handler.setListener(new AudioRemindCallback(
		        this));
		try {
			Map<String, String> map = new HashMap<String, String>();

			map.put("content", audioId);
			map.put("contentType", "2");

				map.put("duration", getRecentCount() + "");
			map.put("remindMe", boolToFlag(remindMyself));
	
			map.put("cellphones", getPhoneNumbersJson(contactsAdapter));

			map.put("topicData", getTopicJson());

			map.put("cronExp", getContentWithTime(cycleText));

			map.put("remindTime", getTimeMillisText(getContentWithTime(cycleText)));

			map.put("templateId", 0+"");
			// The log line calls each helper again instead of reusing the map's values.
			Logger.debug(
			        LOG_TAG,
					"commit fields:" + "content:"
							+ getRecentCount() + "remindme:"
							+ boolToFlag(remindMyself) + "cellphones:"
							+ getPhoneNumbersJson(contactsAdapter)
							+ "topicData:" + getTopicJson() + "cronExp:"
							+ getContentWithTime(cycleText) + "remindTime:"
							+ getTimeMillisText(getContentWithTime(cycleText)));

			handler.request("https://rest.service.example/api/remindv2/create", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1 is handled, and the request code is ignored. A contact list under
		// "REMIND_SelectContacts" replaces the adapter's models.
		if (resultCode == 1) {
			if(data!=null){
				
				try {
					if (data.getExtras() != null) {
						Bundle extra = data.getExtras();
						if (extra.getSerializable("REMIND_SelectContacts") != null) {
							ArrayList serList = (ArrayList) extra
							        .getSerializable("REMIND_SelectContacts");
							Logger.info(
							        "Fragment_RemindCreate_CustomText",
							        "onactivity serlist:"
							                + JSON.toJSONString(serList));
							contactsAdapter.setModels(serList);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}


	}

	private void toggleRemindMyself() {
		// The icon and the flag change together, so the checked image always matches remindMyself
		// after a tap.
		if (remindMyself) {
			remindMyselfIcon.setImageResource(R.drawable.register_wh_unchecked);
			remindMyself = false;
		} else {
			remindMyselfIcon.setImageResource(R.drawable.register_wh_checked);
			remindMyself = true;
		}
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		try{
			// super.onDestroy has already run, and any exception from the cleanup is only logged.
			releaseResources();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
