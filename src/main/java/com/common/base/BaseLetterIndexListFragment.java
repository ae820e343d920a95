package com.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * BaseLetterIndexListActivity的Fragment版
 * @param <D> 组
 * @param <T> 子
 * @param <L> 外部数据组
 */
public abstract class BaseLetterIndexListFragment<D,T,L> extends BaseLoadFragment<L> implements ExpandableListView.OnChildClickListener, LetterTouchListener{

	protected List<String> letters = new ArrayList<String>();
	protected List<D> groups = new ArrayList<D>();
	protected List<List<T>> childrenLists = new ArrayList<List<T>>();

	protected ExpandableDataAdapter<D,T> adapter;

	protected IndexedExpandableListView expandableListView;
	protected LetterIndexView letterIndexView;
	private TextView currentLetterView;

	protected Handler handler = new BaseLetterIndexListFragmentHandler(this);

	/**
	 * letters和groups一一对应
	 */
	protected void setData(List<String> letters, List<D> groups,List<List<T>> childrenLists) {
		this.letters = letters;
		this.groups = groups;
		this.childrenLists = childrenLists;
		handler.sendEmptyMessage(0);
	}

	protected abstract ExpandableDataAdapter<D,T> createAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_letter_list, container, false);
		expandableListView = (IndexedExpandableListView)view.findViewById(R.id.mExpandableListView);
		letterIndexView = (LetterIndexView)view.findViewById(R.id.mLetterListView);
		currentLetterView = (TextView)view.findViewById(R.id.tv_current);
		adapter = createAdapter();
		letterIndexView.setOnTouchingLetterChangedListener(this);
		expandableListView.setOnChildClickListener(this);
		return view;
	}

	@Override
	public void onLetterTouched(String letter) {
		if(!CommonUtils.isEmpty(letter)){
			currentLetterView.setVisibility(View.VISIBLE);
			currentLetterView.setText(letter);
			if(letters.contains(letter)){
				expandableListView.setSelectedGroup(letters.indexOf(letter));
			}
		}else{
			currentLetterView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return true;
	}
}
