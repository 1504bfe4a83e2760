/*
 * Shows spanned link text posted by ShopAboutFragment.setAddressLinkText through the fragment's
 * handler.
 */
package pl.zallavan.shops;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

final class LinkTextUpdater implements Runnable
{
  final ShopAboutFragment fragment;
  final TextView target;
  final SpannableStringBuilder text;

  LinkTextUpdater(ShopAboutFragment aboutFragment, TextView textView, SpannableStringBuilder linkText)
  {
    this.fragment = aboutFragment;
    this.target = textView;
    this.text = linkText;
  }

  @Override
  public final void run() {
    this.target.setText(this.text);
    // Without LinkMovementMethod, taps never reach the clickable span, so the link would not run
    // its action.
    this.target.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
