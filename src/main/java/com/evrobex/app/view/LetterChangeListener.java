package com.evrobex.app.view;

import com.evrobex.app.view.adapter.RecentContactsAdapter;
import com.evrobex.app.view.coustom.address.SideBar;

/**
 * 把列表滚动到侧边栏所触字母的第一行
 */
class LetterChangeListener implements SideBar.OnTouchingLetterChangedListener {
    final Remind_SelectContact_Activity_new activity;

    LetterChangeListener(Remind_SelectContact_Activity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (activity.adapter == null) {
            activity.adapter = new RecentContactsAdapter(activity, activity.contacts,
                    activity.recentContacts, true, false, false, activity.isSms);
        }
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1 && position != 0 && position != activity.recentContacts.size() + 1) {
            activity.listView.setSelection(position);
        }
    }
}
