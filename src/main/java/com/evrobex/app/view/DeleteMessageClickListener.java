/*
 * Acts as the confirm action of a delete dialog in Message_Activity. It closes the dialog, shows a
 * progress spinner, and posts either a delete-all request with no parameters or a single-message
 * request carrying msgId. The reply goes to DeleteMessageResponseListener, which gets the same
 * deleteAll flag and position so it can make the same change to the adapter's list once the server
 * agrees.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

class DeleteMessageClickListener implements View.OnClickListener {

    final Message_Activity activity;

    private final AlertDialog dialog;

    private final boolean deleteAll;

    private final int position;

    DeleteMessageClickListener(Message_Activity activity, AlertDialog dialog, boolean deleteAll, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.deleteAll = deleteAll;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ProgressDialogUtils.showProgress(activity, "正在删除");
        ConfiguredApiResponseHandler requester = new ConfiguredApiResponseHandler(activity.getApplicationContext(),
                AppConstants.NEED_CANCEL_FLAG);
        requester.setListener(new DeleteMessageResponseListener(this, deleteAll, position));
        String url = null;
        Map<String, String> params = new HashMap<String, String>();

        if (deleteAll) {
            url = "http://rest.remind.example/api/messagev2/deleteAllMessage";
        } else {
            MessageInfo messageInfo = (MessageInfo) activity.adapter.getItem(position);
            // The id is parsed as a long and written back as text, so "007" is sent as "7". A
            // non-numeric id throws NumberFormatException before any request is made.
            params.put("msgId", new StringBuilder().append(Long.parseLong(messageInfo.getMsgId())).toString());
            Logger.info(Message_Activity.TAG, "msgid:" + messageInfo.getMsgId() + " url:http://rest.remind.example/api/messagev2/deleteMessage");
            url = "http://rest.remind.example/api/messagev2/deleteMessage";
        }

        Logger.info(Message_Activity.TAG, " url:" + url);

        requester.request(url, params);
    }
}
