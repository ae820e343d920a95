/*
 * Stand-in for the Umeng social share SDK's MultiStatus (the result of following accounts). It is
 * NOT the Umeng SDK: with no sign-in nothing is followed, so the stand-in makes none.
 */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {

	private final Map<String, Integer> children = new HashMap<String, Integer>();

	public Map<String, Integer> getAllChildren() {
		return children;
	}
}
