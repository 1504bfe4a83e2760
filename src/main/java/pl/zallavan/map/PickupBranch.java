/*
 * Branch with a required ReceptionCost, exposed as a LocatedItem. Its position comes from the
 * inherited coordinates and its name is the address's short string. getDistance returns the
 * reception cost instead of a computed distance.
 */
package pl.zallavan.map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.LocatedItem;

public final class PickupBranch extends Branch implements LocatedItem {
   private double receptionCost;

   public PickupBranch(JSONObject json) throws JSONException {
      super(json);
      this.receptionCost = json.getDouble("ReceptionCost");
   }

   @Override
   public final double getLongitude() {
      return this.coordinates.getLongitude();
   }

   @Override
   public final double getLatitude() {
      return this.coordinates.getLatitude();
   }

   @Override
   public final String getName() {
      return this.getAddress().toShortString();
   }

   @Override
   public final double getDistance() {
      return this.receptionCost;
   }
}
