package com.evrobex.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrobex.app.view.coustom.address.SortModel;

class GroupDetailItemClickListener implements AdapterView.OnItemClickListener {
    final Group_Detail_Activity groupDetailActivity;

    GroupDetailItemClickListener(Group_Detail_Activity activity) {
        groupDetailActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        // The position indexes contactList directly, so the list adapter must show contactList in
        // the same order with no header rows. The phone number is passed on as "cellPhone".
        SortModel contact = (SortModel) groupDetailActivity.contactList.get(position);

        Intent intent = new Intent(groupDetailActivity, Contact_Detail_Activity.class);
        intent.putExtra("cellPhone", contact.getPhonenum());
        groupDetailActivity.startActivity(intent);
    }
}
