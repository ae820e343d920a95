/*
 * Handles taps in the quick contact list. The list has a row at 0, the recent groups, a row at
 * recentList.size()+1, and then the contacts; both separating rows do nothing when tapped. When
 * isFromWo is set, a tap opens a contact or group detail screen. Otherwise the chosen people are
 * packed into a SerializableList and passed to the reminder-creation screen, and this screen
 * finishes.
 */
package com.evrobex.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.coustom.SerializableList;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.ArrayList;
import java.util.List;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final Remind_SelectContact_Quick_Activity activity;

    ContactItemClickListener(Remind_SelectContact_Quick_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isFromWo) {
            if (position > 0 && position <= activity.recentList.size()) {
                // position - 1 skips the row at 0, so position 1 maps to recentList index 0.
                Recent_Contacts_Info item = (Recent_Contacts_Info) activity.recentList.get(position - 1);

                // single person group
                List<SortModel> list = item.getList();
                // A recent entry with exactly one member opens that member's contact detail. A
                // null list, an empty list or one with several members opens the group detail by
                // id.
                if (list != null && list.size() == 1) {
                    SortModel model = list.get(0);

                    Intent intent = new Intent(activity, Contact_Detail_Activity.class);
                    intent.putExtra("cellPhone", model.getPhonenum());
                    activity.startActivity(intent);
                } else {
                    // goto group detail
                    Intent intent = new Intent(activity, Group_Detail_Activity.class);
                    intent.putExtra("gid", item.getId());
                    activity.startActivity(intent);
                }
            } else if (position > activity.recentList.size() + 1) {
                // Contacts begin after the recent rows and both separating rows. Example: with 3
                // recent entries, position 5 maps to contacts index 0 (5 - 3 - 2).
                SortModel model = (SortModel) activity.contacts.get(position - activity.recentList.size() - 2);

                Intent intent = new Intent(activity, Contact_Detail_Activity.class);
                intent.putExtra("cellPhone", model.getPhonenum());
                activity.startActivity(intent);
            }

        } else {
            if (position != 0 && position != activity.recentList.size() + 1) {
                List<SortModel> list = new ArrayList<>();

                if (position > 0 && position <= activity.recentList.size()) {
                    Recent_Contacts_Info item = (Recent_Contacts_Info) activity.recentList.get(position - 1);
                    // A recent group's member list is forwarded as it is; its numbers are not
                    // matched against phoneRegex here.
                    list = item.getList();

                } else if (position > activity.recentList.size() + 1) {
                    SortModel model = (SortModel) activity.contacts.get(position - activity.recentList.size() - 2);
                    String phoneNumber = model.getPhonenum();
                    // A single contact is forwarded only when its number is non-empty and matches
                    // the activity's phoneRegex. Otherwise a toast is shown and the return keeps
                    // this screen open.
                    if (ReminderFormatter.isNotEmptyOrNull(phoneNumber) && phoneNumber.matches(activity.phoneRegex)) {
                        list.add(model);
                    } else {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.selectcontacts_phone), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                Intent intent = new Intent(activity, Remind_Create_Slidingtab_Activity.class);
                intent.putExtra("prev_page", "quick_contacts");
                SerializableList serializableList = new SerializableList<>();
                serializableList.addAll(list);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("quick_contacts", serializableList);
                intent.putExtras(mBundle);
                // For a uid of "-1", the intent goes back to the caller as a RESULT_CANCELED
                // result instead of starting the creation screen. In both cases this screen then
                // finishes.
                String uid = activity.prefs.getString("uid", "");
                if ("-1".equals(uid)) {
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                } else {
                    activity.startActivity(intent);
                }
                activity.finish();
            }
        }
    }
}
