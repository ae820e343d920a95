/*
 * Deletes the tapped contact from RecentContactGridAdapter while delete mode is on, then writes
 * the shortened list into the adapter's Recent_Contacts_Info and saves it with
 * Recent_Contacts_Dao.update under the adapter's uid. Removing the last remaining contact ends
 * delete mode.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class RecentContactRemoveListener implements View.OnClickListener {

    final RecentContactGridAdapter adapter;
    private final int position;

    RecentContactRemoveListener(RecentContactGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.showDelete) {
            if (position == adapter.contacts.size() - 1 && adapter.contacts.size() == 1) {
                adapter.showDelete = false;
            }
            int pos = (Integer) v.getTag();
            adapter.contacts.remove(pos);
            adapter.notifyDataSetChanged();
            adapter.contactInfo.setList(adapter.contacts);
            adapter.contactDao.update(adapter.uid, adapter.contactInfo);
        }
    }

}
