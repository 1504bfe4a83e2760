package pl.zallavan.shops;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Sets a spanned link text on the target.
 */
final class LinkTextUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final TextView target;
  final SpannableStringBuilder text;

  LinkTextUpdater(ShopAboutFragment paramShopAboutFragment, TextView paramTextView, SpannableStringBuilder paramSpannableStringBuilder)
  {
    this.fragment = paramShopAboutFragment;
    this.target = paramTextView;
    this.text = paramSpannableStringBuilder;
  }

  @Override
  public final void run() {
    this.target.setText(this.text);
    // Without LinkMovementMethod, taps are not sent to the span, so the link would do nothing.
    this.target.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
