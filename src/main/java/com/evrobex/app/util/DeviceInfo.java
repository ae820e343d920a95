/*
 * Builds a small JSON string holding the Wi-Fi MAC address and a device identifier, or returns
 * null if any step throws.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class DeviceInfo {
	public static String buildDeviceInfoJson(Context context){
		String deviceInfo = null;
		JSONObject info = null;
		try {
			info = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo wifiinfo = wifi.getConnectionInfo();
	        String mac = wifiinfo.getMacAddress();
			info.put("mac", mac);
			// The identifier falls back in order: first the telephony device ID, then the MAC
			// unless it equals the one fixed address excluded here, then the secure Android ID.
			if(TextUtils.isEmpty(device_id) && !"02:00:00:00:00:00".equals(mac)){
				device_id = mac;
			}
			if(TextUtils.isEmpty(device_id)){
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			}
			info.put("device_id", device_id);
			deviceInfo = info.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}
}
