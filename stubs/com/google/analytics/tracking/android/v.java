// Stand-in for Google Analytics v3 (ProGuard names), which cannot be had here: builds the hits and sends none.
package com.google.analytics.tracking.android;

/** The service manager. */
public class v {

	private static final v instance = new v();

	/** The instance. */
	public static v ac() {
		return instance;
	}

	/** Sets the local dispatch period in seconds. */
	public void c(int seconds) {
	}
}
