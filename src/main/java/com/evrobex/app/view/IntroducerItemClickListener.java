/*
 * Opens Contact_Detail_Activity for the tapped introducer and passes that introducer's user id
 * under the "userId" extra.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrobex.app.bean.IntroduceInfo;

class IntroducerItemClickListener implements AdapterView.OnItemClickListener {
    final Introducer_Activity activity;

    IntroducerItemClickListener(Introducer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The position indexes activity.introducers directly. It stays aligned with the rows
        // because IntroducerRequestCallback builds the adapter from that same list.
        IntroduceInfo introduceInfo = activity.introducers.get(position);
        Intent intent = new Intent(activity,
                Contact_Detail_Activity.class);
        intent.putExtra("userId", introduceInfo.getUserId());
        activity.startActivity(intent);
    }
}
