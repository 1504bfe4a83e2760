package pl.zallavan.clipboard;

import java.util.Iterator;
import java.util.List;

import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.product.FlaggedProduct;

final class ClearClipboardRequestRunnable
  implements Runnable
{
  final ClearClipboardRunnable owner;
  
  ClearClipboardRequestRunnable(ClearClipboardRunnable paramClearClipboardRunnable)
  {
    this.owner = paramClearClipboardRunnable;
  }
  
  public final void run()
  {
    // Collects the id of every product in the adapter. An empty list gives an empty array.
    List localList = this.owner.owner.list.productAdapter.getProductList();
    long[] arrayOfLong = new long[localList.size()];
    int i = 0;
    Iterator localIterator = localList.iterator();
    while (localIterator.hasNext())
    {
      FlaggedProduct localFlaggedProduct = (FlaggedProduct)localIterator.next();
      arrayOfLong[(i++)] = localFlaggedProduct.getId();
    }
    // The upload runs in ClearClipboardTaskRunnable, which is handed to the login task together
    // with the collected ids.
    new ProgressLoginTask(this.owner.owner.list, new ClearClipboardTaskRunnable(this, arrayOfLong), false, 0).execute(new Void[] { null, null, null });
  }
}
