/*
 * Turns side-bar letter touches into list scrolling. It builds the activity's adapter on first
 * use, with the fourth flag following isFromWo as in SyncRegisteredTask. It then jumps to the
 * first row for the touched letter.
 */
package com.evrobex.app.view;

import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.address.SideBar;

class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    final Remind_SelectContact_Quick_Activity activity;

    SideBarLetterListener(Remind_SelectContact_Quick_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        if (activity.adapter == null) {
            if (activity.isFromWo) {
                activity.adapter = new RecentContactsAdapter(activity, activity.contacts, activity.recentList, true, true, true, false);
            } else {
                activity.adapter = new RecentContactsAdapter(activity, activity.contacts, activity.recentList, true, true, false, false);
            }
        }

        // Only the first character of s is used, so s must be non-empty or charAt throws.
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // A missing section (-1), row 0 and the row at recentList.size()+1 are never selected.
        if (position != -1 && position != 0 && position != activity.recentList.size() + 1) {
            activity.listView.setSelection(position);
        }
    }
}
