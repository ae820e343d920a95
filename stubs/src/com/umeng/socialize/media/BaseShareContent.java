/*
 * Stand-in for the Umeng social share SDK's BaseShareContent, the base of the per-platform share
 * contents. It is NOT the Umeng SDK: nothing is sent, so the texts are not kept. Only the members
 * that the app calls are here.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

	public void setShareContent(String text) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}
}
