/*
 * Sends the collected ids through a WatchlistUploadTask. When execute returns normally, it posts
 * ClearClipboardDoneRunnable to the UI thread to empty the screen. Three owner hops lead from here
 * to the clipboard list.
 */
package pl.zallavan.clipboard;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.WatchlistUploadTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class ClearClipboardTaskRunnable
  implements Runnable
{
  final ClearClipboardRequestRunnable owner;
  final long[] ids;
  
  ClearClipboardTaskRunnable(ClearClipboardRequestRunnable ownerRunnable, long[] productIds)
  {
    this.owner = ownerRunnable;
    this.ids = productIds;
  }
  
  public final void run()
  {
    try
    {
      new WatchlistUploadTask(this.owner.owner.owner.list, MainMenuActivity.getConfig(this.owner.owner.owner.list), this.ids).execute();
      this.owner.owner.owner.list.runOnUiThread(new ClearClipboardDoneRunnable(this));
    }
    catch (ApiException e)
    {
      // An API error gets the clipboard error dialog; request, I/O and interrupt failures instead
      // call postDialogFlag with false. In each failure case nothing is posted, so the list keeps
      // its rows.
      e.printStackTrace();
      DialogUtils.showClipboardError(this.owner.owner.owner.list);
    }
    catch (RequestException e)
    {
      e.printStackTrace();
      DialogUtils.postDialogFlag(this.owner.owner.owner.list, false);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      DialogUtils.postDialogFlag(this.owner.owner.owner.list, false);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      DialogUtils.postDialogFlag(this.owner.owner.owner.list, false);
    }
  }
}
