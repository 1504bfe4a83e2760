/*
 * Sets a row's text, or hides the row and its view; ShopAboutFragment.setTextOrHide posts it to
 * the fragment's handler.
 */
package pl.zallavan.shops;

import android.view.View;
import android.widget.TextView;

final class ShopInfoRowUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final String text;
  final View container;
  final TextView target;

  ShopInfoRowUpdater(ShopAboutFragment aboutFragment, String rowText, View row, TextView textView)
  {
    this.fragment = aboutFragment;
    this.text = rowText;
    this.container = row;
    this.target = textView;
  }

  @Override
  public final void run() {
    // Null, the literal text "null" and the empty string all count as missing; any other value,
    // whitespace included, is shown.
    if ((this.text != null) && (!this.text.equals("null")) && (!this.text.equals(""))) {
      this.target.setText(this.text);
    }
    else {
      // Hidden with GONE, so the row takes no space.
      this.container.setVisibility(View.GONE);
      this.target.setVisibility(View.GONE);
    }
  }
}
