/*
 * Click listener that makes HomeRemind_Ta_Fragment reset and reload; RemindTaClickSecond does the
 * same.
 */
package com.evrobex.app.fragment;

import android.view.View;

class RemindTaClickFirst implements View.OnClickListener{
    final HomeRemind_Ta_Fragment owner;
    RemindTaClickFirst(HomeRemind_Ta_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.resetAndReload();
    }
}
