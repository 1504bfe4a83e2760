/*
 * Orders located items by straight-line distance from the fragment's current location, nearest
 * first. Both arguments must be LocatedItem, and f.currentLocation must be non-null when compare
 * runs.
 */
package pl.zallavan.order;

import android.location.Location;

import java.util.Comparator;

import pl.zallavan.utils.LocatedItem;

final class DistanceComparator implements Comparator<Object>
{
	final PlaceSelectorFragment f;

	DistanceComparator(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final int compare(Object t1, Object t2)
	{
		LocatedItem p1 = (LocatedItem) t1;
		LocatedItem p2 = (LocatedItem) t2;
		// Location objects are built only to reuse distanceTo; the provider strings are just
		// labels.
		Location lhs = new Location("lhs");
		lhs.setLatitude(p1.getLatitude());
		lhs.setLongitude(p1.getLongitude());
		Location rhs = new Location("rhs");
		rhs.setLatitude(p2.getLatitude());
		rhs.setLongitude(p2.getLongitude());
		// The float distances are compared directly, so even points under 1 m apart keep their order.
		return Float.compare(f.currentLocation.distanceTo(lhs), f.currentLocation.distanceTo(rhs));
	}
}
