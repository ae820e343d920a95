/*
 * Shows a reminder alert over the lock screen with the reminder topic taken from the launching
 * intent, then requests the reminder's details from the server. Confirm and snooze both send a
 * delivery receipt for the same remindId and finish the activity. Snooze also reschedules the
 * stored alarm record five minutes ahead and pauses the shared AppConstants.cleanerChecker player,
 * while confirm and onDestroy stop it. A HomeWatcher runs only between onResume and onPause.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.HomeWatcher;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.TimestampUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 提醒通知页面
 */
public class Push_Activity extends BaseActivity{

	 TextView senderView;
	 TextView timeView;
	 private TextView titleView;
	 private TextView okView;
	 private TextView cancelView;
	 
	 private String content; 
	 private String remindId; 
	private AlarmDao alarmDao;

    public static final int INT_MIN_VALUE = 0x80000000;

    static String TAG9 = "Push_Activity";
	private HomeWatcher screenHelper;
	
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |  
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); 
        
        setContentView(R.layout.activity_notify_remindwindow);
        
        alarmDao = AlarmDao.getInstance(this.getApplicationContext());
        
        // Must run before initData and bindListeners, since both use the TextViews found here,
        // which stay null until then.
        initViews();
        initData();
        bindListeners();
        
        // Created at the end of onCreate, so screenHelper is already set when onResume calls
        // startWatch.
        screenHelper = new HomeWatcher(this);
        screenHelper.setOnHomePressedListener(new PushHomeKeyListener(this));
    }

	@Override
	protected void onResume() {
		super.onResume();
		screenHelper.startWatch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		screenHelper.stopWatch();
	}

    @Override
    void initViews() {
    	senderView = (TextView)findViewById(R.id.tv_sender);
    	timeView = (TextView)findViewById(R.id.tv_time);
    	titleView = (TextView)findViewById(R.id.tv_title);
    	okView = (TextView)findViewById(R.id.tv_ok);
    	cancelView = (TextView)findViewById(R.id.tv_cancel);
    	
    	// The cancel button is relabelled in code to read as a "remind later" action.
    	cancelView.setText("稍后提醒");
    }

    @Override
    void bindListeners() {
    	okView.setOnClickListener(this);
    	cancelView.setOnClickListener(this);
    }

    @Override
	void initData() {
		try {
			Intent intent = this.getIntent();
			content = intent.getStringExtra("content"); //提醒主题
			remindId = intent.getStringExtra("remindId");
			
			RemindInfo remindInfo = RemindDao.getInstance(this.getApplicationContext()).query_Remind_BY_Id(uid, remindId);
			Log.i(TAG9, "remindInfo:"+remindInfo);
			
			titleView.setText(content);
			
			// Only the title is shown; time and sender are hidden for this alert.
			timeView.setVisibility(View.GONE);
			senderView.setVisibility(View.GONE);
			
			// A null or empty remindId skips both the progress dialog and the detail request.
			if(!TextUtils.isEmpty(remindId)){
				ProgressDialogUtils.showProgress(this, "正在加载......");
				
				ConfiguredApiResponseHandler requestHandler = new ConfiguredApiResponseHandler(this.getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
				
				requestHandler.setListener(new PushRemindResponseListener(this));
				// This inner catch lets a failed request be logged on its own, while the outer
				// catch covers failures reading the intent or querying RemindDao.
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("remindId", remindId);
					
					requestHandler.request("http://rest.reminder.example/api/remindv2/getReminderDetail", params);
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_ok: //确认按钮
        	try {
        		sendDeliveryReceipt(); //发送回执
        		// finish() does not return early, so the sound is still stopped after it;
        		// onDestroy stops it again.
        		this.finish();
        		
        		//确认后关闭声音
        		if(AppConstants.cleanerChecker != null)
        			AppConstants.cleanerChecker.stop();
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        	
            break;
        case R.id.tv_cancel://稍后提醒按钮
        	try {
        		Calendar nextTimeCal = Calendar.getInstance();
        		nextTimeCal.setTimeInMillis(System.currentTimeMillis());
        		
        		Log.i(TAG9, "当前提醒时的时间："+TimestampUtils.formatMillis(nextTimeCal.getTimeInMillis()));
				
        		// Calendar is lenient by default, so the minute can overflow: at 10:58:37.412, 58
        		// + 5 = 63 rolls to 11:03:00.000 once seconds and milliseconds are zeroed, leaving
        		// the snooze on a minute boundary.
        		int nextMinute = 5;
        		nextTimeCal.set(Calendar.MINUTE, nextTimeCal.get(Calendar.MINUTE) + nextMinute);
				nextTimeCal.set(Calendar.SECOND, 0);
				nextTimeCal.set(Calendar.MILLISECOND, 0);
				
				long nextTime = nextTimeCal.getTimeInMillis();
				
				Log.i(TAG9, "稍后提醒时间："+TimestampUtils.formatMillis(nextTime));
				// If no alarm record matches uid and remindId, nothing is rescheduled, but the
				// receipt is still sent and the sound paused.
				AlarmInfo alarmInfo = alarmDao.findAlarmInfo_BY_ID(uid, remindId);
				if (alarmInfo != null) {
					alarmInfo.setShaohoualarmtime(nextTime);
					// The snooze time's alarmed flag is set to FLAG_ZERO_J and the last alarm time
					// to now before the record is saved.
					alarmInfo.setShaohouarmtime_alarmed(AppConstants.FLAG_ZERO_J);
					alarmInfo.setLastalarmtime(System.currentTimeMillis());
					alarmDao.updateAlarmInfo(uid, alarmInfo);
				}
				
				sendDeliveryReceipt(); //发送回执
				
				boolean isPlayingAlarm = false;
				if(AppConstants.cleanerChecker != null){
					isPlayingAlarm = AppConstants.cleanerChecker.isPlaying();
				
					// Pauses only when the player reports it is playing.
					if(isPlayingAlarm){
						AppConstants.cleanerChecker.pause(); //暂停声音
					}
				}
				
				this.finish();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        	break;
        }
    }
	
	//发送回执
    private void sendDeliveryReceipt() {
    	// A new handler is built for each receipt, using the activity as its context rather than
    	// the application context used in initData.
    	ConfiguredApiResponseHandler requestHandler = new ConfiguredApiResponseHandler(this, AppConstants.UNNEED_CANCEL_FLAG);
		
		requestHandler.setListener(new PushNotifyListener(this));
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("remindId", remindId);
		
		// Sends the current remindId field, which may be null if the intent lacked the extra.
		requestHandler.request("http://rest.reminder.example/api/remindv2/delivery", params);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Runs on every exit path, so the shared player is stopped whether the activity closed by
    	// confirm, by snooze or otherwise.
    	if(AppConstants.cleanerChecker != null)
			AppConstants.cleanerChecker.stop();
    }

}
