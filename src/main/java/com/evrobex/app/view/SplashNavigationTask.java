package com.evrobex.app.view;

import android.content.Intent;

import com.evrobex.app.util.Logger;
import com.evrobex.app.util.LoginUtils;
import com.evrobex.app.util.PrefsConfig;

/**
 * 闪屏停留后跳转：首次启动进入引导页；已登录或已激活的游客进入主页；
 * 未激活且还没看过推荐事项的进入推荐事项添加页；其余进入登录页。
 */
class SplashNavigationTask implements Runnable {

	private static final long SPLASH_DELAY = 2000;

	final SplashActivity activity;

	SplashNavigationTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SPLASH_DELAY);
		} catch (InterruptedException e) {
			Logger.error(SplashActivity.TAG, e.toString());
		}
		Class<?> next;
		if (PrefsConfig.getBooleanOrDefault("IS_GUIDE", true)) {
			next = Guide_Activity.class;
		} else if (LoginUtils.isLoggedIn() || PrefsConfig.getBoolean2("IS_ACTIVE")) {
			next = TimelineActivity.class;
		} else if (PrefsConfig.getBooleanOrDefault("Intent_ShowRemindAdd", true)) {
			next = Remind_Tuijian_Add_Activity.class;
		} else {
			next = LoginActivity.class;
		}
		activity.intent = new Intent(activity, next);
		// 推荐事项页：未登录时先激活游客身份
		activity.intent.putExtra("Intent_Is_Login", LoginUtils.isLoggedIn());
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
