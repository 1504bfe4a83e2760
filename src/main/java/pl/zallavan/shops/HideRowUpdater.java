package pl.zallavan.shops;

import android.view.View;
import android.widget.TextView;

/**
 * Hides both the text view and its row. Used when the link text is empty.
 */
final class HideRowUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final TextView target;
  final View container;

  HideRowUpdater(ShopAboutFragment aboutFragment, TextView textView, View row)
  {
    this.fragment = aboutFragment;
    this.target = textView;
    this.container = row;
  }

  @Override
  public final void run() {
    this.target.setVisibility(View.GONE);
    this.container.setVisibility(View.GONE);
  }
}
