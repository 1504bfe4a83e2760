/*
 * Background step of the clear action. A signed-in user goes on to the server clear on the UI
 * thread. Otherwise the screen is emptied only when ProductHistoryStore.isTableEmpty returns true
 * for "clipboard" and an adapter exists; if not, nothing happens.
 */
package pl.zallavan.clipboard;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.products.ProductHistoryStore;

final class ClearClipboardRunnable
  implements Runnable
{
  final ClearClipboardClickListener owner;
  
  ClearClipboardRunnable(ClearClipboardClickListener clickListener)
  {
    this.owner = clickListener;
  }
  
  public final void run()
  {
    if (AccountManager.isLoggedIn(this.owner.list))
    {
      this.owner.list.runOnUiThread(new ClearClipboardRequestRunnable(this));
    }
    else if ((ProductHistoryStore.isTableEmpty(this.owner.list, this.owner.list.mHandler, "clipboard")) && (this.owner.list.productAdapter != null)) {
      this.owner.list.runOnUiThread(new ClearClipboardFinishedRunnable(this));
    }
  }
}
