package com.common.view.adapter.helper.impl;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.common.view.adapter.helper.PagingHelper;

/**
 * 包装数据adapter，记录它所在的列表和延时
 */
public class AdapterWrapper implements PagingHelper {
	protected final BaseAdapter adapter;
	protected AbsListView listView;
	protected long delayMillis;

	public AdapterWrapper(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setListView(AbsListView listView) {
		this.listView = listView;
	}

	@Override
	public void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
	}
}
