/*
 * List view that turns touch gestures into row actions for a ViewItemListener. A tap reports
 * onItemClick, a horizontal swipe left reports onItemLongClick and a swipe right reports
 * onItemSelected. A long pull down at the top of the list reports onItemFocusChanged on release. A
 * header inflated from lv_head_home is hidden by negative top padding, and its measured height
 * sets how far the pull must go. displayMode holds the gesture chosen so far within one touch,
 * actionFired lets each touch fire at most one swipe or pull, and onScroll keeps firstVisibleItem
 * current.
 */
package com.evrobex.app.view.coustom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evrobex.app.R;
import com.evrobex.app.listener.ViewItemListener;

public class SlidingAroundListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "RefreshListView";
    private View headerView;
    /**
     * Minimum vertical travel in pixels before a move counts as a vertical drag.
     */
    private int verticalThresholdValue = 20;
    private int firstVisibleItem;
    private View pressedView;

    public static enum DisplayMode {
        Pull_Down_Create, Left, Right, Click, None
    }

    private DisplayMode displayMode = DisplayMode.Click;
    private int headerHeight;// 要头条的高度
    private int downY;// 按下时候的Y轴坐标
    private int downX;
    private int horizontalThreshold = 20;
    private boolean actionFired;

    public SlidingAroundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
        // The list is its own scroll listener; installing another one with setOnScrollListener
        // would stop firstVisibleItem from updating.
        setOnScrollListener(this);
    }

    private void initHeader() {
        // 隐藏头条 view.setPadding(0,-view.getHeight,0,0)；
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.lv_head_home, null);
        // 需要手动测量 宽高
        // MeasureSpec 封装是对上一层 view 对当前子控件大小的要求
        measureView(headerView);
        // The header is measured by hand because it has not been laid out yet, so its height would
        // still read 0.
        headerHeight = headerView.getMeasuredHeight();
        Log.i(TAG, "头布局的高度: " + headerHeight);
        // Negative top padding equal to the header's height hides the header above the first row.
        headerView.setPadding(0, -headerHeight, 0, 0);
        addHeaderView(headerView);
    }

    private int pressedPosition;

    /**
     * Measures a view that is not yet attached. Width is unconstrained through a zero parent spec.
     * Height is exact when the params give a positive size and is otherwise unspecified, so the
     * view reports its natural height.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 通过父节点的支持，计算出一个建议子控件使用的 MeasureSpec 值，对于 布局文件里写的 普通大小的控件
        // 这个值是固定的 MeasureSpec.EXACTLY 表示精确值
        int childSpecWidth = ViewGroup.getChildMeasureSpec(0, 0,
                params.width);
        int childSpecHeight;
        if (params.height > 0) {
            childSpecHeight = MeasureSpec.makeMeasureSpec(
                    params.height, MeasureSpec.EXACTLY);
        } else {
            childSpecHeight = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        view.measure(childSpecWidth, childSpecHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                displayMode = DisplayMode.Click;
                actionFired = false;
                // Positions count the header as 0. Off any row the position is INVALID_POSITION
                // and getChildAt returns null, so the listener can receive a null view.
                pressedPosition = pointToPosition((int) ev.getX(),
                        (int) ev.getY());
                pressedView = getChildAt(pressedPosition
                        - getFirstVisiblePosition());
                if (listener != null)
                    listener.onItemRecycled(pressedView, pressedPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentDownY = (int) ev.getY();
                int currentDownX = (int) ev.getX();
                int diffY = (currentDownY - downY);
                int diffX = (currentDownX - downX);
                Log.i(
                        TAG,
                        "move diffY:" + diffY + "  diffX:"
                                + diffX);
                // Half the drag distance is added to the hidden offset, and this value is only
                // compared here, not applied to the header. Example with headerHeight 100: diffY
                // 650 gives 225, which is above 200, so the pull is marked Pull_Down_Create; diffY
                // 300 gives 50 and marks None.
                int currentStartPaddingTop = -headerHeight + diffY / 2;
                // Applies only when the header position is first and the finger has moved down past
                // the vertical threshold.
                if (firstVisibleItem == 0 && diffY >= verticalThresholdValue
                        && currentStartPaddingTop > -headerHeight) {
                    if (currentStartPaddingTop > headerHeight * 2
                            && !actionFired) {
                        displayMode = DisplayMode.Pull_Down_Create;
                        actionFired = true;
                        Log.i(TAG, "create");
                    } else if (Math.abs(diffY) >= verticalThresholdValue
                            && !actionFired) {
                        displayMode = DisplayMode.None;
                        Log.i(TAG, "paddingtop none");
                    }
                } else if (Math.abs(diffY) >= verticalThresholdValue) {
                    displayMode = DisplayMode.None;
                    Log.i(TAG, "none");
                } else if (Math.abs(diffX) >= horizontalThreshold
                        && diffX < 0 && !actionFired) {
                    displayMode = DisplayMode.Left;
                    if (listener != null)
                        listener.onItemLongClick(pressedView, pressedPosition);
                    actionFired = true;
                    Log.i(TAG, "left");
                    return true;
                } else if (Math.abs(diffX) >= horizontalThreshold
                        && diffX > 0 && !actionFired) {
                    displayMode = DisplayMode.Right;
                    if (listener != null)
                        listener.onItemSelected(pressedView, pressedPosition);
                    actionFired = true;
                    Log.i(TAG, "right");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Vertical travel of the whole gesture, used to recheck the pull distance at
                // release.
                int finalDownY = (int) (ev.getY() - downY);
                downX = 0;
                downY = -1;
                Log.i(TAG, "start up:" + displayMode.name() + " headerheight:"
                        + headerHeight);
                if (displayMode == DisplayMode.Click) {
                    Log.i(TAG, "up click");
                    if (listener != null) {
                        listener.onItemClick(pressedView, pressedPosition);
                    }
                    return true;
                } else if (displayMode == DisplayMode.Pull_Down_Create) {
                    int currenpaddingTop = -headerHeight + finalDownY / 2;
                    Log.i(TAG, "up create current paddinttop:" + currenpaddingTop
                            + "  height*2:" + headerHeight * 2);
                    // The pull must still exceed twice the header height at release and the list
                    // must still be at its top; otherwise only the setSelection below runs.
                    if (currenpaddingTop > headerHeight * 2 && firstVisibleItem <= 0) {
                        Log.i(
                                TAG,
                                "up create literenpaddingtop:"
                                        + currenpaddingTop + "  headerheight:"
                                        + headerHeight);
                        if (listener != null) {
                            listener.onItemFocusChanged(pressedView, pressedPosition);
                        }
                    }
                    // Selecting position 1, the first row after the header, puts that row at the
                    // top and leaves the header out of view.
                    setSelection(1);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    private ViewItemListener listener;

    public void setOnSlidingAroundListener(ViewItemListener listener) {
        this.listener = listener;
    }
}
