package com.common.base;

import android.widget.ListView;

import com.common.view.refresh.PullToRefreshListView;
import com.example.library.R;

/**
 * 子类在setContentLayout中给出布局，布局中要有list(PullToRefreshListView)、ll_no_data和ll_loading
 * @param <D>数据列表的数据
 * @param <L>外部获取数据的数据类型
 */
public abstract class BaseListActivity<D, L> extends BaseAdapterViewActivity<D, L, ListView> {

	@Override
	protected void initView() {
		pullToRefreshView = (PullToRefreshListView)findViewById(R.id.list);
		listView = pullToRefreshView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void bindAdapter() {
		listView.setAdapter(adapter);
	}
}
