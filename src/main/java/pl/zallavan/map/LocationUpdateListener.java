/*
 * Android LocationListener adapter that forwards each location change to a LocationCallback and
 * ignores status changes and provider enable or disable events.
 */
package pl.zallavan.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener {
   private LocationCallback callback;

   public LocationUpdateListener(LocationCallback userLocationUpdateCallback) {
      this.callback = userLocationUpdateCallback;
   }

   @Override
   public final void onLocationChanged(Location location) {
      // The Location argument is not passed on; the callback only learns that an update happened.
      this.callback.onLocationUpdate();
   }

   @Override
   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }

   @Override
   public final void onProviderEnabled(String provider) {
   }

   @Override
   public final void onProviderDisabled(String provider) {
   }
}
