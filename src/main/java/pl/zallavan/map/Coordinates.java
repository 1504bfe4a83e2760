/*
 * Longitude and latitude read from the Longitude and Latitude keys of a JSON object, kept together
 * with the Branch they belong to. getDouble throws JSONException if either key is missing.
 */
package pl.zallavan.map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Coordinates {
   private double longitude;
   private double latitude;
   final Branch branch;

   private Coordinates(Branch branch, double longitude, double latitude) {
      this.branch = branch;
      this.longitude = longitude;
      this.latitude = latitude;
   }

   public Coordinates(Branch branch, JSONObject json) throws JSONException {
      this(branch, json.getDouble("Longitude"), json.getDouble("Latitude"));
   }

   public final double getLongitude() {
      return this.longitude;
   }

   public final double getLatitude() {
      return this.latitude;
   }
}
