package com.evrobex.app.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.AudioPlayer;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.Introducer_Activity;
import com.evrobex.app.view.Notify_RemindWindow_Activity;
import com.evrobex.app.view.Push_Activity;
import com.evrobex.app.view.Remind_Receiver_Detail_Activity;
import com.evrobex.app.view.TimelineActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 1、接受个推服务 2、解析接收到的数据，处理规则，打开activity 3、发声、震动、桌面显示 4、上传clientID
 * */
public class PushDemoReceiver extends BroadcastReceiver {

    private static final String logTag = "PushDemoReceiver";

    SharedPreferences prefs;
    private WindowManager windowManager;
    private Calendar calendar;
    private String uid, type;
    private String nType;

    /**
     * 接收到消息的主方法
     *
     * @param context
     *            上下文的context
     * @param intent
     *            intent参数，可以从这个对象中获取到消息和附加的数据
     * */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);

        Logger.debug("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		System.out.println("tuisong on receive:"+bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            // ***********************************************************************************//
            case 10001:// 收到的消息内容
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                boolean result = PushManager.getInstance().sendFeedbackMessage(
                        context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用"
						+ (result ? "成功" : "失败"));
                Logger.debug(logTag, "推送消息内容 payload:" + payload );
                if (null != payload) {
                    final String payloadString = new String(payload);
                    Logger.info(logTag, "推送内容："+payloadString);
                    System.out.println("Got Payload:" + payloadString);
                    uid = prefs.getString("uid", "");
                    try {
                        JSONObject json = new JSONObject(payloadString);

                        type = json.getString("type");
                        String content = json.getString("content");
                        String payloadStr = json.getString("payload");
                        String remindId = "";
                        if (ReminderFormatter.isNotEmptyOrNull(payloadStr)) {
                            JSONObject Payload = new JSONObject(payloadStr);
                            remindId = Payload.getString("remindId");
                        }
                        nType = json.getString("nType");
                        calendar = Calendar.getInstance(Locale.CHINA);
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // 精确到分钟
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long currenttime = calendar.getTimeInMillis();

                        if (ReminderFormatter.isNotEmptyOrNull(uid)) {
                            //没有提醒id 显示普通的notification
                            if (!ReminderFormatter.isNotEmptyOrNull(remindId)) {
                                showNotification(context, content, remindId);
                            }
							//是提醒类型的消息
                            else {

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
                                    if (currenttime >= startTime && currenttime <= endTime
                                            ) {
                                        if (ReminderFormatter.isNotEmptyOrNull(type)) {
                                            handleRemindPush(context, content, remindId);
                                        }
                                    }

                                } else if (AppConstants.FLAG_ZERO_E.equals(MDRMode))// 全部
                                {
                                    if (ReminderFormatter.isNotEmptyOrNull(type)) {
                                        handleRemindPush(context, content, remindId);
                                    }
                                }
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
            // ***********************************************************************************//
            case 10002:
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                String clientid = bundle.getString("clientid");
                System.out.println("23123123131clientid: " + clientid);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("clientid", clientid);
                editor.commit();

                if ( ReminderFormatter.isNotEmptyOrNull(clientid)
                        &&ReminderFormatter.isNotEmptyOrNull(prefs.getString("_t", ""))
                        && !prefs.getBoolean("GETUI_UPLOAD_CLIENTID", false)
                ){
                    uploadClientId(context, clientid);
                }else{
                    Logger.info(logTag, " clientid 已经上传过 不用重复上传 clientid:"+clientid+" 或者token为null  tocekt："+prefs.getString("_t", ""));
                }

                break;
            default:
                break;
        }
    }

    private void handleRemindPush(final Context context, String content,
                                  String remindId) {
        // 本地判断是否在1小时以内已经提醒过，如果有，不再弹窗

        if (AppConstants.FLAG_SEVEN_A.equals(type)) {
            boolean show = true;
            AlarmInfo alarmInfo = AlarmDao.getInstance(context).findAlarmInfo_BY_ID(uid, remindId);
            if (alarmInfo != null) {
                //如果是周期性的
                if (ReminderFormatter.isNotEmptyOrNull(alarmInfo.getCronExp())) {
                    long lastalarmtime = alarmInfo.getLastalarmtime();
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger.info(logTag, " 相减 ： lastalarmtime:" + lastalarmtime
                            + "  currentTimeMillis:" + currentTimeMillis+"  分："+((currentTimeMillis - lastalarmtime) / (1000 * 60))+" "+ (currentTimeMillis - lastalarmtime));
                    if ((currentTimeMillis - lastalarmtime) < (1000 * 60 * 60)) {
                        show = false;
                        Logger.info(logTag, "push 重复提醒 检查到本地响应过 不弹窗了");
                    }
                    //单条
                } else {
                    if (alarmInfo.getAlarmed() != null && AppConstants.FLAG_ONE_O.equals(alarmInfo.getAlarmed())) {
                        show = false;
                        Logger.info(logTag, "push 单条提醒 检查到本地响应过 不弹窗了");

                    }
                }
            }
            //立即提醒的类型 强制重新提醒
            if(ReminderFormatter.isNotEmptyOrNull(nType) && AppConstants.FLAG_TWO_H.equals(nType)){
                show = true;
                Logger.info(logTag, "push 立即提醒");
            }

            //如果本地没有提醒过
            if (show) {
                Logger.info(logTag, "push 本地还没有弹窗");
                AlarmDao alarmDao = AlarmDao.getInstance(context);
                if (alarmInfo != null) {
                    //立即提醒的类型不用更新标识，但是更新时间
                    if(ReminderFormatter.isNotEmptyOrNull(nType) && AppConstants.FLAG_TWO_H.equals(nType)){
                        //不做处理
                    }else{
                        alarmInfo.setAlarmed(AppConstants.FLAG_ONE_O);
                    }

                    alarmInfo.setLastalarmtime(System.currentTimeMillis());
                    alarmInfo.setIsmissed(AppConstants.FLAG_ONE_P);
                    alarmDao.updateAlarmInfo(uid, alarmInfo);
                } else {
                    // 本地没有该提醒的ALARM数据 新建一条
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long timeMillis = calendar.getTimeInMillis();
                    AlarmInfo alarmInfos = new AlarmInfo();
                    alarmInfos.setUid(uid);
                    alarmInfos.setAlarmed(AppConstants.FLAG_ONE_O);
                    alarmInfos.setRemindId(remindId);
                    alarmInfos.setTime(timeMillis + "");
                    alarmInfos.setLastalarmtime(System.currentTimeMillis());
                    alarmInfos.setIsmissed(AppConstants.FLAG_ONE_P);
                    alarmDao.updateAlarmInfo(uid, alarmInfos);
                }
                startRemindWindow(context, content, remindId);
            }

        } else {
            if (prefs.getBoolean("IS_SOUND", true)) {

                AudioPlayer player = new AudioPlayer();
                String filepath = "music/default.mp3";
                player.play(context, filepath);
                player.setListener(new PlayerStopListener(this));
                // 提醒通知页面确认、稍后提醒时关掉的提示音
                AppConstants.cleanerChecker = player;
            }
            if (prefs.getBoolean("IS_VIBRATE", true)) {

                vibrate2(context);
            }
            showNotification(context, content, remindId);
            startPushWindow(context, content, remindId);
        }
    }

    /**
     * 开启提醒通知页面
     */
    private void startPushWindow(Context context, String content, String remindId) {
        Intent intent = new Intent(context, Push_Activity.class);
        intent.putExtra("content", content);
        intent.putExtra("remindId", remindId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


	private void showNotification(Context context, String content,
			String remindId) {
        Logger.info(logTag, "push remindId:"+remindId);
		// 桌面提醒
		Notification notifyDetails = new Notification();
		notifyDetails.icon = R.drawable.bwl; // icon是自定义的一个图标
        notifyDetails.tickerText = content; // 上面的文字会在头部notification进来时闪烁
        notifyDetails.flags |= Notification.FLAG_AUTO_CANCEL;
		// 获取系统服务
		NotificationManager mNotification = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent2 = null;

		if (AppConstants.FLAG_THREE_B.equals(type)||AppConstants.FLAG_FOUR_A.equals(type)||AppConstants.FLAG_TWO_F.equals(type)) {
			// 直接到日程提醒的详情
			if (ReminderFormatter.isNotEmptyOrNull(remindId)) {
				intent2 = new Intent(context, Remind_Receiver_Detail_Activity.class);
				intent2.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 只是push来的 不在sqlite中存在
				intent2.putExtra("push", true);
				Bundle bundle = new Bundle();
				bundle.putString("remindId", remindId);
				Logger.info(logTag, " push bu rmindid:"+remindId);
				intent2.putExtras(bundle);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                notifyDetails.setLatestEventInfo(context, "别忘了", content, contentIntent);
				// 这里的id是每个通知的标识，以提醒id区分
				mNotification.notify(Integer.parseInt(remindId), notifyDetails);
			}

			else {
				intent2 = new Intent(context, TimelineActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, intent2, 0);
                notifyDetails.setLatestEventInfo(context, "别忘了", content, contentIntent);
				mNotification.notify(2, notifyDetails);
			}
		}
		// 跳转到“推荐有奖”页面
		else if(AppConstants.FLAG_EIGHT_A.equals(type)){
			intent2 = new Intent(context, Introducer_Activity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notifyDetails.setLatestEventInfo(context, "别忘了", content, PendingIntent
                    .getActivity(context, 0, intent2, 0));
			mNotification.notify(1, notifyDetails);
		}
		//其他 进入日程界面
		else {
			intent2 = new Intent(context, TimelineActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					0, intent2, 0);
                notifyDetails.setLatestEventInfo(context, "别忘了", content, contentIntent);
			mNotification.notify(2, notifyDetails);
		}

	}

	private void vibrate2(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// 等待10ms后震动800ms，-1：只震动一次
		long[] pattern = { 10L, 800L };
		vibrator.vibrate(pattern, -1);

	}

	/**
	 * 开启提醒框
	 */
	private void startRemindWindow(Context context, String content,
			String remindId) {
		Logger.info(logTag, "push remindId :"+remindId);
		Intent intent = new Intent(context, Notify_RemindWindow_Activity.class);
		intent.putExtra("remindId", remindId);
		intent.putExtra("is_Push", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		context.startActivity(intent);

	}


	/**
	 * 上传clientid
	 *
	 * @param context
	 * @param clientId
	 */
	protected void uploadClientId(Context context, String clientId) {
		Logger.info(logTag, " receiver 开始上传clientid"+clientId);

		ConfiguredApiResponseHandler apin = new ConfiguredApiResponseHandler(
				context, AppConstants.NEED_CANCEL_FLAG);

		apin.setListener(new ClientIdUploadListener(this));
		String urlStr = "http://rest.app-backend.example/api/settingv2/bindDevice";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceToken", clientId);
		params.put("deviceType", AppConstants.FLAG_ONE_R);
		apin.request(urlStr, params);
	}

}
