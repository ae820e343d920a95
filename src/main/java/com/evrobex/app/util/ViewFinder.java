package com.evrobex.app.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的 ViewHolder：子 View 按 id 缓存在行 View 的 tag 里，复用的行不再 findViewById
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
