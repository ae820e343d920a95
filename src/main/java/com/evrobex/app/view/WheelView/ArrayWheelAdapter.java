package com.evrobex.app.view.WheelView;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
	/** The default items length */
	public static final int UNSET_LENGTH = -1;
	
	// items
	private T items[];
	// length
	private int maxLength;

	/**
	 * Constructor
	 * @param items the items
	 * @param maxLength the max items length
	 */
	public ArrayWheelAdapter(T items[], int maxLength) {
		this.items = items;
		this.maxLength = maxLength;
	}

	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(T items[]) {
		// UNSET_LENGTH makes WheelView scan the visible items for the longest text instead.
		this(items, UNSET_LENGTH);
	}

	
	
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			// toString is called on each item, so items must not be null. Out of range gives null,
			// drawn as a blank line.
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaxIndex() {
		// Character count of the widest item, not an index; WheelView uses a positive value as the
		// item width.
		return maxLength;
	}

}
