/*
 * UI-thread step for an empty clipboard: makes sure an adapter exists, empties it, attaches it to
 * the list and swaps the list for the platform empty view.
 */
package pl.zallavan.clipboard;

import android.view.View;

import pl.zallavan.product.ProductListAdapter;

final class ClipboardEmptyRunnable
  implements Runnable
{
  final ClipboardLoadRunnable owner;
  
  ClipboardEmptyRunnable(ClipboardLoadRunnable ownerRunnable)
  {
    this.owner = ownerRunnable;
  }
  
  public final void run()
  {
    if (this.owner.list.productAdapter == null) {
      this.owner.list.productAdapter = new ProductListAdapter(this.owner.list, this.owner.list.mHandler, "clipboard");
    }
    // The adapter is cleared and both notifications are sent before it is attached, so the list
    // starts with no rows.
    this.owner.list.productAdapter.clearProducts();
    this.owner.list.productAdapter.notifyDataSetChanged();
    this.owner.list.productAdapter.notifyDataSetInvalidated();
    this.owner.list.getListView().setAdapter(this.owner.list.productAdapter);
    // The list is hidden and the platform empty view is shown.
    this.owner.list.getListView().setVisibility(View.GONE);
    this.owner.list.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
  }
}
