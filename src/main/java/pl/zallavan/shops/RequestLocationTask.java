/*
 * Registers the fragment's location listener with the provider at providerIndex, using a 5000 ms
 * minimum interval and a 10 m minimum distance.
 */
package pl.zallavan.shops;

final class RequestLocationTask implements Runnable {
  final ShopBranchesFragment fragment;

  RequestLocationTask(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
    fragment.locationManager.requestLocationUpdates(fragment.providers.get(fragment.providerIndex), 5000L, 10F, fragment.locationListener);
  }
}
