package com.evrobex.app.receivers;

import android.os.Handler;
import android.os.Message;

import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.Logger;

import java.util.List;

/**
 * CheckContacts_Receiver 的 Handler，收到通讯录后上传
 */
class CheckContactsHandler extends Handler {
    final CheckContacts_Receiver r;

    CheckContactsHandler(CheckContacts_Receiver fragment) {
        super();
        r = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        List<UploadContacts> localContacts = null;
        try {
            if (msg.obj != null) {
                localContacts = (List<UploadContacts>) msg.obj;
            }
            if (localContacts != null) {
            	 if (r.context == null) {
                     return;
                 }
                r.uploadContacts(localContacts);
            }

        } catch (Exception e) {
            Logger.error(r.logTag, " checkContacts handler:"+ e.toString());
        }

    }
}
