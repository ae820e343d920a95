package com.common.view.refresh.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 刷新头部的文字：下拉、松开和刷新中的提示，以及最后更新时间
 */
public class LoadingLayoutProxy implements ILoadingLayout {
	private final TextView stateView;
	private final TextView lastUpdatedView;
	private CharSequence pullLabel = "下拉刷新";
	private CharSequence releaseLabel = "松开刷新";
	private CharSequence refreshingLabel = "正在加载...";

	LoadingLayoutProxy(TextView stateView, TextView lastUpdatedView) {
		this.stateView = stateView;
		this.lastUpdatedView = lastUpdatedView;
		stateView.setText(pullLabel);
		setLastUpdatedLabel(null);
	}

	/**
	 * 空时不显示更新时间这一行
	 */
	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedView.setText(label);
		lastUpdatedView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	void showPull() {
		stateView.setText(pullLabel);
	}

	void showRelease() {
		stateView.setText(releaseLabel);
	}

	void showRefreshing() {
		stateView.setText(refreshingLabel);
	}
}
