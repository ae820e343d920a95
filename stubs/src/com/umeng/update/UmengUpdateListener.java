/*
 * Stand-in for the Umeng update SDK's listener interface. It is NOT the Umeng SDK; only the member
 * that the app implements is here.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
