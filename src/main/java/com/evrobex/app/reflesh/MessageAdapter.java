package com.evrobex.app.reflesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.base.ArrayListAdapter;
import com.evrobex.app.R;
import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 * 消息中心: each row shows the message text. Tapping the text opens the reminder that the message
 * names; tapping the rest of the row is left to the list (delete).
 */
public class MessageAdapter extends ArrayListAdapter<MessageInfo> {

	public MessageAdapter(Context context) {
		super(context);
	}

	public List<MessageInfo> getMessages() {
		return getItems();
	}

	public void setMessages(List<MessageInfo> messages) {
		setItems(messages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lv_message_item, null);
		}
		TextView contentText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_content);
		MessageInfo info = getItems().get(position);
		contentText.setText(info == null ? "" : info.getContent());
		contentText.setOnClickListener(new RemindClickListener(this, position));
		return convertView;
	}
}
