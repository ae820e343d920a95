/*
 * Stand-in for the Umeng feedback SDK's Reply. It is NOT the Umeng SDK; it only holds the text of
 * one reply of a conversation.
 */
package com.umeng.fb.model;

public class Reply {

	final String content;

	Reply(String content) {
		this.content = content;
	}
}
