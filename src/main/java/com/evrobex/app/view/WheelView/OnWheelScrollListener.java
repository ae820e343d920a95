package com.evrobex.app.view.WheelView;

/**
 * 轮视图的滚动监听器接口
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完成
	 */
	void onScrollingFinished(WheelView wheel);
}
