/*
 * Keeps a header tab strip in step with a ViewPager. Each newly selected page makes the list
 * header visible and highlights the matching tab, while the scroll callbacks are empty.
 */
package pl.zallavan.product;

import android.support.v4.view.ViewPager;
import android.view.View;

import pl.zallavan.view.HeaderTabView;

import tr.ucuzu.R;

final class HeaderPageListener implements ViewPager.OnPageChangeListener {
  final ProductView productView;
  final HeaderTabView headerTabView;

  HeaderPageListener(ProductView outer, HeaderTabView headerPages) {
    this.productView = outer;
    this.headerTabView = headerPages;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(int position) {
    // The header is made visible on every selection, so a page change undoes any earlier hiding of
    // it.
    productView.findViewById(R.id.list_header).setVisibility(View.VISIBLE);
    headerTabView.setSelected(position, true);
  }
}
