/*
 * Shows up to ten missed reminders that arrive as JSON in the intent. When the rl_know button is
 * tapped, it marks the matching missed alarms as handled and closes. initData parses the
 * reminders, sorts them newest first with ReminderTimeComparator, keeps the first ten and then
 * re-sorts those by the bean's own ordering for display. The comparator reads the
 * Intent_Missed_Alarms extra, so both extras shape the list order. initPageName parses the alarms
 * again and saves each updated one through AlarmDao under the stored uid.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.util.CronExpUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.RemindListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 错过的提醒
 * 
 */
public class Remind_HasMissed_Activity extends BaseActivity implements View.OnClickListener{

	// TAG
	private static final String TAG = "Remind_HasMissed_Activity";
	
	/** 最大显示个数 */
	private static final int MAX_ITEMS = 10;
	
	private ListView listView;
	private TextView tvCount;
	private RelativeLayout rlKnow;//知道了
	private List<TimelineReminderBean> reminders;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_hasmissed);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		tvCount = (TextView) findViewById(R.id.tv_count);
		rlKnow = (RelativeLayout) findViewById(R.id.rl_know);
	}

	@Override
	void bindListeners() {
		rlKnow.setOnClickListener(this);
	}

	@Override
	void initData() {
		if (getIntent()!=null&&
				ReminderFormatter.isNotEmptyOrNull(getIntent().getStringExtra("Intent_Missed_Reminders"))) {
			
			// When the extra is empty or parses to null, nothing is listed and the count text is
			// left unset.
			reminders = JSON.parseArray(getIntent().getStringExtra("Intent_Missed_Reminders"), TimelineReminderBean.class);
			if (reminders!=null) {
				//按提醒时间降序排列
				Collections.sort(reminders, new ReminderTimeComparator());
				
				// Example: with 15 parsed reminders, the descending sort puts the 10 latest
				// effective times first, and only those are kept. The following Collections.sort
				// relies on TimelineReminderBean being Comparable.
				reminders = takeFirstItems(reminders);
				//按默认顺序排列
				Collections.sort(reminders);
				
				tvCount.setText("你不在期间错过了"+reminders.size()+"条提醒");
				final RemindListAdapter adapter = new RemindListAdapter(Remind_HasMissed_Activity.this, reminders);
				listView.setAdapter(adapter);
			}
		}
		
	}
	
	/**
	 * 取前10条提醒
	 * @param reminders
	 * @return
	 */
	private List<TimelineReminderBean> takeFirstItems(List<TimelineReminderBean> reminders) {
		List<TimelineReminderBean> items = new ArrayList<TimelineReminderBean>();
		try {
			// Copies at most MAX_ITEMS entries into a new list, so the input list is not modified;
			// a shorter list is copied whole.
			for (int i = 0; i < reminders.size() && i < MAX_ITEMS; i++) {
				items.add(reminders.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_know:
			initPageName();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 更新错过的定时提醒后关闭页面
	 */
	private void initPageName() {
		try {
			String uid = PrefsConfig.getString2("uid");
			// Alarms are saved and the page is closed only when a uid is stored. With no uid the
			// page stays open, while any exception closes it through the catch.
			if (!ReminderFormatter.isEmptyOrNull(uid)&&getIntent()!=null) {
				if (ReminderFormatter.isNotEmptyOrNull(getIntent().getStringExtra("Intent_Missed_Alarms"))) {
					List<AlarmInfo> alarmInfos = JSON.parseArray(getIntent().getStringExtra("Intent_Missed_Alarms"), AlarmInfo.class);
					if (alarmInfos!=null) {
						AlarmDao dao = AlarmDao.getInstance(getApplicationContext());
						for (AlarmInfo alarmInfo : alarmInfos) {
							if (alarmInfo!=null) {
								//标记为已处理
								alarmInfo.setAlarmed(AppConstants.FLAG_ONE_O);
								// An alarm with no cron expression is one-off and also gets
								// FLAG_ONE_P as its missed flag. A recurring alarm instead gets
								// its next fire time computed from the current moment.
								if (ReminderFormatter.isEmptyOrNull(alarmInfo.getCronExp())) {
									//一次定时提醒
									alarmInfo.setIsmissed(AppConstants.FLAG_ONE_P);
									dao.updateAlarmInfo(uid, alarmInfo);
								} else {
									// The computed time is stored in time when the alarmed flag
									// equals FLAG_ZERO_J, and in nextalarmtime otherwise.
									long nextTime = CronExpUtils.getNextTime(alarmInfo.getCronExp(), System.currentTimeMillis());
									if (AppConstants.FLAG_ZERO_J.equals(alarmInfo.getAlarmed())) {
										//更新提醒时间
										alarmInfo.setTime(nextTime+"");
									} else {
										//周期提醒，更新下次提醒时间
										alarmInfo.setNextalarmtime(nextTime);
									}
									dao.updateAlarmInfo(uid, alarmInfo);
								}
							}
						}
					}
				}
				finish();
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
	}
			
	/**
	 * This raw Comparator orders TimelineReminderBean items by effective time, latest first. It
	 * parses its alarm list once, from the intent, when it is constructed.
	 */
	public class ReminderTimeComparator implements Comparator{
		
		private List<AlarmInfo> alarms;
			
		public ReminderTimeComparator() {
			alarms = JSON.parseArray(getIntent().getStringExtra("Intent_Missed_Alarms"), AlarmInfo.class);
		}
		
		@Override
		public int compare(Object o1, Object o2) {
		    return compareByTime((TimelineReminderBean)o1,(TimelineReminderBean)o2);
		}
			
		public int compareByTime(TimelineReminderBean o1, TimelineReminderBean o2) {
			int result=0;
			if(o1==null || o2==null)
				return result;
			// Example: times 2000 and 1000 give -1, so the 2000 reminder sorts ahead; equal times,
			// or a null on either side, give 0.
			long time1 = getEffectiveTime(o1);
			long time2 = getEffectiveTime(o2);
			
			//时间降序排列，最新的提醒位于顶部
			if (time1!=time2) 
				result=time1>time2?-1:1;

			return result;
	    }
			
		/**
		 * 获取用于排序的提醒时间：
		 * 	一次提醒取提醒时间；
		 * 	周期提醒取下次提醒时间，插队型取提醒时间
		 * 
		 * @param bean
		 */
		private long getEffectiveTime(TimelineReminderBean bean) {
			long time = 0;
			if (ReminderFormatter.isEmptyOrNull(bean.getCronExp())) {
				//一次定时提醒
				time = bean.getRemindTime();
			} else {
				AlarmInfo alarmInfo = findAlarmByRemindId(bean.getRemindId());
				if (alarmInfo!=null) {
					
					if (!AppConstants.FLAG_ZERO_J.equals(alarmInfo.getAlarmed())) {
						//周期提醒，设为下次提醒时间
						time = CronExpUtils.getNextTime(alarmInfo.getCronExp(), System.currentTimeMillis());
					} else {
						//周期插队型，设为提醒时间
						time = bean.getRemindTime();
					}
				} else {
					//没有对应的定时提醒
					time = bean.getRemindTime();
				}
			}
			return time;
		}
		
		/**
		 * 获取提醒对应的定时提醒
		 * 
		 * @param remindId
		 * @return
		 */
		private AlarmInfo findAlarmByRemindId(long remindId) {
			for (AlarmInfo alarmInfo : alarms) {
				if (alarmInfo!=null) {
					// The alarm's remindId string is parsed as a long and compared with the bean's
					// numeric id, and the first match is returned.
					if (ReminderFormatter.isNotEmptyOrNull(alarmInfo.getRemindId())&&
							Long.parseLong(alarmInfo.getRemindId())==remindId) {
						Logger.log(TAG, "alarmInfo.getRemindId():"+alarmInfo.getRemindId()+"bijiao:"+alarmInfo.getRemindId().equals(remindId));
						return alarmInfo;
					}
				}
			}
			return null;
		}

	}
	
}
