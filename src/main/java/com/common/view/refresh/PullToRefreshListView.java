package com.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.common.view.refresh.base.PullToRefreshView;

/**
 * 下拉刷新的ListView，刷新头部是列表的第0项，自动加载的底部是列表的最后一项
 */
public class PullToRefreshListView extends PullToRefreshView<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected void addHeader(View header) {
		getRefreshableView().addHeaderView(header, null, false);
	}

	@Override
	protected void addFooter(View footer) {
		getRefreshableView().addFooterView(footer, null, false);
	}
}
