/*
 * List view measured like NonScrollGridView: its height spec is replaced by a huge AT_MOST limit,
 * so it grows to fit every row.
 */
package com.evrobex.app.view.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*
 * 显示不全ListView
 */
public class NonScrollListView extends ListView {

	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
