package pl.zallavan.clipboard;

import android.view.View;

import pl.zallavan.utils.AnalyticsTracker;

final class RemoveItemThread
  extends Thread
{
  final ClipboardList list;
  final View view;
  
  RemoveItemThread(ClipboardList paramClipboardList, View paramView)
  {
    this.list = paramClipboardList;
    this.view = paramView;
  }
  
  public final void run()
  {
    AnalyticsTracker.getInstance().trackClick(this.list, "Android Remove from clipboard");
    // The clicked view's tag is the list position. An id of -1 means there is no product there, so
    // nothing is removed.
    int i = ((Integer)this.view.getTag()).intValue();
    long l = this.list.productAdapter.getItemId(i);
    if (l != -1L) {
      this.list.executor.execute(new RemoveItemDbRunnable(this, l));
    }
  }
}
