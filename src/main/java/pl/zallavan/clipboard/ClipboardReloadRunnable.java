/*
 * Reloads the adapter's products only for a signed-out user with an existing adapter, then queues
 * a screen refresh on the UI thread in every case.
 */
package pl.zallavan.clipboard;

import pl.zallavan.account.login.AccountManager;

final class ClipboardReloadRunnable
  implements Runnable
{
  final ClipboardList list;
  
  ClipboardReloadRunnable(ClipboardList clipboardList)
  {
    this.list = clipboardList;
  }
  
  public final void run()
  {
    if ((!AccountManager.isLoggedIn(this.list)) && (this.list.productAdapter != null)) {
      this.list.productAdapter.loadProducts(this.list);
    }
    this.list.runOnUiThread(new ClipboardReloadDoneRunnable(this));
  }
}
