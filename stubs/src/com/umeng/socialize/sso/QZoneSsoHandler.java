/*
 * Stand-in for the Umeng social share SDK's QZoneSsoHandler. It is NOT the Umeng SDK: there is no
 * sign-in; it puts QZONE on the share board.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
