package com.evrobex.app.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.UserSmartReminderviewInfoDao;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.view.Notify_SmartRemindWindow_Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 位置智能提醒服务。
 * <p>
 * BroadcastSender 的广播（action 为包名）登记一个位置提醒（usId 与经纬度）或把它移除；
 * 有登记的提醒时用百度定位取当前位置，进入某个提醒的范围就弹出 Notify_SmartRemindWindow_Activity，
 * 并通知服务器（RemindResponseHandler 处理结果）。每个提醒只触发一次。
 */
public class SmartRemindService extends Service implements BDLocationListener {
	private static final String TAG = "SmartRemindService";
	/** 离提醒位置多少米以内触发 */
	private static final float TRIGGER_DISTANCE = 500;
	/** 定位间隔（毫秒） */
	private static final int SCAN_SPAN = 60 * 1000;

	/** usId → {纬度, 经度} */
	private final Map<String, double[]> targets = new HashMap<String, double[]>();
	private LocationClient locationClient;
	private SmartRemindReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		locationClient.setLocOption(option);

		receiver = new SmartRemindReceiver();
		registerReceiver(receiver, new IntentFilter(AppConstants.APP_PACKAGE_NAME));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// 61 GPS 定位，161 网络定位，其余为定位失败
		if (location == null || (location.getLocType() != 61 && location.getLocType() != 161)) {
			return;
		}
		List<String> reached = new ArrayList<String>();
		float[] distance = new float[1];
		for (Iterator<Map.Entry<String, double[]>> it = targets.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, double[]> target = it.next();
			Location.distanceBetween(location.getLatitude(), location.getLongitude(),
					target.getValue()[0], target.getValue()[1], distance);
			if (distance[0] <= TRIGGER_DISTANCE) {
				reached.add(target.getKey());
				it.remove();
			}
		}
		if (targets.isEmpty()) {
			locationClient.stop();
		}
		for (String usId : reached) {
			triggerRemind(usId);
		}
	}

	/**
	 * 弹出位置提醒，并通知服务器已触发
	 */
	private void triggerRemind(String usId) {
		Logger.log(TAG, "到达提醒位置 usId:" + usId);
		Intent intent = new Intent(this, Notify_SmartRemindWindow_Activity.class);
		intent.putExtra("usid", usId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		UserSmartReminderviewInfoDao dao = DaoManager.getInstance(getApplicationContext())
				.getDao(UserSmartReminderviewInfoDao.class);
		UserSmartReminderviewInfo info = dao.load(Long.valueOf(usId));
		if (info == null) {
			return;
		}
		// 通知服务器成功后 RemindResponseHandler 把它改回 false
		info.setIs_Notify_Server(true);
		dao.updateInTx(info);
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		handler.setListener(new RemindResponseHandler(this, info, dao));
		Map<String, String> params = new HashMap<String, String>();
		params.put("usId", usId);
		handler.request("http://rest.reminder.example/api/smartRemindv2/triggerUserSmartReminder", params);
	}

	/**
	 * 接收 BroadcastSender 的登记、移除广播
	 */
	class SmartRemindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String usId = intent.getStringExtra(AppConstants.SMARTREMIN_REMOVE_REMOVE_RECEIVE_ACTION);
			if (usId == null) {
				return;
			}
			if (intent.getBooleanExtra(AppConstants.SMARTREMIN_CREATE_NOTIFY_RECEIVE_ACTION, false)) {
				targets.put(usId, new double[] {
						intent.getDoubleExtra(AppConstants.SMARTREMIN_CREATE_LATITUDE_NOTIFY_ACTION, 0),
						intent.getDoubleExtra(AppConstants.SMARTREMIN_CREATE_LONGITUDE_NOTIFY_ACTION, 0) });
				locationClient.start();
				locationClient.requestLocation();
			} else if (intent.getBooleanExtra(AppConstants.SMARTREMIN_REMOVE_RECEIVE_ACTION, false)) {
				targets.remove(usId);
				if (targets.isEmpty()) {
					locationClient.stop();
				}
			}
		}
	}
}
