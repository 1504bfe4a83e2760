/*
 * A named item with an id, coordinates and a distance.
 */
package pl.zallavan.utils;

public interface LocatedItem {

	String getName();

	double getDistance();

	double getLatitude();

	double getLongitude();

	long getId();
}
