package com.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 超出ScrollView滑动范围后回弹功能
 */
public class OverScrollScrollView extends ScrollView {
	
	private Context context;
    private int maxOverScrollPx;
    private static final int MAX_OVERSCROLL_DP = 200;

	public OverScrollScrollView(Context context) {
		super(context);
		this.context = context;
		updateOverScrollDistance();
	}

	public OverScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		updateOverScrollDistance();
	}

	public OverScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		updateOverScrollDistance();
	}

	private void updateOverScrollDistance(){
        // Density-scaled once, at construction. Example: density 2.5 gives 500 px.
        maxOverScrollPx = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
    }
	
	@Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The framework's maxOverScrollY is replaced by the fixed limit; horizontal overscroll is
        // left unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollPx, isTouchEvent);
    }

}
