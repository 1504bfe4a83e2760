// Stand-in for Google Analytics v3 (ProGuard names), which cannot be had here: builds the hits and sends none.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/** The hit builder. */
public class at {

	private final Map<String, String> map = new HashMap<String, String>();

	private at put(String key, Object value) {
		map.put(key, value == null ? null : String.valueOf(value));
		return this;
	}

	/** An app view. */
	public static at aG() {
		return new at().put("&t", "appview");
	}

	/** An event. */
	public static at a(String category, String action, String label) {
		return new at().put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label);
	}

	/** An item. */
	public static at a(String transactionId, String name, String sku, String category, Double price, Long quantity, String currency) {
		return new at().put("&t", "item").put("&ti", transactionId).put("&in", name).put("&ic", sku).put("&iv", category)
				.put("&ip", price).put("&iq", quantity).put("&cu", currency);
	}

	/** Builds the hit. */
	public Map<String, String> aF() {
		return map;
	}
}
