/*
 * Supplies wheel items as consecutive integers from minValue to maxValue inclusive, optionally
 * formatted with a String.format pattern, and reports how many characters the widest value needs.
 */
package com.evrobex.app.view.WheelView;

/**
 * 数字适配器
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	/** 默认最大值 */
	public static final int DEFAULT_MAX_VALUE = 9;
	
	/** 默认最小值 */
	private static final int DEFAULT_MIN_VALUE = 0;
	
	// 值
	private int minValue;
	private int maxValue;
	
	// 格式
	private String format;

	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// Index maps to minValue + index; e.g. format "%02d" with minValue 0 turns index 7
			// into "07".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaxIndex() {
		// The width is the digit count of the larger absolute bound, plus one for a minus sign
		// when minValue is negative; e.g. -5..12 gives 2 + 1 = 3.
		int max = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		return minValue < 0 ? max + 1 : max;
	}
}
