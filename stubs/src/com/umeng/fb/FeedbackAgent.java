/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent. It is NOT the Umeng SDK: there is no
 * feedback server, so the user's contact and conversation stay in this process. Only the members
 * that the app calls are here.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static final Conversation defaultConversation = new Conversation();
	private static UserInfo userInfo;

	public FeedbackAgent(Context context) {
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public Conversation getDefaultConversation() {
		return defaultConversation;
	}
}
