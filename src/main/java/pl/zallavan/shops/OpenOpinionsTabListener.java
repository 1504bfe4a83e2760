/*
 * Click listener for the opinions summary row: moves the host ShopView's view pager to the page at
 * index 2.
 */
package pl.zallavan.shops;

import android.view.View;

final class OpenOpinionsTabListener
  implements View.OnClickListener
{
  final ShopAboutFragment fragment;

  OpenOpinionsTabListener(ShopAboutFragment aboutFragment)
  {
    this.fragment = aboutFragment;
  }

  @Override
  public final void onClick(View v)
  {
    ((ShopView)this.fragment.getActivity()).getViewPager().setCurrentItem(2);
  }
}
