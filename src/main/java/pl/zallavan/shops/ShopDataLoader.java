package pl.zallavan.shops;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ShopBranchList;
import pl.zallavan.utils.errors.RequestException;

/**
 * Loads the branches of the offer's shop through ShopBranchList, stores them on the fragment and
 * shows them together with the current location.
 */
final class ShopDataLoader implements Runnable {
  final ShopBranchesFragment fragment;

  ShopDataLoader(ShopBranchesFragment branchesFragment) {
   fragment = branchesFragment;
  }

  @Override
  public final void run() {
    ShopBranchList shopBranchList = new ShopBranchList(fragment.getActivity(), MainMenuActivity.config, fragment.offer.getShop().getId(), (byte) 0);

    // Each of the four caught failures is printed and kept in error; a successful load leaves it
    // null.
    Exception error;
    try {
      shopBranchList.execute();
      fragment.branches = shopBranchList.getBranches();
      fragment.showBranches(fragment.branches);
      fragment.showCurrentLocation();
      error = null;
    } catch (IOException ex) {
      error = ex;
      ex.printStackTrace();
    } catch (InterruptedException ex) {
      error = ex;
      ex.printStackTrace();
    } catch (ApiException ex) {
      error = ex;
      ex.printStackTrace();
    } catch (RequestException ex) {
      error = ex;
      ex.printStackTrace();
    }
    // These two calls run on every path, success included, so reportError gets either the caught
    // exception or null.
    fragment.showMapUnavailable();
    ShopBranchesFragment.reportError(fragment, error);
  }
}
