/*
 * After the tab strip's layout pass, copies the pager's current item into the strip's
 * currentPosition and passes it to scrollToChild with 0.
 */
package com.evrobex.app.view.coustom;

import android.view.ViewTreeObserver;

class TabStripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PagerSlidingTabStrip tabStrip;

    TabStripLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        tabStrip = pagerSlidingTabStrip;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout()
    {
        // Unregistering here makes this run only once.
        tabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        tabStrip.currentPosition = tabStrip.pager.getCurrentItem();
        tabStrip.scrollToChild(tabStrip.currentPosition, 0);
    }
}
