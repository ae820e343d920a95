package com.evrobex.app.util;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 布局辅助
 */
public class ViewUtils {

	/**
	 * 先测量一次，使布局前 getMeasuredWidth/Height 已有值
	 */
	public static void adjustLayout(RelativeLayout layout) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layout.measure(spec, spec);
	}
}
