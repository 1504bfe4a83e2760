/*
 * Loader-thread body started by the CategoryAdapter constructor; it chooses between a category
 * search and a plain child listing.
 */
package pl.zallavan.categories;

final class CategoryLoadRunnable
  implements Runnable
{
  final CategoryAdapter adapter;
  final Category category;
  final boolean showFilters;
  final String query;
  
  CategoryLoadRunnable(CategoryAdapter categoryAdapter, boolean filtered, Category targetCategory, String searchQuery)
  {
    this.adapter = categoryAdapter;
    this.showFilters = filtered;
    this.category = targetCategory;
    this.query = searchQuery;
  }
  
  public final void run()
  {
    // Searches only in filter mode, with a non-null category that is either not the root or comes
    // with a non-empty query. Example: filter mode at the root with a null query lists the root's
    // children instead.
    if ((this.showFilters) && (this.category != null) && ((!this.category.isRoot()) || ((this.query != null) && (!"".equals(this.query)))))
    {
      this.adapter.searchCategories(this.category.getId(), this.query);
    }
    else
    {
      this.adapter.loadCategories(this.adapter.parentCategory);
    }
  }
}
