/*
 * Runnable that draws a route on the fragment's map: it sets the transport tabs, hides the
 * selected marker's info window, adds each point to the polyline while growing a bounding box,
 * replaces any earlier route line and animates the camera to fit the box.
 */
package pl.zallavan.shops;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import pl.zallavan.utils.FunctionState;

final class DrawRouteTask implements Runnable {
  final boolean byFoot;

  final PolylineOptions polylineOptions;

  final List points;

  final ShopBranchesFragment fragment;

  DrawRouteTask(ShopBranchesFragment branchesFragment, boolean walking, List routePoints, PolylineOptions options) {
   fragment = branchesFragment;
   byFoot = walking;
   points = routePoints;
   polylineOptions = options;
  }

  @Override
  public final void run() {
   // byFoot true leaves only the middle (car) tab enabled; false leaves only the left (foot).
   fragment.transportTabs.setLeftState(!byFoot ? FunctionState.ENABLED : FunctionState.DISABLED);
   fragment.transportTabs.setMiddleState(byFoot ? FunctionState.ENABLED : FunctionState.DISABLED);
   if (fragment.selectedMarker != null) {
    fragment.selectedMarker.hideInfoWindow();
   }
   // The first point sets all four bounds and later points widen them; e.g. (52.1, 21.0) then
   // (52.3, 20.9) give south 52.1, north 52.3, west 20.9, east 21.0. With no points all four stay
   // 0.0.
   double west = 0.0D;
   double north = 0.0D;
   double south = 0.0D;
   double east = 0.0D;
   for (int i = 0; i < points.size(); i++) {
    LatLng point = (LatLng)points.get(i);
    if (i == 0) {
     north = point.latitude;
     south = point.latitude;
     east = point.longitude;
     west = point.longitude;
    } else {
     north = Math.max(point.latitude, north);
     south = Math.min(point.latitude, south);
     east = Math.max(point.longitude, east);
     west = Math.min(point.longitude, west);
    }
    polylineOptions.add(point);
   }

   // Removing the previous polyline first keeps only one route line on the map.
   if (fragment.route != null) {
    fragment.route.remove();
   }
   fragment.route = fragment.map.addPolyline(polylineOptions);
   LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
   // The 50 is the padding in pixels around the bounds.
   fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
  }
}
