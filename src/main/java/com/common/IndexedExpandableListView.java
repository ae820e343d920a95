package com.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 配合LetterIndexView使用的分组列表
 */
public class IndexedExpandableListView extends ExpandableListView {

	public IndexedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
