package com.common.view.refresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：可刷新的view在顶部时向下拉出刷新头部，拉过头部的高度后松开即通知刷新，
 * 刷新结束后由onRefreshComplete收起头部
 * @param <T> 可刷新的view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** 从顶部下拉 */
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final T refreshableView;
	/** 头部的内容，拉出的高度就是它的高度 */
	private final LinearLayout headerContent;
	private final LoadingLayoutProxy loadingLayoutProxy;
	/** 刷新时头部的高度，也是松开即刷新要拉过的距离 */
	private final int refreshHeight;
	private final int touchSlop;
	private OnRefreshListener<T> onRefreshListener;
	private Mode mode = Mode.PULL_FROM_START;
	private float lastY;
	private float pullDistance;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TextView stateView = new TextView(context);
		TextView lastUpdatedView = new TextView(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.addView(stateView);
		headerContent.addView(lastUpdatedView);
		loadingLayoutProxy = new LoadingLayoutProxy(stateView, lastUpdatedView);
		// 外层随内容的高度变化，内容高度为0时头部不占位置
		LinearLayout header = new LinearLayout(context);
		header.addView(headerContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addHeader(header);
	}

	/**
	 * 建立可刷新的view
	 */
	protected abstract T createRefreshableView(Context context);

	/**
	 * 可刷新的view是否在顶部，可以开始下拉
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * 放置刷新头部，默认在可刷新的view上方
	 */
	protected void addHeader(View header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * 进入刷新状态，刷新结束前不能再下拉
	 */
	public void prepareRefresh() {
		refreshing = true;
		loadingLayoutProxy.showRefreshing();
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		setHeaderHeight(0);
		loadingLayoutProxy.showPull();
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == Mode.PULL_FROM_START && !refreshing && event.getY() - lastY > touchSlop && isReadyForPull()) {
				lastY = event.getY();
				pullDistance = 0;
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拉动距离的一半作为头部高度
			pullDistance = Math.max(0, pullDistance + event.getY() - lastY);
			lastY = event.getY();
			setHeaderHeight((int) (pullDistance / 2));
			if (pullDistance / 2 >= refreshHeight) {
				loadingLayoutProxy.showRelease();
			} else {
				loadingLayoutProxy.showPull();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (pullDistance / 2 >= refreshHeight) {
				setHeaderHeight(refreshHeight);
				prepareRefresh();
				if (onRefreshListener != null) {
					onRefreshListener.onPullDownToRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}
}
