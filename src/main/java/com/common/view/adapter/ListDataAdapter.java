/*
 * ArrayListAdapter subclass that holds its items in its own protected list and overrides every
 * read and write so that all access goes there. Each mutator changes the list and then calls
 * notifyDataSetChanged, which also refreshes an optional second BaseAdapter set with
 * setBaseAdapter. swap exchanges two positions for ItemAdapterCallback callers.
 */
package com.common.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.common.base.ArrayListAdapter;
import com.common.view.adapter.swap.SwapHelper.ItemAdapterCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * base class for an {@link ArrayList}-backed {@link BaseAdapter}.
 */
public abstract class ListDataAdapter<T> extends ArrayListAdapter<T>
		implements ItemAdapterCallback {

	/**
	 * Hides the parent's private list; the parent's setList and getList call the overridden
	 * setItems and getItems, so they also reach this list.
	 */
	protected List<T> items = new ArrayList<T>();

	private BaseAdapter baseAdapter;

	/**
	 * create a new {@link ListDataAdapter}.
	 *
	 * @param context the current context.
	 */
	public ListDataAdapter(Context context) {
		this(context, null);
	}

	/**
	 * create a new {@link ListDataAdapter}.
	 *
	 * @param context the current context.
	 * @param items   an initial items in list.
	 */
	public ListDataAdapter(Context context, List<T> items) {
		super(context);
		if (items != null) {
			// Initial items are copied into the fresh list, whereas setItems stores the given list
			// by reference.
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void add(T object) {
		items.add(object);
		notifyDataSetChanged();
	}

	public void insert(int position, T object) {
		items.add(position, object);
		notifyDataSetChanged();
	}

	@Override
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public List<T> getItems() {
		return items;
	}

	@Override
	public void addAll(Collection<? extends T> collection) {
		items.addAll(collection);
		notifyDataSetChanged();
	}

	@Override
	public void addAll(T... items) {
		Collections.addAll(this.items, items);
		notifyDataSetChanged();
	}

	public void insertAll(int index, Collection<? extends T> collection) {
		items.addAll(index, collection);
		notifyDataSetChanged();
	}

	public void insertAll(int index, T... items) {
		// Each element goes one index further along, keeping the given order: index 2 with (a, b)
		// puts a at 2 and b at 3.
		for (int i = index; i < items.length + index; i++) {
			this.items.add(i, items[i - index]);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setItem(int position, T object) {
		items.set(position, object);
		notifyDataSetChanged();
	}

	@Override
	public void remove(T object) {
		items.remove(object);
		notifyDataSetChanged();
	}

	public void removeAt(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public void removeIndices(Collection<Integer> indices) {
		ArrayList<Integer> reverseSortedList = new ArrayList<Integer>(
				indices);
		// Removing from the highest index down keeps lower indices valid. For {1, 3}, removing 3
		// and then 1 hits the intended items, whereas removing 1 first would shift the old 3 to
		// position 2.
		Collections.sort(reverseSortedList);
		Collections.reverse(reverseSortedList);

		for (int index : reverseSortedList) {
			// index is an unboxed int, so this calls List.remove(int) and removes by position, not
			// by value.
			items.remove(index);
		}
		notifyDataSetChanged();
	}

	public void removeItems(Collection<T> items) {
		this.items.removeAll(items);
		notifyDataSetChanged();
	}

	public void retainItems(Collection<T> items) {
		this.items.retainAll(items);
		notifyDataSetChanged();
	}

	public int indexOf(T item) {
		return items.indexOf(item);
	}

	@Override
	public void swap(int firstPosition, int secondPosition) {
		T itemN = getItem(firstPosition);
		// Each setItem notifies on its own, so one swap triggers two refreshes.
		setItem(firstPosition, getItem(secondPosition));
		setItem(secondPosition, itemN);
	}

	public void setBaseAdapter(BaseAdapter adapter) {
		baseAdapter = adapter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Keeps a second adapter that is shown over the same data in step with this one.
		if (baseAdapter != null) {
			baseAdapter.notifyDataSetChanged();
		}
	}
}
