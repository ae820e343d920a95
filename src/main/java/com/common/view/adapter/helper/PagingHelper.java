package com.common.view.adapter.helper;

import android.widget.AbsListView;

/**
 * 列表adapter的辅助，记录所在的列表和刷新的延时
 */
public interface PagingHelper {
	void setListView(AbsListView listView);

	void setDelayMillis(long delayMillis);
}
