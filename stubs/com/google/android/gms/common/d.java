// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.common;

/** The connection-failed listener. */
public interface d {
	void a(a_2 connectionResult);
}
