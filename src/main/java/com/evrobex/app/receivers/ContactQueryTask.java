package com.evrobex.app.receivers;

import android.os.Message;

import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.util.ContactsHelper;

import java.util.List;

/**
 * 读取手机通讯录，作为 msg.obj 交给 CheckContactsHandler 上传
 */
class ContactQueryTask implements Runnable {
	final CheckContacts_Receiver receiver;

	ContactQueryTask(CheckContacts_Receiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		List<UploadContacts> localContacts = new ContactsHelper()
				.getUploadContacts(receiver.context);
		Message msg = receiver.handler.obtainMessage();
		msg.obj = localContacts;
		receiver.handler.sendMessage(msg);
	}
}
