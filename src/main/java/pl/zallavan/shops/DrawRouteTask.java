package pl.zallavan.shops;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import pl.zallavan.utils.FunctionState;

/**
 * Draws a route polyline and moves the camera so the whole route is in view.
 */
final class DrawRouteTask implements Runnable {
  final boolean byFoot;

  final PolylineOptions polylineOptions;

  final List points;

  final ShopBranchesFragment fragment;

  DrawRouteTask(ShopBranchesFragment shopbranchesfragment, boolean flag, List list, PolylineOptions polylineoptions) {
   fragment = shopbranchesfragment;
   byFoot = flag;
   points = list;
   polylineOptions = polylineoptions;
  }

  @Override
  public final void run() {
   // byFoot true leaves only the middle (car) tab enabled; false leaves only the left (foot).
   fragment.transportTabs.setLeftState(!byFoot ? FunctionState.ENABLED : FunctionState.DISABLED);
   fragment.transportTabs.setMiddleState(byFoot ? FunctionState.ENABLED : FunctionState.DISABLED);
   if (fragment.selectedMarker != null) {
    fragment.selectedMarker.hideInfoWindow();
   }
   // Bounds start at the first point; with no points they stay at 0,0. Example: (52,21) and
   // (50,19) give south 50, north 52, west 19, east 21.
   double west = 0.0D;
   double north = 0.0D;
   double south = 0.0D;
   double east = 0.0D;
   for (int i = 0; i < points.size(); i++) {
    LatLng latlng = (LatLng)points.get(i);
    if (i == 0) {
     north = latlng.latitude;
     south = latlng.latitude;
     east = latlng.longitude;
     west = latlng.longitude;
    } else {
     north = Math.max(latlng.latitude, north);
     south = Math.min(latlng.latitude, south);
     east = Math.max(latlng.longitude, east);
     west = Math.min(latlng.longitude, west);
    }
    polylineOptions.add(latlng);
   }

   // Removes the previous route so that only one route is drawn at a time.
   if (fragment.route != null) {
    fragment.route.remove();
   }
   fragment.route = fragment.map.addPolyline(polylineOptions);
   LatLngBounds latlngbounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
   // Leaves 50 px of padding around the route bounds.
   fragment.map.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngbounds, 50));
  }
}
