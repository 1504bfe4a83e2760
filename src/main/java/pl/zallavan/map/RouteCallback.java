/*
 * Receives a route as LatLng points, a walking flag and an error.
 */
package pl.zallavan.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface RouteCallback {
   void onRouteLoaded(List<LatLng> points, boolean walking, Exception error);
}
