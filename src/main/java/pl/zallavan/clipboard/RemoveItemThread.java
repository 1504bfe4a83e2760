/*
 * Background handler for a remove tap: logs the click, maps the tapped view to a product id and
 * queues the removal on the list's executor.
 */
package pl.zallavan.clipboard;

import android.view.View;

import pl.zallavan.utils.AnalyticsTracker;

final class RemoveItemThread
  extends Thread
{
  final ClipboardList list;
  final View view;
  
  RemoveItemThread(ClipboardList clipboardList, View clickedView)
  {
    this.list = clipboardList;
    this.view = clickedView;
  }
  
  public final void run()
  {
    AnalyticsTracker.getInstance().trackClick(this.list, "Android Remove from clipboard");
    // The view's tag must be an Integer row position; an id of -1 from getItemId counts as no
    // product, and then nothing is queued.
    int position = ((Integer)this.view.getTag()).intValue();
    long productId = this.list.productAdapter.getItemId(position);
    if (productId != -1L) {
      this.list.executor.execute(new RemoveItemDbRunnable(this, productId));
    }
  }
}
