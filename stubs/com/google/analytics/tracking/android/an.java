// Stand-in for Google Analytics v3 (ProGuard names), which cannot be had here: builds the hits and sends none.
package com.google.analytics.tracking.android;

import android.content.Context;

/** GoogleAnalytics. */
public class an {

	private static an instance;

	/** The instance. */
	public static an w(Context context) {
		if (instance == null) {
			instance = new an();
		}
		return instance;
	}

	/** Sets the default tracker. */
	public void a(p tracker) {
	}
}
