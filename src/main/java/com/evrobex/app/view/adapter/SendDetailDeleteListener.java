/*
 * Removes a recipient from SendDetailAdapter when its red marker is tapped in delete mode, redraws
 * the grid and rewrites the "total_list_contacts" JSON. The index comes from the view's tag.
 */
package com.evrobex.app.view.adapter;

import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;

class SendDetailDeleteListener implements View.OnClickListener {

    final SendDetailAdapter adapter;

    SendDetailDeleteListener(SendDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        int pos = (Integer) v.getTag();
        if (adapter.showDelete) {
            // pos is 0 and it is the only contact; the flag is cleared before notifyDataSetChanged
            // so the redraw hides the markers.
            if (pos == adapter.contacts.size() - 1 && adapter.contacts.size() == 1) {
                adapter.showDelete = false;
            }
            adapter.contacts.remove(pos);
            adapter.notifyDataSetChanged();
            SharedPreferences.Editor edit = adapter.preferences.edit();
            String totalContacts = JSON.toJSONString(adapter.contacts);
            edit.putString("total_list_contacts", totalContacts);
            edit.commit();
        }
    }

}
