/*
 * Binds the activity's letter-indexed expandable list when a message arrives on this Handler's
 * thread. It sets the adapter, gives it the groups and child lists, loads the index letters, and
 * then expands each group so that no section starts collapsed.
 */
package com.common.base;

import android.os.Handler;
import android.os.Message;

/** 
 * @Description: 数据加载完成后绑定带字母索引的列表并展开全部分组
 */
class BaseLetterIndexListActivityHandler extends Handler{
	
	final BaseLetterIndexListActivity activity;
	
	BaseLetterIndexListActivityHandler(BaseLetterIndexListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.expandableListView.setAdapter(activity.adapter);
		activity.adapter.setData(activity.groups, activity.childrenLists);
		activity.letterIndexView.setLetter(activity.letters);
		for(int i=0; i < activity.groups.size(); i++){  
            activity.expandableListView.expandGroup(i);  
        }  
	}
}
