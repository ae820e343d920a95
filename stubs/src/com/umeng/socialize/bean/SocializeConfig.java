/*
 * Stand-in for the Umeng social share SDK's SocializeConfig. It is NOT the Umeng SDK; it keeps the
 * platforms that the app's handlers add, the removed ones and their order, which make the share
 * board. There is no sign-in, so the follow settings have no effect. Only the members that the app
 * calls are here.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {

	private static final SocializeConfig config = new SocializeConfig();

	private final Set<SHARE_MEDIA> added = new LinkedHashSet<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> removed = new LinkedHashSet<SHARE_MEDIA>();
	private final List<SHARE_MEDIA> order = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void addPlatform(SHARE_MEDIA platform) {
		added.add(platform);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handler.addToSocialSDK();
	}

	public void setFollow(SHARE_MEDIA platform, String... uids) {
	}

	public void setOauthDialogFollowListener(MulStatusListener listener) {
	}

	public synchronized void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}

	public synchronized void setPlatformOrder(SHARE_MEDIA... platforms) {
		order.clear();
		order.addAll(Arrays.asList(platforms));
	}

	/** 分享面板上的平台：已添加、未移除，按设定的顺序，其余在后 */
	public synchronized List<SHARE_MEDIA> getPlatforms() {
		Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>(order);
		platforms.retainAll(added);
		platforms.addAll(added);
		platforms.removeAll(removed);
		return new ArrayList<SHARE_MEDIA>(platforms);
	}
}
