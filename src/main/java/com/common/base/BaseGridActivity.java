/*
 * Grid form of the paged list activity: it uses the shared list layout, finds the
 * PullToRefreshGridView with id list, and attaches the base class as item listener and the adapter
 * to the grid.
 */
package com.common.base;

import android.widget.GridView;

import com.common.view.refresh.PullToRefreshGridView;
import com.example.library.R;

/**
 * @param <D>数据列表的数据
 * @param <L>外部获取数据的数据类型
 */
public abstract class BaseGridActivity<D, L> extends BaseAdapterViewActivity<D, L, GridView>{
	@Override
	protected void initView() {
		pullToRefreshView = (PullToRefreshGridView)findViewById(R.id.list);
		listView = pullToRefreshView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	@Override
	protected void bindAdapter() {
		listView.setAdapter(adapter);
	}

	/**
	 * 建立pullto布局
	 * */
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.lib_list_content_simple);
	}
}
