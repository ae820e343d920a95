/*
 * Sends user feedback through the feedback library. The commit button requires non-empty trimmed
 * text and attaches the optional contact text to the user info. It then adds the text as a user
 * reply to the app's default conversation and syncs it, with this activity as listener. When the
 * sync reports sent replies, onSendUserReply clears both fields, shows a toast and closes the
 * screen. Developer replies are received but ignored.
 */
package com.evrobex.app.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.model.Reply;
import com.evrobex.app.R;
import com.evrobex.app.util.ReminderFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class Comment_Activity extends BaseActivity implements OnClickListener,
		com.umeng.fb.model.Conversation.SyncListener {
	private com.umeng.fb.FeedbackAgent fb;
	private com.umeng.fb.model.Conversation conversation;
	private ImageView backButton;
	private TextView ignoreText;

	private TextView titleText;
	private EditText contactEdit;
	private EditText commentEdit;
	private ImageView commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Created once per activity; the conversation itself is fetched again on every submit.
		fb = new com.umeng.fb.FeedbackAgent(this);
		initViews();
		bindListeners();
		initData();
	}

	@Override
	void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		ignoreText = (TextView) findViewById(R.id.tv_ignore);
		titleText = (TextView) findViewById(R.id.tv_title);
		ignoreText.setVisibility(View.GONE);
		titleText.setText(getResources().getString(R.string.comment_title));
		contactEdit = (EditText) findViewById(R.id.et_contact);
		commentEdit = (EditText) findViewById(R.id.et_comment);
		commitButton = (ImageView) findViewById(R.id.iv_commit);
	}

	@Override
	void bindListeners() {
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_commit:
			String content = commentEdit.getText().toString().trim();
			if (ReminderFormatter.isEmptyOrNull(content)) {
				Toast.makeText(getApplicationContext(), "亲，还没填写意见哦",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Contact may be empty; it is stored under the "plain" key either way.
			String contact = contactEdit.getText().toString().trim();

			com.umeng.fb.model.UserInfo userInfo = new com.umeng.fb.model.UserInfo();
			// A fresh UserInfo may return no contact map, so a new one is created before the entry
			// is added.
			Map<String, String> contacts = userInfo.getContact();
			if (contacts == null) {
				contacts = new HashMap<String, String>();
			}
			contacts.put("plain", contact);
			// 设置联系方式信息
			userInfo.setContact(contacts);
			fb.setUserInfo(userInfo);
			// 获取当前App的反馈会话
			conversation = fb.getDefaultConversation();
			conversation.addUserReply(content);
			// The screen is not closed here but only in onSendUserReply, so a second tap before
			// then adds another reply to the conversation.
			conversation.sync(this);

			break;
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onReceiveDevReply(List<com.umeng.fb.model.DevReply> arg0) {

	}

	@Override
	public void onSendUserReply(List<Reply> arg0) {
		commentEdit.setText("");
		contactEdit.setText("");
		Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG)
				.show();
		this.finish();
	}

}
