/*
 * Stand-in for the Baidu location SDK's listener interface. It is NOT the Baidu SDK; only the
 * member that the app implements is here.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
