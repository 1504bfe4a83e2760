// Stand-in for the Facebook Android SDK 3 (sign-in), which cannot be had here.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {

	private final Map<String, Object> map = new HashMap<String, Object>();

	public GraphUser(String email) {
		map.put("email", email);
	}

	public Map<String, Object> asMap() {
		return map;
	}
}
