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

        // The position indexes recent_Contacts_Members directly, so the grid adapter must show it in
        // the same order with no header rows. The phone number is passed on as "cellPhone".
        SortModel contact = (SortModel) groupDetailActivity.recent_Contacts_Members.get(position);

        Intent intent = new Intent(groupDetailActivity, Contact_Detail_Activity.class);
        intent.putExtra("cellPhone", contact.getPhonenum());
        groupDetailActivity.startActivity(intent);
    }
}
