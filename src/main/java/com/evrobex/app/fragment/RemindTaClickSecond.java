/*
 * Click listener with the same effect as RemindTaClickFirst: it calls resetAndReload() on the
 * owning fragment.
 */
package com.evrobex.app.fragment;

import android.view.View;

class RemindTaClickSecond implements View.OnClickListener{
    final HomeRemind_Ta_Fragment owner;
    RemindTaClickSecond(HomeRemind_Ta_Fragment fragment) {
        owner = fragment;
    }
    @Override
    public void onClick(View view) {
        owner.resetAndReload();
    }
}
