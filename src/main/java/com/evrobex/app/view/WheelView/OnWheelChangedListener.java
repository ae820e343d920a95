package com.evrobex.app.view.WheelView;

/**
 * 滚动监听器接口
 */
public interface OnWheelChangedListener {
	
	/**
	 * 滚动监听器回调方法
	 * @param wheel
	 * 		值改变后的轮视图
	 * @param oldValue
	 * 		旧值
	 * @param newValue
	 * 		新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
