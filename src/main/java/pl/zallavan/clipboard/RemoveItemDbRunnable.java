/*
 * Executor step that toggles the product's clipboard entry through ProductUtils.toggleClipboard,
 * passing a RemoveItemDoneRunnable that moves the follow-up refresh to the UI thread.
 */
package pl.zallavan.clipboard;

import pl.zallavan.product.Product;
import pl.zallavan.utils.ProductUtils;

final class RemoveItemDbRunnable
  implements Runnable
{
  final RemoveItemThread owner;
  final long itemId;
  
  RemoveItemDbRunnable(RemoveItemThread ownerThread, long productId)
  {
    this.owner = ownerThread;
    this.itemId = productId;
  }
  
  public final void run()
  {
    ProductUtils.toggleClipboard(new Product(this.itemId), this.owner.list, this.owner.list.mHandler, new RemoveItemDoneRunnable(this));
  }
}
