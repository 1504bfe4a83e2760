/*
 * Describes a pickup location parsed from JSON, with an id, coordinates and an address, and
 * exposes it as a LocatedItem for map display. Its display name is assembled from the street,
 * building number and town.
 */
package pl.zallavan.order;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.LocatedItem;
import pl.zallavan.utils.ProductUtils;

@SuppressWarnings("serial")
public final class PickupPoint implements LocatedItem {
	
	private long id;
	private String name;
	private String street;
	private String buildingNumber;
	private String town;
	private double longitude;
	private double latitude;
	
	private PickupPoint(long id, String name, String street, String buildingNumber, String town, double longitude, double latitude) {
		this.id = id;
		this.name = name;
		this.street = street;
		this.buildingNumber = buildingNumber;
		this.town = town;
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	public PickupPoint(JSONObject object) throws JSONException {
		// Id, Name, Street, Town and both coordinates are required and throw JSONException when
		// absent; only BuildingNumber may be missing.
		this(object.getLong("Id"), object.getString("Name"), object.getString("Street"), 
				ProductUtils.optStringOrNull(object, "BuildingNumber"), object.getString("Town"),
				object.getDouble("Longitude"), object.getDouble("Latitude"));
	}

	@Override
	public long getId() {
		return id;
	}
	
	@Override
	public double getLongitude() {
		return longitude;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}
	
	@Override
	public String getName() {
		// Street "Long", number "5" and town "Oslo" give "Long 5, Oslo", and with no street the
		// result is just "Oslo". A street without a town leaves a trailing ", ". The name field is
		// not used here.
		String _name = "";
		if (street != null && street.length() > 0) {
			_name += street;
			if (buildingNumber != null && buildingNumber.length() > 0) {
				_name += " " + buildingNumber;
			}
			_name += ", ";
		}
		if (town != null && town.length() > 0) {
			_name += town;
		}
		return _name;
	}

	@Override
	public double getDistance() {
		// No distance is computed; every point returns -1.
		return -1;
	}
}
