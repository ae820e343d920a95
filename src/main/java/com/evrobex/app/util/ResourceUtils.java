package com.evrobex.app.util;

import com.evrobex.app.AppContext;

/**
 * 不持有 Context 时读取资源
 */
public class ResourceUtils {

	public static String getString(int resId) {
		return AppContext.getInstance().getString(resId);
	}
}
