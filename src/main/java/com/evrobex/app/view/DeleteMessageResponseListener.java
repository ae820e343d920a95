/*
 * Applies the outcome of a delete request to Message_Activity. Success needs both code and result
 * to equal FLAG_ZERO_C. On success a toast is shown, and the adapter's own message list is either
 * cleared or loses the item at position; the list is then set back and redrawn. Any other reply
 * shows a failure toast, while unparsable JSON or a missing key is only printed.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class DeleteMessageResponseListener implements ResponseListener {

    final DeleteMessageClickListener parent;

    private final boolean deleteAll;

    private final int position;

    DeleteMessageResponseListener(DeleteMessageClickListener deleteMessageClickListener, boolean deleteAll, int position) {
        parent = deleteMessageClickListener;
        this.deleteAll = deleteAll;
        this.position = position;
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
    }

    @Override
    public void onResponse(String resultStr) {
        Logger.info(Message_Activity.TAG, resultStr);
        // Dismissed before parsing, so the spinner closes for every reply, including malformed
        // ones.
        ProgressDialogUtils.dismissProgress();
        try {
            JSONObject json = new JSONObject(resultStr);

            String code = json.getString("code");

            String result = json.getString("result");

            if (AppConstants.FLAG_ZERO_C.equals(code) && AppConstants.FLAG_ZERO_C.equals(result)) {
                ProgressDialogUtils.dismissProgress();
                Toast.makeText(parent.activity.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                List<MessageInfo> list = new ArrayList<MessageInfo>();
                if (deleteAll) {
                    if (parent.activity.adapter != null) {
                        list = parent.activity.adapter.getMessages();
                        list.clear();
                    }

                } else {
                    list = parent.activity.adapter.getMessages();
                    // position is the index captured when the dialog was opened, so the list must
                    // still hold the same items. With three messages and position 1, the middle
                    // one is removed.
                    list.remove(position);

                }
                parent.activity.adapter.setMessages(list);
                parent.activity.adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(parent.activity.getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
