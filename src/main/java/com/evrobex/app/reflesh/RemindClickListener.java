/*
 * Handles a click on one row position of a MessageAdapter. It parses that message's payload as
 * JSON and, when the payload carries a usable remindId, opens the receiver detail screen for it
 * through the adapter's context.
 */
package com.evrobex.app.reflesh;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.Remind_Receiver_Detail_Activity;

import org.json.JSONException;
import org.json.JSONObject;

class RemindClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    private final int position;

    RemindClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MessageInfo info = adapter.getItems().get(position);
        String payload = info.getPayload();
        try {
            JSONObject obj = new JSONObject(payload);
            // getString throws when the key is absent; that lands in the catch below and opens
            // nothing.
            String remindId = obj.getString("remindId");
            // Empty values and the literals "0", "1" and "-1" are skipped, so only other ids start
            // the screen.
            if (ReminderFormatter.isNotEmptyOrNull(remindId) && !"0".equals(remindId) && !"1".equals(remindId) && !"-1".equals(remindId)) {
                Intent intent = new Intent(adapter.context, Remind_Receiver_Detail_Activity.class);
                intent.putExtra("remindId", remindId);
                // The flag is needed because the start goes through a Context that need not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Logger.debug("Refresh_Adapter", " refresh");
                adapter.context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
