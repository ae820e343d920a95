/*
 * Stand-in for the Umeng feedback SDK's Conversation. It is NOT the Umeng SDK: the replies are kept
 * here, and sync() marks the unsent user replies as sent and reports them to the listener on the
 * main thread, with no developer replies, as the SDK does after a successful upload. Only the
 * members that the app calls are here.
 */
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> devReplies);

		void onSendUserReply(List<Reply> userReplies);
	}

	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> unsent = new ArrayList<Reply>();

	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content);
		replies.add(reply);
		unsent.add(reply);
	}

	public void sync(final SyncListener listener) {
		final List<Reply> sent;
		synchronized (this) {
			sent = new ArrayList<Reply>(unsent);
			unsent.clear();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveDevReply(new ArrayList<DevReply>());
					listener.onSendUserReply(sent);
				}
			}
		});
	}
}
