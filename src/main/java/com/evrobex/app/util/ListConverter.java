package com.evrobex.app.util;

import java.util.List;

/**
 * List 转数组（滚轮控件的 adapter 需要数组）
 */
public class ListConverter {

	public String[] toStringArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}
}
