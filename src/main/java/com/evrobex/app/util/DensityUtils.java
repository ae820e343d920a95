package com.evrobex.app.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtils {

	/**
	 * dp 转为 px，四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}
}
