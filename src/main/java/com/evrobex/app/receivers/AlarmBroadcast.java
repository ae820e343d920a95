package com.evrobex.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.util.CronExpUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimeRangeUtils;
import com.evrobex.app.util.TimestampUtils;
import com.evrobex.app.view.Notify_RemindWindow_Activity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 一次性任务和周期型任务均通过本Broadcast处理
 */
public class AlarmBroadcast extends BroadcastReceiver{
	protected static final String logTag = "AlarmBroadcast";
	private AlarmDao alarmDao;
	private Calendar calendar;
	private String uid;
	private SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			uid = prefs.getString("uid", "");
			calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTimeInMillis(System.currentTimeMillis());
			// 精确到分钟
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long currenttime = calendar.getTimeInMillis();

			alarmDao = AlarmDao.getInstance(context);

			/**
			 * 通过uid和当前时间找出符合条件的ALARM，逐条处理并弹窗提醒
			 **/
			Logger.info(logTag, "进来了  currenttime:" + TimestampUtils.formatMillis(currenttime) +" longtime:"+currenttime);

			if (ReminderFormatter.isNotEmptyOrNull(uid)) {
				List<AlarmInfo> alarmIinfos = alarmDao.getAlarmInfos(uid, currenttime + "");
				Logger.info(logTag, "alarmIinfos size:" + alarmIinfos.size());
				if (alarmIinfos.size() > 0) {
					for (int i = 0; i < alarmIinfos.size(); i++) {
						/**
						 * 通过提醒id找到惟一的一条提醒 判断状态 显示弹窗
						 * */
						AlarmInfo alarminfo = alarmIinfos.get(i);

						if (alarminfo != null
								&& ReminderFormatter
										.isNotEmptyOrNull(alarminfo
												.getRemindId())) {
							handleAlarm(context, currenttime, alarminfo);
						}
					}
				}
			}
			else {
				Logger.info(logTag, "没有符合的时间");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 到提醒时间 处理
	 * @param context
	 * @param currenttime
	 * @param alarminfo
	 */
	private void handleAlarm(Context context, long currenttime,
			AlarmInfo alarminfo) {
		RemindDao remindDao = RemindDao.getInstance(context);
		/**
		 * 查询该提醒的状态 处于以下状态时不再提醒
		 * */
		RemindInfo remindInfo = remindDao.query_Remind_BY_Id(uid,
				alarminfo.getRemindId());
		if (remindInfo != null) {
			String status = remindInfo.getStatus();
			if (AppConstants.FLAG_TWO_A.equals(status)
					|| AppConstants.CODE_TWELVE.equals(status)
					|| AppConstants.CODE_FOURTEEN.equals(status)
					|| AppConstants.FLAG_ZERO_A.equals(status)
					)
			{
				return;
			}

			String type = remindInfo.getType();
			String MDRMode = prefs.getString("MDR", AppConstants.FLAG_TWO_G);
			if (AppConstants.FLAG_TWO_G.equals(MDRMode))// 智能
			{
				// 8：00
				calendar.set(Calendar.HOUR_OF_DAY, 8);
				long startTime = calendar.getTimeInMillis();
				// 23：00
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				long endTime = calendar.getTimeInMillis();
				// 只在 8：00~23：00 之间提醒
				if (currenttime >= startTime
						&& currenttime <= endTime) {
					/**
					 * 该类型且 remindMe 为 FLAG_ZERO_D 的提醒不弹窗
					 **/
					if (
							AppConstants.FLAG_ONE_B.equals(type)
							&& AppConstants.FLAG_ZERO_D.equals(remindInfo
									.getRemindMe())) {

					} else {

						fireAlarm(context, remindInfo, alarminfo);
					}
				}
			} else if (AppConstants.FLAG_ZERO_E.equals(MDRMode))// 全部
			{
				/**
				 * 该类型且 remindMe 为 FLAG_ZERO_D 的提醒不弹窗
				 **/
				if (
						AppConstants.FLAG_ONE_B.equals(type)
						&& AppConstants.FLAG_ZERO_D.equals(remindInfo
								.getRemindMe())) {

				} else {
					fireAlarm(context, remindInfo, alarminfo);
				}

			}
		}
	}

	/**
	 * 触发提醒操作
	 * @param context
	 * @param remindInfo
	 * @param alarminfo
	 */
	private void fireAlarm(Context context, RemindInfo remindInfo,
			AlarmInfo alarminfo) {
		
		Logger.info(logTag, "broadcast :"+remindInfo.getContent());
		
		// 本地提醒后更新提醒标识
		alarminfo.setAlarmed(AppConstants.FLAG_ONE_O);

		// 周期性：计算下一次提醒时间
		if (ReminderFormatter.isNotEmptyOrNull(remindInfo.getCronExp())) {
			long nextTime = CronExpUtils.getNextTime(remindInfo.getCronExp(),
					System.currentTimeMillis());
			if (nextTime != 0) {
				alarminfo.setNextalarmtime(nextTime);
				alarminfo.setLastalarmtime(TimeRangeUtils.nowAsTimestamp(System.currentTimeMillis()));
				alarmDao.updateAlarmInfo(PrefsConfig.getString2("uid"), alarminfo);
			}
		}

		// 单次的更新是否提醒 元数据remindInfo不更新
		else {
			alarminfo.setIsmissed(AppConstants.FLAG_ONE_P);
			alarminfo.setLastalarmtime(TimeRangeUtils.nowAsTimestamp(System.currentTimeMillis()));
			alarmDao.updateAlarmInfo(uid, alarminfo);
		}

		startReminderWindow(context, remindInfo, alarminfo);
	}

	/**
	 * 开启提醒窗口
	 */
	private void startReminderWindow(Context context, RemindInfo remindInfo,
			AlarmInfo alarminfo) {
		Intent intent = new Intent(context, Notify_RemindWindow_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("remindInfo", remindInfo);
		bundle.putSerializable("alarmInfo", alarminfo);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		context.startActivity(intent);
	}
}
