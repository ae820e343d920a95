/*
 * Item-click listener holding RingSelect_Sys_Fragment; its onItemClick has an empty body, so taps
 * change nothing here.
 */
package com.evrobex.app.fragment;

import android.view.View;
import android.widget.AdapterView;

class RingSelectItemClickListener implements AdapterView.OnItemClickListener {
    final RingSelect_Sys_Fragment owner;

    RingSelectItemClickListener(RingSelect_Sys_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    }
}
