/*
 * Runnable that only opens the given marker's info window; like other map model calls, it must run
 * on the main thread.
 */
package pl.zallavan.shops;

import com.google.android.gms.maps.model.Marker;

final class ShowMarkerInfoTask implements Runnable {
  final Marker marker;

  final ShopBranchesFragment fragment;

  ShowMarkerInfoTask(ShopBranchesFragment branchesFragment, Marker branchMarker) {
   fragment = branchesFragment;
   marker = branchMarker;
  }

  @Override
  public final void run() {
   marker.showInfoWindow();
  }
}
