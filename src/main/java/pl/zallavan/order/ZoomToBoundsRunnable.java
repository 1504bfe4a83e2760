/*
 * Refreshes the fragment's location, then moves or animates the map camera to a square of plus and
 * minus delta degrees around it, with 50 px padding.
 */
package pl.zallavan.order;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

final class ZoomToBoundsRunnable
		implements Runnable {
	final PlaceSelectorFragment fragment;
	final float delta;
	final boolean animate;

	ZoomToBoundsRunnable(PlaceSelectorFragment fragment, float delta, boolean animate) {
		this.fragment = fragment;
		this.delta = delta;
		this.animate = animate;
	}

	@Override
	public final void run() {
		fragment.updateCurrentLocation();
		// currentLocation must be non-null after updateCurrentLocation, because its coordinates
		// are read directly.
		final Location c = fragment.currentLocation;
		// For example, latitude 52.0 with delta 0.05 gives bounds from 51.95 to 52.05, and the
		// longitude is offset the same way.
		final LatLng tl = new LatLng(c.getLatitude() - delta, c.getLongitude() - delta);
		final LatLng rb = new LatLng(c.getLatitude() + delta, c.getLongitude() + delta);
		if (animate) {
			fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(tl, rb), 50));
		}
		else {
			fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(tl, rb), 50));
		}
	}
}
