/*
 * Grid form of the paged list fragment. onCreateView inflates the shared list layout and runs the
 * base initViews on it, while initView finds the PullToRefreshGridView, registers the item
 * listeners and shows any stored lastUpdateTime in the pull header.
 */
package com.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.common.util.CommonUtils;
import com.common.view.refresh.PullToRefreshGridView;
import com.example.library.R;

/**
 * @param <D>数据列表的数据
 * @param <L>外部获取数据的数据类型
 */
public abstract class BaseGridFragment<D, L> extends BaseAdapterViewFragment<D, L, GridView> {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.lib_list_content_simple, container, false);
		// Runs on every view creation; the base class decides there whether to load the first page
		// or rebind the data it already holds.
		initViews(fragmentView);
		return fragmentView;
	}
	
	@Override
	protected void initView(View view) {
		pullToRefreshView = (PullToRefreshGridView)view.findViewById(R.id.list);
		listView = pullToRefreshView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		//设置上次更新时间
		pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(CommonUtils.isEmpty(lastUpdateTime)?"":getString(R.string.xlistview_header_last_time)+CommonUtils.formatTime(lastUpdateTime));
		
	}
	@Override
	protected void bindAdapter() {
		listView.setAdapter(adapter);
	}
}
