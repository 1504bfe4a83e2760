/*
 * URL span whose click runs the supplied Runnable in place of URLSpan's default action, while the
 * span still carries its URL string.
 */
package pl.zallavan.shops;

import android.text.style.URLSpan;
import android.view.View;

class RunnableLinkSpan extends URLSpan {
  final ShopAboutFragment this$0;
  final Runnable val$clickAction;

  RunnableLinkSpan(ShopAboutFragment aboutFragment, String url, Runnable clickAction) {
   super(url);
   this$0 = aboutFragment;
   val$clickAction = clickAction;
  }

  @Override
  public void onClick(View view) {
   val$clickAction.run();
  }
}
