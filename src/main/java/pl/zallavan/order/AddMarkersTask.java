/*
 * Refreshes the fragment's pickup-point display on the UI thread. It fills the places list sorted
 * by distance from the current location, then redraws one marker per point and rebuilds the
 * marker-to-point map that marker taps use.
 */
package pl.zallavan.order;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import pl.zallavan.utils.LocatedItem;

final class AddMarkersTask implements Runnable
{
	final PlaceSelectorFragment f;

	AddMarkersTask(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final void run()
	{
		DistanceComparator comparator = new DistanceComparator(f);
		// The list needs a known location to sort by; without one, only the markers are redrawn
		// and the list keeps its previous adapter and visibility.
		if (f.currentLocation != null && f.pickupPoints != null && f.pickupPoints.size() > 0)
		{
			@SuppressWarnings("unchecked")
			LinkedList<LocatedItem> pointsCopy = (LinkedList<LocatedItem>) f.pickupPoints.clone();
			Collections.sort(pointsCopy, comparator);

			f.placesListView.setAdapter(new PlaceListAdapter(f, pointsCopy));
			f.placesListView.setOnItemClickListener(f);

			f.placesListView.setVisibility(View.VISIBLE);
		}

		// Clearing first removes markers from any earlier run, so repeated runs do not stack
		// duplicates.
		f.map.clear();
		if (f.pickupPoints != null && f.pickupPoints.size() > 0)
		{
			f.markerPoints = new HashMap<Marker, LocatedItem>();
			for (LocatedItem point : f.pickupPoints)
			{
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(point.getLatitude(), point.getLongitude()));
				markerOptions.title(f.describePoint(point, true));
				markerOptions.icon(BitmapDescriptorFactory.fromResource(f.deliveryMethod.getMarkerResource()));
				Marker marker = f.map.addMarker(markerOptions);
				f.markerPoints.put(marker, point);
			}
		}
	}
}
