/*
 * Shows a shop's branches on a Google map, follows the device location and draws a walking or
 * driving route from there to the nearest branch. Setup happens in onActivityReady: it wires the
 * map listeners and registers a LayoutListener whose first layout pass calls loadBranches.
 * loadBranches either starts a ShopDataLoader thread or reposts the cached branches through
 * MarkersRunnable. Location requests start at the last enabled provider. Each request starts a
 * DelayedRefreshThread that is counted in pendingTimeouts, and delayedRefresh consumes one count
 * and, unless that count is stale, moves on to the previous provider. Work that touches the UI is
 * posted through mHandler.
 */
package pl.zallavan.shops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.auth.BaseApiException;
import pl.zallavan.map.Branch;
import pl.zallavan.map.BranchInfoWindowAdapter;
import pl.zallavan.map.DirectionsTask;
import pl.zallavan.map.LocationCallback;
import pl.zallavan.map.LocationUpdateListener;
import pl.zallavan.map.RouteCallback;
import pl.zallavan.utils.ActivityCallback;
import pl.zallavan.utils.AnalyticsTracker;
import pl.zallavan.utils.FunctionBar;
import pl.zallavan.utils.FunctionItem;
import pl.zallavan.utils.FunctionListener;
import pl.zallavan.utils.FunctionState;
import pl.zallavan.utils.TransparentMapFragment;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

public class ShopBranchesFragment
  extends Fragment
  implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, RouteCallback, LocationCallback, ActivityCallback, FunctionListener
{
  Runnable startTask;
  ProgressDialog progressDialog;
  GoogleMap map;
  LocationUpdateListener locationListener;
  Location location;
  private Location lastLocation;
  LocationManager locationManager;
  private AlertDialog settingsDialog;
  LinearLayout progressLayout;
  List<String> providers;
  /**
   * Index into providers of the provider currently requested; it counts down from the last entry,
   * and a value below zero means every provider has been tried.
   */
  int providerIndex;
  /**
   * Number of scheduled timeout threads that delayedRefresh has not handled yet; it is only
   * changed while synchronized on this fragment.
   */
  private int pendingTimeouts;
  /**
   * How many of the pending timeouts belong to an abandoned request round; delayedRefresh discards
   * that many before it acts.
   */
  private int staleTimeouts;
  private View rootView;
  FunctionBar transportTabs;
  LinkedList<Branch> branches;
  private BranchInfoWindowAdapter infoWindowAdapter;
  /**
   * Links each marker on the map back to its branch; MarkersRunnable rebuilds it and selectBranch
   * reads it.
   */
  HashMap<Marker, Branch> markerBranches;
  Marker selectedMarker;
  Polyline route;
  /**
   * Cached route points keyed by mode, true for walking and false for driving; it is emptied when
   * the position changes so an old route is not redrawn.
   */
  private HashMap<Boolean, List<LatLng>> routes;
  ProductOffer offer;
  Handler mHandler;
  final String TAG = ShopBranchesFragment.class.getSimpleName();
  private boolean settingsDialogShown = false;
  /**
   * Set by the first location update, after which tryNextProvider stops switching providers.
   */
  boolean gotFix = false;
  /**
   * Lets LayoutListener trigger loadBranches only on the first layout pass.
   */
  boolean layoutReady = false;
  
  /**
   * The first call downloads branches on a background thread; once branches is filled, later calls
   * only redraw the list on the UI thread.
   */
  final void loadBranches()
  {
    if (branches == null)
    {
      new Thread(new ShopDataLoader(this)).start();
    }
    else
    {
      showBranches(branches);
    }
  }
  
  // Falls back to the next enabled provider while no location fix has arrived
  final void tryNextProvider()
  {
    // After a fix has arrived, late timeouts have no effect.
    if (!gotFix)
    {
      // Providers are tried from the highest index down to 0. For example, with three providers
      // the order is 2, 1, 0, and the next timeout then posts LocationFailedTask.
      providerIndex--;
      if (providerIndex >= 0)
      {
        // The listener is removed from the old provider before RequestLocationTask is posted, and
        // the new attempt gets its own counted timeout.
        locationManager.removeUpdates(locationListener);
        mHandler.post(new RequestLocationTask(this));
        scheduleProviderTimeout();
      }
      else
      {
        mHandler.post(new LocationFailedTask(this));
      }
    }
  }
  
