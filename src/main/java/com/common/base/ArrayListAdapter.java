/*
 * Abstract ArrayAdapter that keeps its rows in its own list instead of the parent's storage.
 * getCount and getItem read from that list, and subclasses only supply getView. setItems swaps the
 * list and refreshes any attached views, and setList and getList pass straight through to setItems
 * and getItems.
 */
package com.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: ArrayListAdapter
 * @Description: 基本适配器
 */
public abstract class ArrayListAdapter<D> extends ArrayAdapter<D> {

	public Context context;
	protected LayoutInflater inflater;
	private List<D> items = new ArrayList<D>();

	public ArrayListAdapter(Context context) {
		// The layout resource passed here is never used to build rows, because getView is abstract
		// and each subclass inflates its own.
		super(context, android.R.layout.simple_list_item_2);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public D getItem(int arg0) {
		return items.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void setItems(List<D> list)
	{
		// The caller's list is stored by reference, so later changes to it appear after the next
		// notifyDataSetChanged.
		items = list;
		notifyDataSetChanged();
	}
	public List<D> getItems()
	{
		return items;
	}

	/** 同setItems */
	public void setList(List<D> list)
	{
		setItems(list);
	}
	/** 同getItems */
	public List<D> getList()
	{
		return getItems();
	}
}
