/*
 * Runnable that clears the selected flag on every ring in the fragment's allRings; a null list is
 * left alone.
 */
package com.evrobex.app.fragment;

import com.evrobex.app.bean.LocalRing;

class RingDeselectTask implements Runnable {
    final RingSelect_Sys_Fragment owner;
    RingDeselectTask(RingSelect_Sys_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.allRings != null) {
           for (LocalRing ring : owner.allRings) {
               ring.setSelected(false);
           }
        }
    }
}
