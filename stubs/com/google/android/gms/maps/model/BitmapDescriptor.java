// Stand-in for Google Play services' Maps v2, which cannot be had here: keeps markers, polylines, the info window and the camera in memory.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
