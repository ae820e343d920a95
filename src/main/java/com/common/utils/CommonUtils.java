package com.common.utils;

/**
 * @ClassName: CommonUtils
 * @Description: 与com.common.util.CommonUtils相同，另加显示文字的处理
 */
public class CommonUtils extends com.common.util.CommonUtils {

	/**
	 * null显示为空串
	 */
	public static String toDisplayText(String text) {
		return text == null ? "" : text;
	}
}
