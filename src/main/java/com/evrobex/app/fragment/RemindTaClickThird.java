/*
 * Click listener that asks HomeRemind_Ta_Fragment to scroll smoothly to today's position.
 */
package com.evrobex.app.fragment;

import android.view.View;

class RemindTaClickThird implements View.OnClickListener{

    final HomeRemind_Ta_Fragment owner;
    RemindTaClickThird(HomeRemind_Ta_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.smoothScrollToToday();
    }

}
