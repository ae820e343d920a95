package com.common.view.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表的下拉刷新，滑到最后一项并停下时通知OnLastItemVisibleListener，底部显示自动加载的提示。
 * 列表的OnScrollListener换成别的时，要把滑动事件转给onScroll和onScrollStateChanged
 * @param <T> 列表
 */
public abstract class PullToRefreshView<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {
	private final TextView footerLabel;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerLabel = new TextView(context);
		footerLabel.setText("正在加载更多...");
		footerLabel.setGravity(Gravity.CENTER);
		footerLabel.setVisibility(View.GONE);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footer.addView(footerLabel);
		addFooter(footer);
		getRefreshableView().setOnScrollListener(this);
	}

	/**
	 * 放置自动加载的底部，默认在列表下方
	 */
	protected void addFooter(View footer) {
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	/**
	 * 显示或隐藏底部的自动加载提示
	 */
	public void setAutoLoadingVisable(boolean visible) {
		footerLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected boolean isReadyForPull() {
		T view = getRefreshableView();
		return view.getFirstVisiblePosition() == 0
				&& (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一项(或底部)露出
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
	}
}
