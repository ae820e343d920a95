package com.evrobex.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备号（IMEI），作为请求参数 _deviceNumber。
 */
public class DeviceUtils {

	public static String getDeviceNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		return deviceId == null ? "" : deviceId;
	}
}
