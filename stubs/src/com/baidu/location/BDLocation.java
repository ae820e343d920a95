/*
 * Stand-in for the Baidu location SDK's BDLocation. It is NOT the Baidu SDK; it holds one fix
 * made by the stand-in LocationClient from its settings. Only the members that the app calls are
 * here; what the settings do not give (radius, speed, satellites, direction,
 * operator) is 0.
 */
package com.baidu.location;

public class BDLocation {

	String time;
	int locType;
	double latitude;
	double longitude;
	String city;
	String addrStr;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0;
	}

	public String getCity() {
		return city;
	}

	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public float getDirection() {
		return 0;
	}

	public int getOperators() {
		return 0;
	}
}
