package com.common.base;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的adapter，子类给出组和子项的view
 * @param <D> 组
 * @param <T> 子
 */
public abstract class ExpandableDataAdapter<D, T> extends BaseExpandableListAdapter {
	protected List<D> groups = new ArrayList<D>();
	protected List<List<T>> childrenLists = new ArrayList<List<T>>();

	/**
	 * childrenLists.get(i)是第i组的子项
	 */
	public void setData(List<D> groups, List<List<T>> childrenLists) {
		this.groups = groups;
		this.childrenLists = childrenLists;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenLists.get(groupPosition).size();
	}

	@Override
	public D getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public T getChild(int groupPosition, int childPosition) {
		return childrenLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
