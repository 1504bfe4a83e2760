/*
 * Lets the user choose a pickup or reception point for a delivery method on a map and in a
 * distance-sorted list, then returns it as the activity result. onCreateView reads the arguments
 * and wires the views. onResume sets up the map once and requests location updates from the last
 * enabled provider, arming timeouts that step back through the providers until a fix arrives. When
 * setUpMapIfNeeded runs, the points are loaded and drawn by AddMarkersTask; range and button
 * updates asked for earlier wait in pendingActions. Marker taps and list taps both lead to
 * selectPoint.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.map.LocationCallback;
import pl.zallavan.map.LocationUpdateListener;
import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ButtonBarListener;
import pl.zallavan.utils.LocatedItem;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class PlaceSelectorFragment extends SherlockFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, GoogleMap.OnMarkerClickListener, LocationCallback, ButtonBarListener
{
	static final String TAG = PlaceSelectorFragment.class.getSimpleName();

	LocationUpdateListener locationListener;
	LocationManager locationManager;
	/**
	 * Providers that were enabled when onResume last ran; providerIndex walks this list from its
	 * last entry down to 0 as timeouts arrive.
	 */
	List<String> providers;
	int providerIndex;
	/**
	 * Count of timeout searches started and not yet reported back through useNextProvider; it is
	 * guarded by the fragment's monitor.
	 */
	private int pendingTimeouts;
	/**
	 * How many of the pending timeouts to ignore when they arrive, set by dropPendingTimeouts so
	 * that callbacks from an earlier search do nothing.
	 */
	private int staleTimeouts;

	private RelativeLayout parentLayout;
	GoogleMap map;
	SupportMapFragment mapFragment;
	RelativeLayout footerLayout;
	Button range500mButton;
	Button range1kmButton;
	Button range5kmButton;
	Button range20kmButton;
	/**
	 * This stays false until setUpMapIfNeeded runs; while it is false, range zooms and button
	 * updates are queued in pendingActions instead of being applied.
	 */
	boolean mapReady = false;

	boolean locationFound = false;

	FrameLayout clickOverlay;
	/**
	 * Current location of the user
	 */
	Location currentLocation;
	private Location lastLocation;
	/**
	 * Links each drawn marker to its point so onMarkerClick can find what was tapped;
	 * AddMarkersTask rebuilds it.
	 */
	HashMap<Marker, LocatedItem> markerPoints;
	private AlertDialog settingsDialog;

	View rootView;
	float headerHeight;
	float mapContainerHeight;
	float placesHeight;
	float mapHeight;
	private boolean settingsDialogShown = false;

	private CheckBox deliveryCheck;

	private TextView priceText;
	private TextView companyText;
	TextView addressText;

	DeliveryMethod deliveryMethod;

	long offerId;
	int quantity;
	/**
	 * Defaults to the 20 km button until the user picks another range.
	 */
	int rangeId = R.id.range20km;

	private TextView closestPlacesText;
	private LinearLayout closestPlacesInfo;
	private LocatedItem selectedPoint;

	/**
	 * The bundle from onCreateView; when it is non-null, onResume restores the map fragment that
	 * onSaveInstanceState stored under MAP_FRAGMENT.
	 */
	private Bundle savedState;

	LinearLayout headerLayout;
	LinearLayout placesShroud;
	RelativeLayout placesLayout;
	ListView placesListView;

	/**
	 * Runnables deferred until the map is ready; additions are synchronized on the list itself.
	 */
	ArrayList<Runnable> pendingActions;
	/**
	 * A box from latitude 49 to 55 and longitude 14.10 to 24.16, shown while no location is known.
	 */
	LatLngBounds defaultBounds = new LatLngBounds(new LatLng(49f, 14.10f), new LatLng(55f, 24.16f));

	ButtonBar mapHelper;

	/**
	 * -1 means no point has been chosen; the value comes from the arguments and selectPoint
	 * updates it.
	 */
	long pointOfReceptionId = -1;
	LinkedList<LocatedItem> pickupPoints;
	LinearLayout progressLayout;
	Handler mHandler;
	/**
	 * The id the fragment was opened with, kept so setRangeButtonsEnabled can compare later
	 * choices against it.
	 */
	long lastPointId = -1;
	boolean scrollPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_mapplaceselector, container, false);
		savedState = savedInstanceState;
		pendingActions = new ArrayList<Runnable>();

		mapHelper = new ButtonBar(rootView);

		mapHelper.setListener(this);

		parentLayout = (RelativeLayout) rootView.findViewById(R.id.parentRL);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footer);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.header);
		placesLayout = (RelativeLayout) rootView.findViewById(R.id.placesList);
		placesShroud = (LinearLayout) rootView.findViewById(R.id.placesShroud);

		deliveryCheck = (CheckBox) rootView.findViewById(R.id.deliveryCheck);
		priceText = (TextView) rootView.findViewById(R.id.price);
		companyText = (TextView) rootView.findViewById(R.id.company);
		addressText = (TextView) rootView.findViewById(R.id.address);
		range500mButton = (Button) rootView.findViewById(R.id.range500m);
		range1kmButton = (Button) rootView.findViewById(R.id.range1km);
		range5kmButton = (Button) rootView.findViewById(R.id.range5km);
		range20kmButton = (Button) rootView.findViewById(R.id.range20km);
		range500mButton.setOnClickListener(this);
		range1kmButton.setOnClickListener(this);
		range5kmButton.setOnClickListener(this);
		range20kmButton.setOnClickListener(this);
		closestPlacesText = (TextView) rootView.findViewById(R.id.closestPlaces);
		closestPlacesInfo = (LinearLayout) rootView.findViewById(R.id.closePlacesInfo);
		placesListView = (ListView) rootView.findViewById(R.id.placesLV);

		// A transparent overlay over the map area between header and footer catches taps, which
		// onClick turns into showing the places shroud.
		clickOverlay = new FrameLayout(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.header);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.footer);
		clickOverlay.setBackgroundDrawable(new ColorDrawable(0));
		clickOverlay.setOnClickListener(this);

		parentLayout.addView(clickOverlay, layoutParams);

		headerLayout.setOnClickListener(this);

		mHandler = new Handler();
		progressLayout = (LinearLayout) rootView.findViewById(R.id.progressLayout);

		// Heights are only known after the first layout pass, so the map margins are set from
		// MapCenterLayoutListener.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new MapCenterLayoutListener(this));

		// deliveryMethod decides the header text, the price format and which source
		// LoadPickupPointsTask loads points from.
		deliveryMethod = (DeliveryMethod) getArguments().getSerializable("deliveryMethod");
		closestPlacesInfo.setVisibility(deliveryMethod.isPostDelivery() ? View.VISIBLE : View.GONE);
		closestPlacesText.setText(deliveryMethod.isPostDelivery() ? R.string.closestPostMachines
				: R.string.closestPersonalReceptionPoint);

		pointOfReceptionId = getArguments().getLong("pointOfReceptionId");
		lastPointId = pointOfReceptionId;
		offerId = getArguments().getLong("offerId");
		quantity = getArguments().getInt("quantity");

		/*
		 * The first field displays description, if present.
		 */
		String desc = deliveryMethod.getDescription();
		if (desc == null || desc.length() == 0)
		{
			desc = deliveryMethod.getName();
		}
		companyText.setText(desc);
		// The price is shown as "from" only while no point of reception has been chosen yet.
		boolean havePriceFrom = deliveryMethod.hasPriceFrom() && pointOfReceptionId == -1;
		priceText.setText((havePriceFrom ? getString(R.string.priceFrom) + " " : "")
				+ formatPrice(deliveryMethod.getPrice()));

		deliveryCheck.setChecked(true);
		// The check box is shown only once a point of reception is known.
		deliveryCheck.setVisibility(pointOfReceptionId == -1 ? View.INVISIBLE : View.VISIBLE);

		ProductUtils.applyFontToViews((ViewGroup) rootView, getActivity());

		// In landscape the places shroud is shown from the start; onConfigurationChanged does the
		// same on rotation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			showPlacesShroud();
		}

		return rootView;
	}

	/**
	 * Looks the id up in the loaded points and, when it is found and is not -1, posts
	 * SetPriceRunnable to the UI thread; an unknown id or an unloaded list does nothing.
	 */
	public final void selectPointById(final long pointId)
	{
		LocatedItem selectedPoint = findPointById(pointId);
		if (selectedPoint != null && pointId != -1)
		{
			getActivity().runOnUiThread(new SetPriceRunnable(this, selectedPoint));
		}
	}

	/**
	 * Start the location search thread
	 */
	final void startLocationSearch()
	{
		synchronized (this)
		{
			// Each started search adds one pending timeout, and each useNextProvider call
			// subtracts one.
			pendingTimeouts++;
		}
		new DelayedTask(this).start();
	}

	private synchronized void dropPendingTimeouts()
	{
		// Marks every timeout already in flight as stale: with two pending, staleTimeouts becomes
		// 2, and the next two useNextProvider calls return early without switching provider.
		staleTimeouts = pendingTimeouts;
	}

	/**
	 * Switch to the previous enabled provider while no location has been found yet.
	 */
	final void useNextProvider()
	{
		synchronized (this)
		{
			pendingTimeouts--;
			if (staleTimeouts > 0)
			{
				staleTimeouts--;
				return;
			}
		}
		// Once any fix has arrived, further timeouts leave the provider alone.
		if (!locationFound)
		{
			// Steps from the last enabled provider toward index 0. With three providers,
			// successive timeouts try indexes 1 and 0, and the next timeout reports failure
			// through LocationFailedRunnable.
			providerIndex--;
			if (providerIndex >= 0)
			{
				// Updates from the abandoned provider are removed before the next one is requested
				// through the handler, and a new timeout is armed for it.
				locationManager.removeUpdates(locationListener);
				mHandler.post(new RequestLocationUpdatesRunnable(this));
				startLocationSearch();
			} else
			{
				mHandler.post(new LocationFailedRunnable(this));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see pl.zallavan.map.LocationCallback#onLocationUpdate()
	 */
	@Override
	public final void onLocationUpdate()
	{
		// Only the first fix, while locationFound is still false, enables the range buttons; later
		// updates just refresh currentLocation.
		boolean firstLocation = !locationFound;
		locationFound = true;
		updateCurrentLocation();
		if (firstLocation)
		{
			enableRangeButtons();
		}
		// The activity may be gone when an update arrives, so the retry runnable is posted only
		// while the fragment is attached.
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new LocationRetryRunnable(this));
		}

		if (progressLayout != null)
			progressLayout.setVisibility(View.GONE);
		if (lastLocation == null || lastLocation.getLongitude() != currentLocation.getLongitude()
				|| lastLocation.getLatitude() != currentLocation.getLatitude())
		{
			lastLocation = currentLocation;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// mHandler is recreated if it is missing, so later posts from useNextProvider have a
		// handler.
		if (mHandler == null)
		{
			mHandler = new Handler();
		}
		if (progressLayout != null)
			progressLayout.setVisibility(View.GONE);
		// The null check makes the map setup below run only on the first resume of this instance;
		// later resumes reuse the existing listener and map.
		if (locationListener == null)
		{
			locationListener = new LocationUpdateListener(this);

			if (getActivity() != null && rootView != null)
			{
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

				if (status == ConnectionResult.SUCCESS)
				{
					// After recreation the map fragment is taken from the saved bundle; otherwise
					// it is looked up by its layout id.
					if (savedState != null)
					{
						mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().getFragment(
								savedState, "MAP_FRAGMENT");
					} else
					{
						mapFragment = ((SupportMapFragment) getActivity().getSupportFragmentManager()
								.findFragmentById(R.id.mapFragment));
					}
					map = mapFragment.getMap();

					map.getUiSettings().setZoomControlsEnabled(false);
					map.setMyLocationEnabled(true);
					map.setOnMarkerClickListener(this);
					updateCurrentLocation();
					mapFragment.getView().getViewTreeObserver()
							.addOnGlobalLayoutListener(new MapLayoutListener(this));
				} else
				{
					Dialog dialog = GooglePlayServicesUtil.a(status, getActivity());
					dialog.show();
				}
			}
		}

		if (locationListener != null)
		{
			updateCurrentLocation();
			if (isLocationProviderEnabled())
			{
				if (currentLocation != null)
				{
					enableRangeButtons();
				} else
				{
					// With no location yet, the progress layout stays visible until
					// onLocationUpdate hides it.
					progressLayout.setVisibility(View.VISIBLE);
				}

				// Only enabled providers are listed; the search starts at the last entry, and
				// useNextProvider moves toward the first.
				providers = locationManager.getProviders(true);
				if (providers != null && providers.size() > 0)
				{
					// Timeouts from an earlier resume are marked stale before the new search arms
					// its own.
					dropPendingTimeouts();
					providerIndex = providers.size() - 1;
					// Updates arrive at most every 5000 ms and only after at least 10 m of
					// movement.
					locationManager.requestLocationUpdates(providers.get(providerIndex), 5000, 10, locationListener);
					startLocationSearch();
				}

			} else
			{
				showLocationSettingsDialog();
			}
		}
		// This second check can call showLocationSettingsDialog again, but once a dialog has been
		// shown, its settingsDialogShown guard keeps it from showing a second one.
		if (!isLocationProviderEnabled())
		{
			showLocationSettingsDialog();
		}
	}

	@Override
	public void onPause()
	{
		// Clearing the flag lets the settings dialog appear again after the next resume if
		// location is still off.
		settingsDialogShown = false;
		super.onPause();
	}

	private void ensureLocationManager()
	{
		if (locationManager == null && getActivity() != null)
		{
			locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The location manager is fetched as soon as the fragment has an activity, before
		// onCreateView and onResume use it.
		ensureLocationManager();
	}

	private void showLocationSettingsDialog()
	{
		// A new dialog is built only if none exists, or if the old one is closed and no dialog was
		// shown since the last pause; the range buttons are disabled in the same cases.
		if (settingsDialog == null || (!settingsDialog.isShowing() && !settingsDialogShown))
		{
			try
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				builder.setTitle(R.string.locationSettingsDisabled);
				builder.setMessage(R.string.locationSettingsNeeded);
				builder.setPositiveButton(R.string.locationSettings, new OpenLocationSettingsListener(this));
				builder.setNegativeButton(android.R.string.cancel, new CancelLocationDialogListener(this));

				settingsDialog = builder.create();
				settingsDialog.show();
				settingsDialogShown = true;
			} catch (NullPointerException e)
			{
				// ignored, the dialog is simply not shown
			}
			disableRangeButtons();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			showPlacesShroud();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Stores the map fragment reference under MAP_FRAGMENT so onResume can read it back from
		// savedState.
		getActivity().getSupportFragmentManager().putFragment(outState, "MAP_FRAGMENT", mapFragment);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Marks the map ready on its first layout and loads the pickup points onto it.
	 */
	final void setUpMapIfNeeded()
	{
		// onResume sets map only when Play Services are available, so it is fetched here if it is
		// still missing.
		if (map == null)
		{
			map = mapFragment.getMap();
		}
		if (map != null)
		{
			// mapReady is set before loading, so range and button updates triggered by the load
			// apply directly instead of being queued.
			mapReady = true;
			loadPickupPoints();
		}
	}

	/**
	 * The confirm button is highlighted only while the chosen point differs from the one passed in.
	 */
	final void setRangeButtonsEnabled()
	{
		mapHelper.setRightAltStyle(pointOfReceptionId != lastPointId);
	}

	/**
	 * Load the pickup points unless they are already loaded, then show them.
	 */
	final void loadPickupPoints()
	{
		// Points are fetched once per fragment; later calls redraw the stored list without a new
		// request.
		if (pickupPoints == null)
		{
			new ProgressLoginTask(getActivity(), new LoadPickupPointsTask(this), true, R.string.pleaseWait)
					.execute(new Void[] { null, null, null });
		} else
		{
			showPickupPoints();
		}
	}

	/**
	 * Render all pickup points on the map.
	 */
	final void showPickupPoints()
	{
		// Marker and list work touches views, so it is posted to the UI thread.
		getActivity().runOnUiThread(new AddMarkersTask(this));

	}

	final String formatPrice(double price)
	{
		StringBuilder priceStringBuilder = new StringBuilder();
		ProductUtils.appendPriceText(getActivity(), price, priceStringBuilder);
		// The result is the text ProductUtils appends, then a space and the currency string.
		return priceStringBuilder.toString() + " " + getActivity().getString(R.string.currency);
	}

	final String describePoint(LocatedItem point, boolean withDistance)
	{
		String desc = "";
		if (point != null)
		{
			desc = point.getName();
			// For methods with a "from" price, and only when withDistance is set, the point's
			// getDistance value is appended, formatted as a price; a null point gives an empty
			// string.
			if (deliveryMethod.hasPriceFrom() && withDistance)
			{
				desc += ";\n " + formatPrice(point.getDistance());
			}
		}
		return desc;
	}

	final void updateCurrentLocation()
	{

		// The map's own location is tried first, and the location manager's last known fixes are
		// the fallback.
		currentLocation = map.getMyLocation();

		if (currentLocation == null)
		{
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			// The best enabled provider for fine accuracy is tried first; an empty GPS result
			// falls back to network and an empty network result to passive, and with no enabled
			// provider the location stays null.
			String provider = locationManager.getBestProvider(criteria, true);
			if (provider != null)
			{
				currentLocation = locationManager.getLastKnownLocation(provider);
				if (LocationManager.GPS_PROVIDER.equals(provider) && currentLocation == null)
				{
					currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (LocationManager.NETWORK_PROVIDER.equals(provider) && currentLocation == null)
				{
					currentLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
				}
			} else
			{
				currentLocation = null;
			}
		}
		// Without any location the range buttons are disabled, and the settings dialog is offered
		// if GPS and network are both off.
		if (currentLocation == null)
		{
			if (!isLocationProviderEnabled())
			{
				showLocationSettingsDialog();
			}
			disableRangeButtons();
		}
	}

	private void disableRangeButtons()
	{
		Runnable disableRunnable = new DisableRangeButtonsTask(this);
		// Before the map is ready, the disable step is queued, wrapped in RunOnUiThreadTask.
		if (mapReady)
		{
			getActivity().runOnUiThread(disableRunnable);
		} else
		{
			synchronized (pendingActions)
			{
				pendingActions.add(new RunOnUiThreadTask(this, disableRunnable));
			}
		}
	}

	private void enableRangeButtons()
	{
		Runnable enableRunnable = new EnableRangeButtonsTask(this);
		if (mapReady)
		{
			// A finishing or detached activity gets no UI update.
			if (getActivity() != null && !getActivity().isFinishing())
			{
				getActivity().runOnUiThread(enableRunnable);
			}
		} else
		{
			synchronized (pendingActions)
			{
				pendingActions.add(new ActivityGuardedRunnable(this, enableRunnable));
			}
		}
	}

	private boolean isLocationProviderEnabled()
	{
		ensureLocationManager();
		// Passive is not counted: only an enabled GPS or network provider makes location usable
		// here.
		boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps_enabled || network_enabled;
	}

	@Override
	public void onStop()
	{
		if (locationManager != null && locationListener != null)
		{
			locationManager.removeUpdates(locationListener);
		}
		// Timeouts still in flight are made stale so they cannot switch providers after the
		// fragment stops.
		dropPendingTimeouts();
		super.onStop();
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Returning false also lets the map run its default marker handling, which shows the
		// marker's info window.
		map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
		if (markerPoints != null && markerPoints.containsKey(marker))
		{
			LocatedItem point = markerPoints.get(marker);
			selectPoint(point);
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// The overlay has no layout id, so only the branch above handles it; the switch below acts
		// on the range buttons.
		if (v == clickOverlay)
		{
			showPlacesShroud();
		}

		switch (v.getId())
		{
		case R.id.range500m:
		case R.id.range1km:
		case R.id.range5km:
		case R.id.range20km:
			selectRange(v.getId(), true);
			break;
		}
	}

	/**
	 * Show the price for particular shipping method.
	 * 
	 * @param point
	 */
	final void showPointPrice(LocatedItem point)
	{
		priceText.setText(formatPrice(point.getDistance()));
	}

	/**
	 * Select a convenient point, show its price next to delivery method and update displayed
	 * information.
	 * 
	 * @param point
	 */
	private void selectPoint(LocatedItem point)
	{
		// This is called before pointOfReceptionId changes, passing the new point's id, so the
		// price display is updated through SetPriceRunnable.
		selectPointById(point.getId());

		if (deliveryMethod.hasPriceFrom())
		{
			showPointPrice(point);
		}
		// Storing the id here is what later lets onRightClicked return a result instead of going
		// back.
		pointOfReceptionId = point.getId();
		selectedPoint = point;
		deliveryCheck.setVisibility(pointOfReceptionId != -1 ? View.VISIBLE : View.INVISIBLE);
		map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(point.getLatitude(), point.getLongitude())));

		// Confirms the choice with the point's name and, for methods with a "from" price, its
		// formatted value.
		Toast.makeText(getActivity(), getString(R.string.deliveryPointChosen) + describePoint(selectedPoint, true),
				Toast.LENGTH_SHORT).show();
		getActivity().runOnUiThread(new UpdateSwitchRunnable(this));

	}

	/**
	 * Highlight the chosen range button and zoom the map to that range
	 * 
	 * @param idx
	 * @param move
	 */
	final void selectRange(int idx, boolean move)
	{
		// The default is the 20 km value, which is also used for any unmatched id; the four radii
		// grow roughly 1 : 2 : 10 : 40, like the button labels (0.004497, 0.008994, 0.04494,
		// 0.17994).
		float radius = 0.17994f;
		rangeId = idx;
		range500mButton.setTypeface(Typeface.DEFAULT);
		range1kmButton.setTypeface(Typeface.DEFAULT);
		range5kmButton.setTypeface(Typeface.DEFAULT);
		range20kmButton.setTypeface(Typeface.DEFAULT);
		switch (idx)
		{
		case R.id.range500m:
			radius = 0.004497f;
			range500mButton.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case R.id.range1km:
			radius = 0.008994f;
			range1kmButton.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case R.id.range5km:
			radius = 0.04494f;
			range5kmButton.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case R.id.range20km:
			range20kmButton.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		}

		Runnable zoomTask = new ZoomToBoundsRunnable(this, radius, move);
		// Zooming needs the map, so before it is ready the task is queued, wrapped in
		// ActivityGuardedPost.
		if (mapReady)
		{
			zoomTask.run();
		} else
		{
			synchronized (pendingActions)
			{
				pendingActions.add(new ActivityGuardedPost(this, zoomTask));
			}
		}
	}

	/**
	 * Use animated transition to fade in the shadow of the places list
	 */
	final void showPlacesShroud()
	{
		// A detached fragment skips the animation, since loading it needs the activity.
		if (this.getActivity() != null)
		{
			Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
			animation.setAnimationListener(new FlipAnimationListener(this));
			placesShroud.startAnimation(animation);
			placesShroud.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onRightClicked()
	{
		// The result is written into the activity's own intent with the method id, the point id
		// and the point's name without the price part; with no point chosen, the button acts as
		// back.
		if (pointOfReceptionId != -1)
		{
			Intent result = getActivity().getIntent();
			result.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey, deliveryMethod.getId());
			result.putExtra("pointOfReceptionId", pointOfReceptionId);
			result.putExtra("pointOfReceptionString", describePoint(selectedPoint, false));
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		} else
		{
			getActivity().onBackPressed();
		}
	}

	@Override
	public final void onLeftClicked()
	{
		getActivity().onBackPressed();
	}

	/**
	 * A linear scan that returns the first point with the id, or null when none matches or no
	 * points are loaded.
	 */
	private LocatedItem findPointById(long id)
	{
		if (pickupPoints != null)
		{
			for (LocatedItem item : pickupPoints)
			{
				if (item.getId() == id)
				{
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long selectedPointId)
	{
		// The row id from the list is treated as a point id and looked up; an id with no match is
		// ignored.
		LocatedItem point = findPointById(selectedPointId);
		if (point != null)
		{
			selectPoint(point);
		}

	}
}
