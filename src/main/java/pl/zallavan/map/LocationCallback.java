/*
 * Callback with a single method that LocationUpdateListener invokes for each new location.
 */
package pl.zallavan.map;

public interface LocationCallback {
   void onLocationUpdate();
}
