// Stand-in for Google Analytics v3 (ProGuard names), which cannot be had here: builds the hits and sends none.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

/** The tracker. */
public class p {

	/** The tracker of the context. */
	public static p s(Context context) {
		return new p();
	}

	public void set(String key, String value) {
	}

	/** Sends a hit. */
	public void b(Map<String, String> hit) {
	}
}
