package pl.zallavan.shops;

import android.view.View;
import android.widget.TextView;

/**
 * Hides both the text view and its row (8 is View.GONE). Used when the link text is empty.
 */
final class HideRowUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final TextView target;
  final View container;

  HideRowUpdater(ShopAboutFragment paramShopAboutFragment, TextView paramTextView, View paramView)
  {
    this.fragment = paramShopAboutFragment;
    this.target = paramTextView;
    this.container = paramView;
  }

  @Override
  public final void run() {
    this.target.setVisibility(8);
    this.container.setVisibility(8);
  }
}
