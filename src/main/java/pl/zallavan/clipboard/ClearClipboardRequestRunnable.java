/*
 * Runs on the UI thread for a signed-in user. It collects the id of every product in the clipboard
 * adapter and passes the ids to a ClearClipboardTaskRunnable, which is run by a ProgressLoginTask.
 */
package pl.zallavan.clipboard;

import java.util.Iterator;
import java.util.List;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.product.FlaggedProduct;

final class ClearClipboardRequestRunnable
  implements Runnable
{
  final ClearClipboardRunnable owner;
  
  ClearClipboardRequestRunnable(ClearClipboardRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    List products = this.owner.owner.list.productAdapter.getProductList();
    long[] productIds = new long[products.size()];
    int index = 0;
    Iterator iterator = products.iterator();
    while (iterator.hasNext())
    {
      // Each entry must be a FlaggedProduct. Example: products with ids 5 and 9 give {5, 9}, and
      // an empty list gives an empty array.
      FlaggedProduct product = (FlaggedProduct)iterator.next();
      productIds[(index++)] = product.getId();
    }
    new ProgressLoginTask(this.owner.owner.list, new ClearClipboardTaskRunnable(this, productIds), false, 0).execute(new Void[] { null, null, null });
  }
}
