/*
 * Branch record parsed from a JSON object. Id, branch number and name are required, phone and
 * opening hours are optional, and nested Coordinates and Address objects are built from it. The
 * private constructor leaves both nested fields null until the JSON constructor fills them.
 */
package pl.zallavan.map;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.shops.Address;
import pl.zallavan.utils.ProductUtils;

public class Branch {
   private long id;
   private Address address;
   private int branchNumber;
   private String name;
   private String phone;
   private String openingHours;
   /**
    * Protected so that PickupBranch can read latitude and longitude from it.
    */
   protected Coordinates coordinates;

   private Branch(long id, int branchNumber, String name, String phone, String openingHours) {
      this.id = id;
      this.branchNumber = branchNumber;
      this.name = name;
      this.phone = phone;
      this.openingHours = openingHours;
      this.coordinates = null;
      this.address = null;
   }

   /**
    * getLong, getInt, getString and getJSONObject throw JSONException on a missing or mistyped
    * key, so those fields are required. Phone and OpeningHours go through
    * ProductUtils.optStringOrNull instead.
    */
   public Branch(JSONObject json) throws JSONException {
      this(json.getLong("Id"), json.getInt("BranchNumber"), json.getString("BranchName"), ProductUtils.optStringOrNull(json, "Phone"), ProductUtils.optStringOrNull(json, "OpeningHours"));
      // The Coordinates object keeps a reference back to this branch.
      this.coordinates = new Coordinates(this, json.getJSONObject("Coordinates"));
      this.address = new Address(json.getJSONObject("Address"));
   }

   public final long getId() {
      return this.id;
   }

   public final String getBranchName() {
      return this.name;
   }

   public final String getPhone() {
      return this.phone;
   }

   public final String getOpeningHours() {
      return this.openingHours;
   }

   public final Coordinates getCoordinates() {
      return this.coordinates;
   }

   public final Address getAddress() {
      return this.address;
   }
}
