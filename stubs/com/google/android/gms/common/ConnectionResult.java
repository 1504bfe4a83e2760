// Stand-in for Google Play services' common classes, which cannot be had here.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