  /**
   * Handles one expired provider timeout.
   */
  static void delayedRefresh(ShopBranchesFragment fragment)
  {
    // The decrement and the stale check hold the same lock as dropPendingTimeouts, so a timeout
    // left over from an earlier round is dropped instead of skipping a provider in the current
    // round.
    synchronized (fragment)
    {
      fragment.pendingTimeouts--;
      if (fragment.staleTimeouts > 0)
      {
        fragment.staleTimeouts--;
        return;
      }
    }
    // This call runs outside the lock, and tryNextProvider hands its UI work to the handler.
    fragment.tryNextProvider();
  }
  
  /**
   * Static forwarder that lets helper classes pass an exception to handleError.
   */
  static void reportError(ShopBranchesFragment fragment, Exception error)
  {
    fragment.handleError(error);
  }
  
  /**
   * The offer goes into the arguments bundle, so onCreate can read it back, also when the fragment
   * is recreated.
   */
  public static final ShopBranchesFragment newInstance(ProductOffer productOffer)
  {
    ShopBranchesFragment fragment = new ShopBranchesFragment();
    Bundle args = new Bundle(1);
    args.putSerializable("offer", productOffer);
    fragment.setArguments(args);
    return fragment;
  }
  
  public final void setProgressVisible(boolean visible)
  {
    // Does nothing until onCreateView has inflated rootView.
    if (rootView != null) {
      // This toggles the whole root view, which keeps its layout space while hidden.
      rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The arguments must contain the offer that newInstance stored under "offer".
    offer = ((ProductOffer)getArguments().getSerializable("offer"));
    startTask = new StartTaskRunnable(this);
  }
  
  private void initLocationManager()
  {
    // Fetches the service once an activity is available; onAttach and isLocationEnabled both call
    // this.
    if ((locationManager == null) && (getActivity() != null)) {
      locationManager = ((LocationManager)getActivity().getSystemService("location"));
    }
  }
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    initLocationManager();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View contentView = getActivity().findViewById(android.R.id.content);
    // Walking and driving items are placed on a function bar on the activity's content view, and
    // this fragment handles their clicks.
    transportTabs = new FunctionBar(contentView, getActivity());
    
    transportTabs.setItems(new FunctionItem(R.drawable.icon_footpath, R.drawable.icon_footpath, R.drawable.icon_footpathoff, R.string.byFoot), 
    
      new FunctionItem(R.drawable.icon_carpath, R.drawable.icon_carpath, R.drawable.icon_carpathoff, R.string.byCar), null, this);
    
    rootView = inflater.inflate(R.layout.shop_branches_fragment, container, false);
    // The handler is created on the UI thread, so every mHandler.post in this class runs there.
    mHandler = new Handler();
    progressLayout = ((LinearLayout)rootView.findViewById(R.id.progressLayout));
    // Each new view starts with an empty route cache.
    routes = new HashMap<>();
    try
    {
      // The shop logo is fetched on its own thread. A malformed logo URL only prints a stack
      // trace, and the view is still returned.
      Thread logoThread = new Thread(new LoadBitmapTask(this, new ImageDownloader(getActivity(), new URL(offer.getShop().getLogoUrl())), offer));logoThread.start();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    return rootView;
  }
  
  private void startLocationUpdates()
  {
    // Does nothing until onActivityReady has created locationListener, so an onResume before that
    // point only hides the progress layout.
    if (locationListener != null)
    {
      refreshLastLocation();
      if (isLocationEnabled())
      {
        if (location != null) {
          showCurrentLocation();
        } else {
          // Without a last-known location, the progress layout stays visible until
          // onLocationUpdate hides it.
          progressLayout.setVisibility(View.VISIBLE);
        }
        providers = locationManager.getProviders(true);
        if ((providers != null) && (providers.size() > 0))
        {
          // Timeouts from any earlier round are marked stale before a new round starts at the last
          // enabled provider.
          dropPendingTimeouts();
          providerIndex = (providers.size() - 1);
          // Asks for updates at most every 5000 ms or after 10 m of movement.
          locationManager.requestLocationUpdates(providers.get(providerIndex), 5000L, 10.0F, locationListener);
          scheduleProviderTimeout();
        }
      }
      else
      {
        showLocationSettingsDialog();
      }
    }
  }
  
  final void scheduleProviderTimeout()
  {
    synchronized (this)
    {
      // The timeout is counted before its thread starts, so dropPendingTimeouts always includes
      // it.
      pendingTimeouts++;
    }
    new DelayedRefreshThread(this).start();
  }
  
  private synchronized void dropPendingTimeouts()
  {
    // Every timeout counted so far becomes stale; this is called when a new round starts and in
    // onStop.
    staleTimeouts = pendingTimeouts;
  }
  
  @Override
  public final void onLocationUpdate()
  {
    // The first fix ends provider fallback.
    gotFix = true;
    refreshLastLocation();
    showCurrentLocation();
    progressLayout.setVisibility(View.GONE);
    // The route cache is reset only when the coordinates change. For example, an update at the
    // same point keeps the cached walking and driving routes.
    if ((lastLocation == null) || (lastLocation.getLongitude() != location.getLongitude()) || (lastLocation.getLatitude() != location.getLatitude()))
    {
      lastLocation = location;
      routes = new HashMap<>();
    }
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // onResume can run before onCreateView has set these fields, hence the null checks.
    if (mHandler == null) {
      mHandler = new Handler();
    }
    if (progressLayout != null) {
      progressLayout.setVisibility(View.GONE);
    }
    startLocationUpdates();
  }
  
  @Override
  public void onPause()
  {
    // Lets the settings dialog appear again after the user comes back to the fragment.
    settingsDialogShown = false;
    super.onPause();
  }
  
  @Override
  public final void onActivityReady(Activity activity)
  {
    AnalyticsTracker.getInstance();
    AnalyticsTracker.setCustomDimension(getActivity(), "/Android_ShopBranches");
    // The activity must be a ShopView. Its header gets the walking and driving items, then both
    // are hidden.
    ShopView shopView = (ShopView)activity;
    ((LinearLayout)shopView.findViewById(R.id.product_list_header)).setVisibility(View.VISIBLE);
    
    shopView.getHeaderActions()
      .setItems(new FunctionItem(R.drawable.icon_footpathoff, R.drawable.icon_footpathoff, R.drawable.icon_footpath, R.string.byFoot), 
      new FunctionItem(R.drawable.icon_carpathoff, R.drawable.icon_carpathoff, R.drawable.icon_carpath, R.string.byCar), null, this);
    
    shopView.getHeaderActions().setLeftState(FunctionState.HIDDEN);
    shopView.getHeaderActions().setMiddleState(FunctionState.HIDDEN);
    // Map setup runs only once, while locationListener is still null.
    if (locationListener == null)
    {
      locationListener = new LocationUpdateListener(this);
      if ((getActivity() != null) && (rootView != null))
      {
        showProgressDialog();
        infoWindowAdapter = new BranchInfoWindowAdapter(getActivity());
        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // 0 is the success status of isGooglePlayServicesAvailable.
        if (playServicesStatus == 0)
        {
          TransparentMapFragment mapFragment = (TransparentMapFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.mapFragment);
          
          map = mapFragment.getMap();
          map.setMyLocationEnabled(true);
          map.setInfoWindowAdapter(infoWindowAdapter);
          map.setOnMarkerClickListener(this);
          map.setOnInfoWindowClickListener(this);
          refreshLastLocation();
          if (location != null) {
            // Jumps to the last known position at zoom 14 before branches load; MarkersRunnable
            // later animates the camera to the branches.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 14.0F));
          }
          // Branch loading waits for the map view's first layout, which the bounds-based camera
          // update in MarkersRunnable relies on.
          mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        }
        else
        {
          showMapUnavailable();
          GooglePlayServicesUtil.a(playServicesStatus, getActivity()).show();
        }
      }
    }
    // Runs on every call, not only on the first one, and prompts for settings again if location
    // stays disabled.
    startLocationUpdates();
    if (!isLocationEnabled()) {
      showLocationSettingsDialog();
    }
  }
  
  public final void setShop(ProductOffer productOffer)
  {
    this.offer = productOffer;
  }

  private void showLocationSettingsDialog()
  {
    // A new dialog is built only when none exists yet, or when the old one is closed and onPause
    // has cleared settingsDialogShown, so it appears at most once per resume.
    if ((settingsDialog == null) || ((!settingsDialog.isShowing()) && (!settingsDialogShown)))
    {
      try
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.locationSettingsDisabled);
        builder.setMessage(R.string.locationSettingsNeeded);
        builder.setPositiveButton(R.string.locationSettings, new OpenLocationSettingsListener(this));
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
        settingsDialog = builder.create();
        settingsDialog.show();
        settingsDialogShown = true;
      }
      catch (NullPointerException e) {}
      // The location tabs are reset together with the prompt.
      showNoLocation();
    }
  }

  final void showCurrentLocation()
  {
    // Posted to the handler so callers on background threads can use it too.
    mHandler.post(new RefreshTabsTask(this));
  }

  private void showNoLocation()
  {
    mHandler.post(new ResetTabsTask(this));
  }
  
  final void refreshLastLocation()
  {
    // Picks the best enabled provider for fine accuracy and reads its last known location.
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_FINE);
    String bestProvider = locationManager.getBestProvider(criteria, true);
    Location lastKnownLocation = null;
    if (bestProvider != null)
    {
      lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
      // Only one fallback step applies. For example, if the best provider is gps and it has no
      // fix, network is read, but passive is not tried even if network also returns null.
      if (("gps".equals(bestProvider)) && (lastKnownLocation == null))
      {
        lastKnownLocation = locationManager.getLastKnownLocation("network");
      }
      if (("network".equals(bestProvider)) && (lastKnownLocation == null)) {
        lastKnownLocation = locationManager.getLastKnownLocation("passive");
      }
    }
    // location is overwritten even with null, so callers check it after calling this method.
    location = lastKnownLocation;
    if (location == null)
    {
      if (!isLocationEnabled()) {
        showLocationSettingsDialog();
      }
      showNoLocation();
    }
  }
  
  final void showBranches(List<Branch> branchList)
  {
    mHandler.post(new MarkersRunnable(this, branchList));
  }
  
  final boolean isLocationEnabled()
  {
    initLocationManager();
    // Only gps and network count, so a device with just the passive provider reports location as
    // disabled.
    boolean gpsEnabled = locationManager.isProviderEnabled("gps");
    boolean networkEnabled = locationManager.isProviderEnabled("network");
    return gpsEnabled || networkEnabled;
  }
  
  final void handleError(Exception error)
  {
    FragmentActivity activity = getActivity();
    // A null error, or a fragment with no activity, shows nothing.
    if ((error != null) && (activity != null)) {
      // RequestException and BaseApiException get the illegal-response dialog; any other exception
      // is treated as a network failure.
      if (((error instanceof RequestException)) || ((error instanceof BaseApiException))) {
        mHandler.post(new IllegalResponseDialogTask(this, activity));
      } else {
        mHandler.post(new NetworkErrorDialogTask(this, activity));
      }
    }
  }
  
  @Override
  public void onInfoWindowClick(Marker marker)
  {
    // Clicking any info window opens the offer's click link after tracking the shop event; the
    // clicked marker is not used.
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(offer.getClickLink()));
    AnalyticsTracker.getInstance();
    AnalyticsTracker.trackShopEvent(getActivity(), offer, offer.getCategoryId());
    startActivity(intent);
  }
  
  @Override
  public boolean onMarkerClick(Marker marker)
  {
    map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    selectBranch(marker);
    selectedMarker = marker;
    // Returning false lets the map also run its default marker handling, such as opening the info
    // window.
    return false;
  }

  public final void selectBranch(Marker marker)
  {
    // Ignored until MarkersRunnable has built markerBranches; a marker with no branch makes the
    // adapter hide instead.
    if ((marker != null) && (markerBranches != null))
    {
      Branch branch = markerBranches.get(marker);
      if (branch != null)
      {
        infoWindowAdapter.bind(offer, branch);
        mHandler.post(new ShowMarkerInfoTask(this, marker));
      }
      else
      {
        infoWindowAdapter.hide();
      }
    }
  }

  private LatLng findNearestBranch(Location origin)
  {
    // Linear scan using Location.distanceTo. For example, distances of 800 m and 300 m pick the
    // second branch, and an empty list returns null.
    float minDistance = Float.MAX_VALUE;
    LatLng nearest = null;
    for (Branch branch : branches)
    {
      Location branchLocation = new Location("");
      LatLng branchPosition = new LatLng(branch.getCoordinates().getLatitude(), branch.getCoordinates().getLongitude());
      branchLocation.setLatitude(branchPosition.latitude);
      branchLocation.setLongitude(branchPosition.longitude);
      float distance = origin.distanceTo(branchLocation);
      if (distance < minDistance)
      {
        nearest = branchPosition;
        minDistance = distance;
      }
    }
    return nearest;
  }
  
  final void showProgressDialog()
  {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage(getString(R.string.downloadingBranches));
    progressDialog.setIndeterminate(true);
    // The user cannot dismiss this dialog.
    progressDialog.setCancelable(false);
    progressDialog.show();
  }
  
  final void showMapUnavailable()
  {
    mHandler.post(new DismissProgressTask(this));
  }

  private void showRoute(boolean walking)
  {
    refreshLastLocation();
    // Uses the cached route for the mode if there is one; otherwise DirectionsTask fetches a route
    // from the current position to the nearest branch, and the result comes back in onRouteLoaded.
    if ((branches != null) && (branches.size() > 0) && (location != null))
    {
      List<LatLng> cachedRoute = routes.get(walking);
      if (cachedRoute == null)
      {
        LatLng currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        new DirectionsTask(getActivity(), this, currentPosition, findNearestBranch(location), walking).execute();
      }
      else
      {
        drawRoute(cachedRoute, walking);
      }
    }
    else if ((location == null) && (!isLocationEnabled()))
    {
      // Without branches or a location, only the case where location is disabled gets a prompt;
      // otherwise nothing happens.
      showLocationSettingsDialog();
    }
  }

  private void drawRoute(List<LatLng> points, boolean walking)
  {
    PolylineOptions polylineOptions = new PolylineOptions();
    // DrawRouteTask gets these options and the points and runs on the UI thread.
    polylineOptions.color(Color.BLUE);
    polylineOptions.width(2.5F);
    mHandler.post(new DrawRouteTask(this, walking, points, polylineOptions));
  }

  @Override
  public final void onRouteLoaded(List<LatLng> points, boolean walking, Exception error)
  {
    // A successful result is cached for its mode before it is drawn; a null result with no error
    // redraws any cached route for that mode.
    if (error == null)
    {
      if (points != null)
      {
        routes.put(walking, points);
        drawRoute(points, walking);
      }
      else
      {
        List<LatLng> cachedRoute = routes.get(walking);
        if (cachedRoute != null) {
          drawRoute(cachedRoute, walking);
        }
      }
    }
    else
    {
      // Errors share the dialog logic used for other request failures.
      handleError(error);
    }
  }

  @Override
  public void onStop()
  {
    // Updates stop when the fragment stops, and the timeout threads already counted become stale,
    // so delayedRefresh discards them.
    if ((locationManager != null) && (locationListener != null)) {
      locationManager.removeUpdates(locationListener);
    }
    dropPendingTimeouts();
    super.onStop();
  }
  
  @Override
  public final void onLeftFunctionClicked()
  {
    // The left item is walking and the middle item is driving; both refresh the location first and
    // do nothing without one.
    refreshLastLocation();
    if (location != null) {
      showRoute(true);
    }
  }
  
  @Override
  public final void onMiddleClicked()
  {
    refreshLastLocation();
    if (location != null) {
      showRoute(false);
    }
  }
  
  /**
   * The right slot is set to null in both setItems calls, so there is nothing to handle here.
   */
  @Override
  public final void onRightFunctionClicked() {}
}
