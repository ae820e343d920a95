/*
 * Binds the fragment's letter-indexed expandable list when a message arrives on this Handler's
 * thread. It sets the adapter, gives it the groups and child lists, loads the index letters, and
 * then expands each group so that no section starts collapsed.
 */
package com.common.base;

import android.os.Handler;
import android.os.Message;

/** 
 * @Description: 数据加载完成后绑定带字母索引的列表并展开全部分组
 */
class BaseLetterIndexListFragmentHandler extends Handler{
	
	final BaseLetterIndexListFragment fragment;
	
	BaseLetterIndexListFragmentHandler(BaseLetterIndexListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		fragment.expandableListView.setAdapter(fragment.adapter);
		fragment.adapter.setData(fragment.groups, fragment.childrenLists);
		fragment.letterIndexView.setLetter(fragment.letters);
		for(int i=0; i < fragment.groups.size(); i++){  
            fragment.expandableListView.expandGroup(i);  
        }  
	}
}
