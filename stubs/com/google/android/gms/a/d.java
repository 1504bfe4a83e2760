// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.a;

/** The user-recoverable auth exception. */
public class d extends a_2 {
	public d(String message) {
		super(message);
	}
}
