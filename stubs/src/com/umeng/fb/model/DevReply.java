/*
 * Stand-in for the Umeng feedback SDK's DevReply (a reply from the developer). It is NOT the Umeng
 * SDK: with no feedback server no developer ever replies, so none is made.
 */
package com.umeng.fb.model;

public class DevReply extends Reply {

	DevReply(String content) {
		super(content);
	}
}
