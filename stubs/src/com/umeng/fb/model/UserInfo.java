/*
 * Stand-in for the Umeng feedback SDK's UserInfo. It is NOT the Umeng SDK; it holds the user's
 * contact details that the app sets. Only the members that the app calls are here.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

	private Map<String, String> contact;

	public Map<String, String> getContact() {
		return contact;
	}

	public void setContact(Map<String, String> contact) {
		this.contact = contact;
	}
}
