/*
 * Removes a contact from HomeGridAdapter's list when its red marker is tapped in delete mode,
 * refreshes the grid and rewrites the "total_list_contacts" JSON in preferences. Removing the only
 * remaining contact also ends delete mode.
 */
package com.evrobex.app.view.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;

class HomeGridDeleteListener implements View.OnClickListener {

    final HomeGridAdapter adapter;
    private final int position;

    HomeGridDeleteListener(HomeGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.showDelete) {
            // True only when the list holds exactly one entry and this listener was bound to index
            // 0; clearing the flag before notifyDataSetChanged hides the markers on redraw.
            if (position == adapter.contacts.size() - 1 && adapter.contacts.size() == 1) {
                adapter.showDelete = false;
            }
            int pos = (Integer) v.getTag();
            adapter.contacts.remove(pos);
            adapter.notifyDataSetChanged();
            SharedPreferences.Editor edit = adapter.preferences.edit();
            String totalContacts = JSON.toJSONString(adapter.contacts);
            edit.putString("total_list_contacts", totalContacts);
            edit.commit();
        }
    }

}
