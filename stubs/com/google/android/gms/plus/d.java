// Stand-in for Google Play services' Plus sign-in (ProGuard names), which cannot be had here.
package com.google.android.gms.plus;

/** The access-revoked listener. */
public interface d {
}
