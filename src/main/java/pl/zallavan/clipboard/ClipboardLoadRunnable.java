/*
 * Counts clipboard items, using ClipboardList.countItems when signed in and the list's own
 * countProducts otherwise. A count of zero sets view state 1 and queues the empty view; any other
 * count queues the filled list.
 */
package pl.zallavan.clipboard;

import pl.zallavan.account.login.AccountManager;

final class ClipboardLoadRunnable
  implements Runnable
{
  final ClipboardList list;
  
  ClipboardLoadRunnable(ClipboardList clipboardList)
  {
    this.list = clipboardList;
  }
  
  public final void run()
  {
    int count = AccountManager.isLoggedIn(this.list) ? ClipboardList.countItems(this.list) : this.list.countProducts();
    if (count == 0)
    {
      this.list.setViewState(1);
      this.list.runOnUiThread(new ClipboardEmptyRunnable(this));
    }
    else
    {
      this.list.runOnUiThread(new ClipboardListRunnable(this));
    }
    // Posted last, so the refresh is queued behind the view step.
    this.list.runOnUiThread(new ClipboardLoadDoneRunnable(this));
  }
}
