/*
 * UI-thread step for a non-empty clipboard: a missing adapter is created and an existing one
 * reloads its products; then the adapter is notified and attached.
 */
package pl.zallavan.clipboard;

import pl.zallavan.product.ProductListAdapter;

final class ClipboardListRunnable
  implements Runnable
{
  final ClipboardLoadRunnable owner;
  
  ClipboardListRunnable(ClipboardLoadRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    if (this.owner.list.productAdapter == null) {
      this.owner.list.productAdapter = new ProductListAdapter(this.owner.list, this.owner.list.mHandler, "clipboard");
    } else {
      this.owner.list.productAdapter.loadProducts(this.owner.list);
    }
    this.owner.list.productAdapter.notifyDataSetChanged();
    this.owner.list.getListView().setAdapter(this.owner.list.productAdapter);
  }
}
