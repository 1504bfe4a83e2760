package pl.zallavan.categories;

/**
 * Posted to the UI thread so that the rows are replaced and the list notified there and not on
 * the loader thread.
 */
final class AdapterRefreshRunnable
  implements Runnable
{
  final CategoryAdapter adapter;
  final Category[] categories;
  
  AdapterRefreshRunnable(CategoryAdapter categoryAdapter, Category[] loadedCategories)
  {
    this.adapter = categoryAdapter;
    this.categories = loadedCategories;
  }
  
  public final void run()
  {
    this.adapter.setCategories(this.categories);
  }
}
