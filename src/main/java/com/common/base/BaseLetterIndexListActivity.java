/*
 * Expandable list of groups with a side letter bar that jumps to a group. letters, groups and
 * childrenLists run in parallel, and the index of a letter in letters is used as the group
 * position. setData replaces all three lists and sends message 0 to the handler. onLetterTouched
 * shows the touched letter in an overlay and selects the matching group, hiding the overlay when
 * the letter is empty.
 */
package com.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.common.IndexedExpandableListView;
import com.common.LetterIndexView;
import com.common.interfaces.LetterTouchListener;
import com.common.util.CommonUtils;
import com.example.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @param <D> 组
 * @param <T> 子
 * @param <L> 外部数据组
 */
public abstract class BaseLetterIndexListActivity<D,T,L> extends BaseLoadActivity<L> implements ExpandableListView.OnChildClickListener, LetterTouchListener{
	
	protected List<String> letters = new ArrayList<String>();
	protected List<D> groups = new ArrayList<D>();
	protected List<List<T>> childrenLists = new ArrayList<List<T>>();
	
	protected ExpandableDataAdapter<D,T> adapter;
	
	protected IndexedExpandableListView expandableListView;
	protected LetterIndexView letterIndexView;
	private TextView currentLetterView;
	
	/**
	 * Built with this activity; setData sends it message 0 after replacing the lists.
	 */
	protected Handler handler = new BaseLetterIndexListActivityHandler(this);
	
	@Override
	protected void initData(Bundle bundle) {
	}

	protected void setData(List<String> letters, List<D> groups,List<List<T>> childrenLists) {
		// The lists are stored by reference; the view update is signalled by sending message 0
		// instead of being done here.
		this.letters = letters;
		this.groups = groups;
		this.childrenLists = childrenLists;
		handler.sendEmptyMessage(0);
		
	}

	protected abstract ExpandableDataAdapter<D,T> createAdapter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		initViews();
		// createAdapter runs after initViews, so overrides can already use expandableListView and
		// letterIndexView.
		adapter = createAdapter();
		letterIndexView.setOnTouchingLetterChangedListener(BaseLetterIndexListActivity.this);
		expandableListView.setOnChildClickListener(this);
		
	}
	

	private void initViews() {
		expandableListView = (IndexedExpandableListView)findViewById(R.id.mExpandableListView);
		letterIndexView = (LetterIndexView)findViewById(R.id.mLetterListView);
		currentLetterView = (TextView)findViewById(R.id.tv_current);
	}
	
	protected void setContentLayout() {
		setContentView(R.layout.base_letter_list);
	}
	
	@Override
	public void onLetterTouched(String letter) {
		if(!CommonUtils.isEmpty(letter)){
			currentLetterView.setVisibility(View.VISIBLE);
			currentLetterView.setText(letter);
			// A letter with no matching entry only shows the overlay; the list does not move.
			if(letters.contains(letter)){
	    		int position = letters.indexOf(letter);
	    		expandableListView.setSelectedGroup(position);
	    	} 
		}else{
			currentLetterView.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true marks every child click as handled; subclasses override this to act on
		// the click.
		return true;
	}
	
}
