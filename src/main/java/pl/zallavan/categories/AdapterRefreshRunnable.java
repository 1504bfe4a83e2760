package pl.zallavan.categories;

/**
 * Posted to the UI thread so that the list is notified there and not on the loader thread.
 */
final class AdapterRefreshRunnable
  implements Runnable
{
  final CategoryAdapter adapter;
  
  AdapterRefreshRunnable(CategoryAdapter categoryAdapter)
  {
    this.adapter = categoryAdapter;
  }
  
  public final void run()
  {
    this.adapter.notifyDataSetChanged();
  }
}
