/*
 * Turns touch gestures into WheelView scrolling. A drag scrolls the wheel directly; a fling starts
 * the shared scroller and hands the animation to the handler; a touch-down stops an animation in
 * progress.
 */
package com.evrobex.app.view.WheelView;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Wheel scrolling gestures listener
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final WheelView wheelView;

    WheelGestureListener(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        if (wheelView.scrolling)
        {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        wheelView.startScrolling();
        wheelView.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Absolute pixel position: item 3 with height 40 and scrollOffset 10 gives 130, the same
        // baseline that ScrollHandler subtracts from.
        wheelView.lastScrollOffset = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollOffset;
        // Cyclic wheels get the Integer maximum in both directions; otherwise the fling is clamped
        // to the full list height.
        int maxY = (wheelView.cyclic ? 0x7FFFFFFF : wheelView.adapter.getItemsCount() * wheelView.getItemHeight());
        int minY = (wheelView.cyclic ? -maxY : 0);
        wheelView.scroller.fling(0, wheelView.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheelView.setNextMessage(0);
        return true;
    }
}
