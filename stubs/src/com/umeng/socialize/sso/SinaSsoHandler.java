/*
 * Stand-in for the Umeng social share SDK's SinaSsoHandler. It is NOT the Umeng SDK: there is no
 * sign-in; it puts SINA on the share board.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	@Override
	protected SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
