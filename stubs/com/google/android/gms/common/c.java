// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.common;

/** The connection callbacks. */
public interface c {
	/** Connected. */
	void aM();

	/** Disconnected. */
	void Q();
}
