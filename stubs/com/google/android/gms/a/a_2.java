// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.a;

/** The auth exception. */
public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
