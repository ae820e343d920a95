/*
 * Opens the contact detail screen for a name tapped in SendDetailAdapter's grid. The clicked
 * view's tag holds the row index, which selects the SortModel whose phone number is passed as the
 * "cellPhone" extra to Contact_Detail_Activity.
 */
package com.evrobex.app.view.adapter;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.view.Contact_Detail_Activity;
import com.evrobex.app.view.coustom.address.SortModel;

class ContactDetailClickListener2 implements View.OnClickListener {

    final SendDetailAdapter adapter;

    ContactDetailClickListener2(SendDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The Integer tag is set to the row position by SendDetailAdapter.getView just before this
        // listener is attached.
        int pos = (Integer) v.getTag();
        SortModel model = adapter.contacts.get(pos);
        Intent intent = new Intent(adapter.activity, Contact_Detail_Activity.class);
        intent.putExtra("cellPhone", model.getPhonenum());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
