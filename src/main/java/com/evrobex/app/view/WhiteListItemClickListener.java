/*
 * Opens Zqd_Setting_Activity for a tapped white-list row, passing the TaskInfo at that position as
 * the serializable extra 'taskInfo'.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrobex.app.bean.TaskInfo;

import java.util.List;

class WhiteListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final List items;
    final White_List_Activity activity;

    WhiteListItemClickListener(White_List_Activity white_list_activity, List list)
    {
        activity = white_list_activity;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes the list given to the constructor, which must be in the adapter's
        // order.
        TaskInfo taskinfo = (TaskInfo)items.get(i);
        Intent intent = new Intent(activity, com.evrobex.app.view.Zqd_Setting_Activity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires TaskInfo to be Serializable; the receiving screen reads it back
        // under the 'taskInfo' key.
        bundle.putSerializable("taskInfo", taskinfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
