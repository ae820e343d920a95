/*
 * Stand-in for the Baidu location SDK's GeofenceClient. It is NOT the Baidu SDK: the app only
 * constructs one and calls nothing on it, so it does nothing.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
