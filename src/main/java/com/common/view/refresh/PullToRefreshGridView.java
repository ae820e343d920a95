package com.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.common.view.refresh.base.PullToRefreshView;

/**
 * 下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshView<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
