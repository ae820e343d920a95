/*
 * Stand-in for the Baidu location SDK's LocationClient. It is NOT the Baidu SDK: there is no
 * location service. The position comes from settings, the system properties
 * baidu.location.lat / baidu.location.lng (in the coordinate type that the app asks for) and
 * baidu.location.city / baidu.location.addr; with no lat/lng set the fix fails (type 62). It is
 * handed to the registered listeners on the main thread after start() and requestLocation(), and
 * again every scanSpan ms when the option's scanSpan is at least 1000, while the client is started.
 * Only the members that the app calls are here.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	static final int TYPE_NETWORK = 161;
	static final int TYPE_FAILED = 62;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** 定位一次；scanSpan 不小于 1000 时按这个间隔继续定位 */
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public void start() {
		if (!started) {
			started = true;
			scan.run();
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	/** 请求一次定位，返回 0 已请求，1 尚未 start() */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		if (lat == null || lng == null) {
			location.locType = TYPE_FAILED;
			return location;
		}
		location.locType = TYPE_NETWORK;
		location.latitude = Double.parseDouble(lat);
		location.longitude = Double.parseDouble(lng);
		if (option.isNeedAddress) {
			location.city = System.getProperty("baidu.location.city");
			location.addrStr = System.getProperty("baidu.location.addr");
		}
		return location;
	}
}
