package com.evrobex.app.util;

import com.evrobex.app.AppContext;

/**
 * 用户身份确定后（登录或游客激活），开始本地提醒的定时检查
 */
public class CalendarUtils {

	public static void startSync() {
		AppInitializer.init(AppContext.getInstance());
	}
}
