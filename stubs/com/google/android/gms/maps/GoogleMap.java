// Stand-in for Google Play services' Maps v2, which cannot be had here: keeps markers, polylines, the info window and the camera in memory.
// Each marker is a tappable view in the map's view, one under another in its middle; a tap runs the marker listener or opens the
// info window, and a tap on the info window runs its listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap implements Marker.Host {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	final LinearLayout view;
	private final Context context;
	private final UiSettings uiSettings = new UiSettings();
	private final Map<Marker, View> markers = new LinkedHashMap<Marker, View>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;
	private boolean myLocationEnabled;
	private LatLng cameraTarget;
	private float cameraZoom;

	GoogleMap(Context context) {
		this.context = context;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/**
	 * The library takes this from its my-location layer; this stub returns the last known fix of
	 * the first enabled provider that has one, or null while the layer is off.
	 */
	public Location getMyLocation() {
		if (!myLocationEnabled) {
			return null;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		if (update.zoom >= 0) {
			cameraZoom = update.zoom;
		}
	}

	/**
	 * The library animates the camera over time; this stub jumps to the target the way moveCamera
	 * does.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * The library's map has no such getter; this stub keeps the added polylines in this list and
	 * hands that list out.
	 */
	public List<Polyline> getPolylines() {
		return polylines;
	}

	public void clear() {
		for (View markerView : markers.values()) {
			view.removeView(markerView);
		}
		markers.clear();
		polylines.clear();
		view.removeView(infoWindow);
		infoWindow = null;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(this, options);
		TextView markerView = new TextView(context);
		markerView.setText(marker.getTitle());
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the listener returns false, the library also centres the camera on the
				// marker; this stub only opens the info window.
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					marker.showInfoWindow();
				}
			}
		});
		markers.put(marker, markerView);
		view.addView(markerView);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	@Override
	public void showInfoWindow(final Marker marker) {
		view.removeView(infoWindow);
		infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
		if (infoWindow == null && infoWindowAdapter != null) {
			infoWindow = infoWindowAdapter.getInfoContents(marker);
		}
		if (infoWindow == null) {
			TextView title = new TextView(context);
			title.setText(marker.getTitle());
			infoWindow = title;
		}
		infoWindow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		view.addView(infoWindow);
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		view.removeView(infoWindow);
		infoWindow = null;
	}
}
