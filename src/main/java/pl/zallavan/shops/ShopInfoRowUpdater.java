package pl.zallavan.shops;

import android.view.View;
import android.widget.TextView;

/**
 * Fills one info row. Null, empty or the literal "null" text hides the row instead.
 */
final class ShopInfoRowUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final String text;
  final View container;
  final TextView target;

  ShopInfoRowUpdater(ShopAboutFragment paramShopAboutFragment, String paramString, View paramView, TextView paramTextView)
  {
    this.fragment = paramShopAboutFragment;
    this.text = paramString;
    this.container = paramView;
    this.target = paramTextView;
  }

  @Override
  public final void run() {
    if ((this.text != null) && (!this.text.equals("null")) && (!this.text.equals(""))) {
      this.target.setText(this.text);
    }
    else {
      // 8 is View.GONE, so the row takes no space.
      this.container.setVisibility(8);
      this.target.setVisibility(8);
    }
  }
}
