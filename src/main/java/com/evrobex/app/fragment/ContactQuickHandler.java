/*
 * Handler that logs every message and acts only on what 1000, the code ContactQueryTask sends
 * after loading contacts, by asking the fragment to build its adapter.
 */
package com.evrobex.app.fragment;

import android.os.Handler;
import android.os.Message;

import com.evrobex.app.util.Logger;

class ContactQuickHandler extends Handler {
    final Home_SelectContactQuick_Fragment owner;
    ContactQuickHandler(Home_SelectContactQuick_Fragment fragment) {
        this.owner = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        Logger.log("contact", "begin handle");
        switch (msg.what) {
            case 1000:
                owner.setupAdapter();
                break;
        }
    }
}
