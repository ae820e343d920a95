/*
 * Grid view that drops the parent's height limit so it grows to fit its content instead of
 * scrolling inside itself.
 */
package com.evrobex.app.view.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 类名：NonScrollGridView.java 功能：显示不全的GRIDVIEW
 */

public class NonScrollGridView extends GridView {

	public NonScrollGridView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NonScrollGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 still fits in a MeasureSpec's size bits, and AT_MOST lets the grid take
		// only the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
