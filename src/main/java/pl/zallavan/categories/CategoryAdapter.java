/*
 * Backs a category list. The constructor starts a loader thread that fetches either the children
 * of a parent category or, in filter mode, the categories matching a search. The result is copied
 * to an array and posted to the UI thread, where setCategories swaps it in and notifies the list.
 * Under a non-root parent, row 0 is a return row showing the parent, and every category shifts
 * down one position. Each fetch ends by calling the load callback with the caught exception, or
 * with null when none was caught.
 */
package pl.zallavan.categories;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.CategoryList;
import pl.zallavan.api.SearchTask;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

public class CategoryAdapter
  extends BaseAdapter
{
  private Activity mActivity;
  private LayoutInflater mInflater;
  /**
   * Non-null after construction, since a null parent is replaced by the root; setParentCategory
   * can still change it.
   */
  Category parentCategory;
  private String query;
  private boolean filtersEnabled;
  /**
   * Rows read only this array; it is replaced by setCategories, which the loaders reach through
   * the UI thread.
   */
  private Category[] categoryArray;
  /**
   * Result of the last fetch, written on the loader thread; it is null while a fetch runs or after
   * one failed.
   */
  private List<Category> categories;
  private CategoryLoadCallback callback;
  /**
   * Assigned from outside; ListOffersClickListener forwards offers-image taps to it.
   */
  AdapterView.OnItemClickListener itemClickListener;
  String TAG = CategoryAdapter.class.getSimpleName();
  
  public final boolean hasCategories()
  {
    return (this.categoryArray != null) && (this.categoryArray.length > 0);
  }
  
  public CategoryAdapter(Activity activity, CategoryLoadCallback loadCallback, boolean showFilters, Category parent, String searchQuery)
  {
    this.mInflater = LayoutInflater.from(activity);
    this.query = searchQuery;
    this.mActivity = activity;
    this.callback = loadCallback;
    this.parentCategory = parent;
    if (this.parentCategory == null) {
      this.parentCategory = Category.root;
    }
    this.filtersEnabled = showFilters;
    // The loader gets the raw parent argument, which may be null, while parentCategory is set to
    // the root before the thread starts, so loadCategories sees the substitute.
    CategoryLoadRunnable loadRunnable = new CategoryLoadRunnable(this, showFilters, parent, searchQuery);
    new Thread(loadRunnable).start();
  }
  
  public CategoryAdapter(Activity activity, CategoryLoadCallback loadCallback, Category parent)
  {
    this(activity, loadCallback, false, parent, null);
  }
  
  public int getCount()
  {
    // No categories means no rows at all, not even the return row. Example: a non-root parent with
    // 3 categories gives 4 rows; under the root it gives 3.
    return (this.categoryArray == null) || (this.categoryArray.length == 0) ? 0 : this.categoryArray.length + (hasReturnRow() ? 1 : 0);
  }
  
  public Object getItem(int position)
  {
    // a position before the first category is the return row of the parent category
    Object item = null;
    // Example with a return row and 3 categories: position 0 yields the parent, position 2 yields
    // categoryArray[1], and position 4 fails the length test (3 > 3) and yields null.
    if ((this.categoryArray != null) && (this.categoryArray.length > position - (hasReturnRow() ? 1 : 0))) {
      if (position - (hasReturnRow() ? 1 : 0) >= 0) {
        item = this.categoryArray[(position - (hasReturnRow() ? 1 : 0))];
      } else {
        item = this.parentCategory;
      }
    }
    return item;
  }
  
  private boolean hasReturnRow()
  {
    // True only for a non-null, non-root parent; every one-row offset in this class comes from
    // this check.
    if ((this.parentCategory != null) && (!this.parentCategory.isRoot())) {
      return true;
    }
    return false;
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public int getViewTypeCount()
  {
    // Two types exist only under a non-root parent: type 0 is the return row and type 1 a category
    // row. The list then hands getView a recycled view of the same type only, so the holder in its
    // tag fits the layout.
    return hasReturnRow() ? 2 : 1;
  }
  
  public int getItemViewType(int position)
  {
    if ((hasReturnRow()) && (position == 0)) {
      return 0;
    }
    return 1;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView;
    // Category rows use one of two layouts chosen by filtersEnabled, which is set only in the
    // constructor, so a recycled category row carries the holder built for the same layout.
    if (getItemViewType(position) == 1) {
      if (this.filtersEnabled)
      {
        CategoryViewHolder holder;
        if (convertView == null)
        {
          rowView = this.mInflater.inflate(R.layout.filters_category, null);
          holder = new CategoryViewHolder();
          holder.tabLayout = ((LinearLayout)rowView.findViewById(R.id.tab));
          holder.nameView = ((TextView)rowView.findViewById(R.id.categoryName));
          holder.countView = ((TextView)rowView.findViewById(R.id.productsCount));
          rowView.setTag(holder);
        }
        else
        {
          holder = (CategoryViewHolder)convertView.getTag();
          rowView = convertView;
        }
        holder.tabLayout.setVisibility(hasReturnRow() ? View.VISIBLE : View.GONE);
        Category category = null;
        // With a return row, position 0 or a position past the last category leaves category null,
        // and the row's texts are not set.
        if ((position - (hasReturnRow() ? 1 : 0) < this.categoryArray.length) && (position >= (hasReturnRow() ? 1 : 0))) {
          category = this.categoryArray[(position - (hasReturnRow() ? 1 : 0))];
        }
        if (category != null)
        {
          holder.nameView.setText(category.getName());
          if (category.getProductsCount() > 0) {
            // Example: 12 products show as "(12)"; a count of zero or less shows nothing.
            holder.countView.setText("(" + category.getProductsCount() + ")");
          } else {
            holder.countView.setText("");
          }
          ProductUtils.applyFontToViews((ViewGroup)rowView, this.mActivity);
        }
      }
      else
      {
        CategoryViewHolder holder;
        if (convertView == null)
        {
          rowView = this.mInflater.inflate(R.layout.category, null);
          holder = new CategoryViewHolder();
          holder.nameView = ((TextView)rowView.findViewById(R.id.categoryName));
          holder.tabLayout = ((LinearLayout)rowView.findViewById(R.id.tab));
          holder.offersImageView = ((ImageView)rowView.findViewById(R.id.listOffers));
          rowView.setTag(holder);
        }
        else
        {
          holder = (CategoryViewHolder)convertView.getTag();
          rowView = convertView;
        }
        holder.tabLayout.setVisibility(hasReturnRow() ? View.VISIBLE : View.GONE);
        holder.nameView.setText(this.categoryArray[(position - (hasReturnRow() ? 1 : 0))].getName());
        // The row position is stored on the offers image so ListOffersClickListener can report it;
        // a new listener is attached on each bind.
        holder.offersImageView.setTag(new Integer(position));
        holder.offersImageView.setOnClickListener(new ListOffersClickListener(this));
        ProductUtils.applyFontToViews((ViewGroup)rowView, this.mActivity);
      }
    } else {
      CategoryViewHolder holder;
      if (convertView == null)
      {
        convertView = this.mInflater.inflate(R.layout.filters_category_return, null);
        holder = new CategoryViewHolder();
        holder.nameView = ((TextView)convertView.findViewById(R.id.categoryName));
        holder.arrowView = ((ImageView)convertView.findViewById(R.id.retArrow));
        convertView.setTag(holder);
      }
      else
      {
        holder = (CategoryViewHolder)convertView.getTag();
      }
      if (this.parentCategory != null)
      {
        holder.nameView.setText(this.parentCategory.getName());
        if (this.filtersEnabled) {
          // INVISIBLE keeps the arrow's space. It is hidden only when the
          // parent has no search query and the query is null or empty.
          holder.arrowView.setVisibility((this.parentCategory.getSearchQuery() == null) && ((this.query == null) || (this.query.length() == 0)) ? View.INVISIBLE : View.VISIBLE);
        }
      }
      rowView = convertView;
    }
    return rowView;
  }
  
  public final Category[] getCategories()
  {
    return this.categoryArray;
  }
  
  public final void setParentCategory(Category parent)
  {
    this.parentCategory = parent;
  }
  
  public final Category getParentCategory()
  {
    return this.parentCategory;
  }
  
  /**
   * Runs on the loader thread. The parent's id, or null for the root or no parent, selects which
   * children to list, and the result is read from the CategoryList right after execute returns. On
   * success the list is copied to an array and posted through AdapterRefreshRunnable. When one of
   * the five caught exceptions occurs, nothing is posted, categories stays null and null is
   * returned. Exceptions of other types are not caught here.
   */
  final List<Category> loadCategories(Category parent)
  {
    this.categories = null;
    Exception error = null;
    CategoryList categoryList = new CategoryList(this.mActivity, MainMenuActivity.getConfig(this.mActivity), parent == null ? null : parent.getId());
    try
    {
      categoryList.execute();
      this.categories = categoryList.getCategories();
      // The adapter's rows read from the array, which is swapped in on the UI thread; the list is
      // only returned to the caller.
      Category[] loaded = new Category[this.categories.size()];
      this.categories.toArray(loaded);
      this.mActivity.runOnUiThread(new AdapterRefreshRunnable(this, loaded));
    }
    catch (SSLPeerUnverifiedException sslException)
    {
      error = sslException;
    }
    catch (IOException ioException)
    {
      error = ioException;
    }
    catch (InterruptedException interruptedException)
    {
      error = interruptedException;
    }
    catch (ApiException apiException)
    {
      error = apiException;
    }
    catch (RequestException requestException)
    {
      error = requestException;
    }
    // Reached on success and on failure alike: the callback gets the caught exception, or null.
    if (this.callback != null) {
      this.callback.onError(error);
    }
    return this.categories;
  }
  
  /**
   * Search variant used in filter mode, with the same flow and error handling as loadCategories,
   * but the categories come from a SearchTask given searchQuery and categoryId. The query is
   * stored first, so the return row's arrow reflects this search.
   */
  final List<Category> searchCategories(String categoryId, String searchQuery)
  {
    this.categories = null;
    Exception error = null;
    SearchTask searchTask = new SearchTask(this.mActivity, MainMenuActivity.getConfig(this.mActivity), searchQuery, null, null, null, null, null, categoryId, true, false);
    this.query = searchQuery;
    try
    {
      searchTask.execute();
      this.categories = searchTask.getCategories();
      // A leading entry without a name is dropped. Example: [unnamed, A, B] becomes [A, B], while
      // an unnamed entry further down stays.
      if ((this.categories.size() > 0) && (this.categories.get(0).getName() == null)) {
        this.categories.remove(0);
      }
      Category[] loaded = new Category[this.categories.size()];
      this.categories.toArray(loaded);
      this.mActivity.runOnUiThread(new AdapterRefreshRunnable(this, loaded));
    }
    catch (SSLPeerUnverifiedException sslException)
    {
      error = sslException;
    }
    catch (IOException ioException)
    {
      error = ioException;
    }
    catch (InterruptedException interruptedException)
    {
      error = interruptedException;
    }
    catch (ApiException apiException)
    {
      error = apiException;
    }
    catch (RequestException requestException)
    {
      error = requestException;
    }
    if (this.callback != null) {
      this.callback.onError(error);
    }
    return this.categories;
  }
  
  /**
   * Must run on the UI thread, since notifyDataSetChanged makes the list rebind; the loaders reach
   * it only through AdapterRefreshRunnable.
   */
  public final void setCategories(Category[] newCategories)
  {
    this.categoryArray = newCategories;
    notifyDataSetChanged();
  }
}
