package com.common.view.adapter.swap;

/**
 * 列表项交换
 */
public class SwapHelper {

	/**
	 * 由adapter实现，交换两个位置的数据
	 */
	public interface ItemAdapterCallback {
		void swap(int firstPosition, int secondPosition);
	}
}
