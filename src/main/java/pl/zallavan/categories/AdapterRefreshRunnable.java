package pl.zallavan.categories;

/**
 * Posted to the UI thread so that the list is notified there and not on the loader thread.
 */
final class AdapterRefreshRunnable
  implements Runnable
{
  final CategoryAdapter adapter;
  
  AdapterRefreshRunnable(CategoryAdapter paramCategoryAdapter)
  {
    this.adapter = paramCategoryAdapter;
  }
  
  public final void run()
  {
    this.adapter.notifyDataSetChanged();
  }
}
