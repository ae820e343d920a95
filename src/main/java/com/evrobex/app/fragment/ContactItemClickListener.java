/*
 * Turns a tap in the quick contact list into a list of SortModel entries and opens the
 * reminder-creation screen with it. Rows index two lists on the owning fragment: first
 * recentContacts, then sortModels. Each list is preceded by one row that maps to no entry. The
 * chosen list is wrapped in a SerializableList and sent under the extra "quick_contacts".
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.Remind_Create_Slidingtab_Activity;
import com.evrobex.app.view.coustom.SerializableList;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final Home_SelectContactQuick_Fragment owner;

    ContactItemClickListener(Home_SelectContactQuick_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            List<SortModel> sortList = new ArrayList<>();
            // With n recent contacts, positions 0 and n+1 map to no entry, so the tap is ignored;
            // for n = 3 that is positions 0 and 4.
            if (position == 0 || position == owner.recentContacts.size() + 1) {
                return;
            } else if (position > 0 && position <= owner.recentContacts.size()) {
                // Positions 1 to n shift down by one, so position 1 reads recentContacts[0] and
                // forwards that entry's whole list.
                sortList = owner.recentContacts.get(position - 1).getList();
            } else if (position > owner.recentContacts.size() + 1) {
                // Positions past n+1 skip both leading rows: for n = 3, position 5 reads
                // sortModels[5 - 3 - 2] = sortModels[0].
                SortModel model = owner.sortModels.get(position - owner.recentContacts.size() - 2);
                String phonenum = model.getPhonenum();
                // A contact with an empty, null or non-matching number gets a toast and nothing is
                // opened.
                if (!ReminderFormatter.isNotEmptyOrNull(phonenum) || !phonenum.matches(owner.phonePattern)) {
                    Toast.makeText(owner.getActivity(), owner.getResources().getText(R.string.selectcontacts_phone),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                sortList.add(model);
            }
            Intent intent = new Intent(owner.getActivity(), Remind_Create_Slidingtab_Activity.class);
            intent.putExtra("prev_page", "quick_contacts");
            SerializableList<SortModel> serializableList = new SerializableList<SortModel>();
            serializableList.addAll(sortList);
            Bundle bundle = new Bundle();
            bundle.putSerializable("quick_contacts", serializableList);
            intent.putExtras(bundle);
            owner.startActivity(intent);
        }
}
