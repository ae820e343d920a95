/*
 * Advances a WheelView's scroll animation one step per message. It moves the wheel by the change
 * in the scroller's Y since the previous step and re-posts the same message until the scroller
 * finishes.
 */
package com.evrobex.app.view.WheelView;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{
    final WheelView wheelView;

    ScrollHandler(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        int delta = wheelView.lastScrollOffset - currY;
        wheelView.lastScrollOffset = currY;
        if (delta != 0)
        {
            wheelView.doScroll(delta);
        }
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1)
        {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        // A message with what 0, as posted after a fling, ends with justifyScroll. Any other what
        // ends with finishScrolling.
        if (!wheelView.scroller.isFinished())
        {
            wheelView.animationHandler.sendEmptyMessage(msg.what);
        }
        else if (msg.what == 0)
        {
            wheelView.justifyScroll();
        }
        else
        {
            wheelView.finishScrolling();
        }
    }
}
