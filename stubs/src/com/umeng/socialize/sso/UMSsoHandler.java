/*
 * Stand-in for the Umeng social share SDK's UMSsoHandler, the base of the platform handlers. It is
 * NOT the Umeng SDK: there is no sign-in; addToSocialSDK() puts the handler's platform on the
 * share board.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	protected abstract SHARE_MEDIA getPlatform();

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(getPlatform());
	}
}
