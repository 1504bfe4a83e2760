/*
 * Fixed three-page fragment adapter for the product screen. All three fragments are built in the
 * constructor for one product and wired to the same function bar.
 */
package pl.zallavan.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import pl.zallavan.utils.FunctionBar;

public final class ProductPagerAdapter extends FragmentPagerAdapter {
  /**
   * Page 0 is the ProductOffersFragment held in infoFragment, and page 1 is the
   * ProductAboutFragment held in offersFragment.
   */
  ProductOffersFragment infoFragment;
  ProductAboutFragment offersFragment;
  OpinionsFragment reviewsFragment;
  Product product;

  public ProductPagerAdapter(FragmentManager fm, Product product, FunctionBar functionBar) {
    super(fm);
    this.infoFragment = ProductOffersFragment.newInstance(product);
    this.infoFragment.setTabsAdapter(functionBar);
    this.offersFragment = ProductAboutFragment.newInstance(product);
    this.offersFragment.setHostListener(functionBar);
    this.reviewsFragment = OpinionsFragment.newInstance(product);
    this.reviewsFragment.setTabActions(functionBar);
    this.product = product;
  }

  @Override
  public final Fragment getItem(int pos) {
    switch (pos) {

      case 0:
        return infoFragment;
      case 1:
        return offersFragment;
      case 2:
        return reviewsFragment;
    }
    // Any position outside 0 to 2 falls back to page 0, so getItem does not return null.
    return infoFragment;
  }

  @Override
  public final int getCount() {
    return 3;
  }
}
