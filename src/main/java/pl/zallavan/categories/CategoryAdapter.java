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

/**
 * List adapter for one level of categories. When the parent is not the root, position 0 is a
 * return row showing the parent, and every category moves down one position.
 */
public class CategoryAdapter
  extends BaseAdapter
{
  private Activity mActivity;
  private LayoutInflater mInflater;
  Category parentCategory;
  private String query;
  private boolean filtersEnabled;
  private Category[] categoryArray;
  private List<Category> categories;
  private CategoryLoadCallback callback;
  AdapterView.OnItemClickListener itemClickListener;
  String TAG = CategoryAdapter.class.getSimpleName();
  
  public final boolean hasCategories()
  {
    return (this.categoryArray != null) && (this.categoryArray.length > 0);
  }
  
  /**
   * Loading starts on a new thread at once, and the list has no rows until categoryArray is
   * filled. A null parent is stored as the root, but the loader gets the category as it was
   * passed, possibly null.
   */
  public CategoryAdapter(Activity paramActivity, CategoryLoadCallback paramCategoryLoadCallback, boolean paramBoolean, Category paramCategory, String paramString)
  {
    this.mInflater = LayoutInflater.from(paramActivity);
    this.query = paramString;
    this.mActivity = paramActivity;
    this.callback = paramCategoryLoadCallback;
    this.parentCategory = paramCategory;
    if (this.parentCategory == null) {
      this.parentCategory = Category.root;
    }
    this.filtersEnabled = paramBoolean;
    CategoryLoadRunnable localCategoryLoadRunnable = new CategoryLoadRunnable(this, paramBoolean, paramCategory, paramString);
    new Thread(localCategoryLoadRunnable).start();
  }
  
  public CategoryAdapter(Activity paramActivity, CategoryLoadCallback paramCategoryLoadCallback, Category paramCategory)
  {
    this(paramActivity, paramCategoryLoadCallback, false, paramCategory, null);
  }
  
  /**
   * Missing or empty data gives zero rows, so a return row is never shown alone. Example: 5
   * categories under a non-root parent give 6 rows.
   */
  public int getCount()
  {
    return (this.categoryArray == null) || (this.categoryArray.length == 0) ? 0 : this.categoryArray.length + (hasReturnRow() ? 1 : 0);
  }
  
  public Object getItem(int paramInt)
  {
    // a position before the first category is the return row of the parent category
    Object localObject = null;
    // With a return row, position 3 reads categoryArray[2]. Positions past the end return null.
    if ((this.categoryArray != null) && (this.categoryArray.length > paramInt - (hasReturnRow() ? 1 : 0))) {
      if (paramInt - (hasReturnRow() ? 1 : 0) >= 0) {
        localObject = this.categoryArray[(paramInt - (hasReturnRow() ? 1 : 0))];
      } else {
        localObject = this.parentCategory;
      }
    }
    return localObject;
  }
  
  /**
   * A null parent counts like the root, so there is no return row.
   */
  private boolean hasReturnRow()
  {
    if ((this.parentCategory != null) && (!this.parentCategory.isRoot())) {
      return true;
    }
    return false;
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  /**
   * Type 0 is the return row and type 1 a category row. The count must cover every type
   * getItemViewType can return.
   */
  public int getViewTypeCount()
  {
    return hasReturnRow() ? 2 : 1;
  }
  
  public int getItemViewType(int paramInt)
  {
    if ((hasReturnRow()) && (paramInt == 0)) {
      return 0;
    }
    return 1;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    // A recycled view comes from the same view type, so its tag holds the holder built for that
    // type's layout.
    if (getItemViewType(paramInt) == 1) {
      if (this.filtersEnabled)
      {
        CategoryViewHolder localObject;
        if (paramView == null)
        {
          localView = this.mInflater.inflate(R.layout.filters_category, null);
          localObject = new CategoryViewHolder();
          localObject.tabLayout = ((LinearLayout)localView.findViewById(R.id.tab));
          localObject.nameView = ((TextView)localView.findViewById(R.id.categoryName));
          localObject.countView = ((TextView)localView.findViewById(R.id.productsCount));
          localView.setTag(localObject);
        }
        else
        {
          localObject = (CategoryViewHolder)paramView.getTag();
          localView = paramView;
        }
        ((CategoryViewHolder)localObject).tabLayout.setVisibility(hasReturnRow() ? 0 : 8);
        Category localCategory = null;
        // An out-of-range position skips the text update and leaves the recycled row as it was.
        if ((paramInt - (hasReturnRow() ? 1 : 0) < this.categoryArray.length) && (paramInt >= (hasReturnRow() ? 1 : 0))) {
          localCategory = this.categoryArray[(paramInt - (hasReturnRow() ? 1 : 0))];
        }
        if (localCategory != null)
        {
          ((CategoryViewHolder)localObject).nameView.setText(localCategory.getName());
          // A zero count shows no number. A count of 12 shows as "(12)".
          if (localCategory.getProductsCount() > 0) {
            ((CategoryViewHolder)localObject).countView.setText("(" + localCategory.getProductsCount() + ")");
          } else {
            ((CategoryViewHolder)localObject).countView.setText("");
          }
          ProductUtils.applyFontToViews((ViewGroup)localView, this.mActivity);
        }
      }
      else
      {
        // The offers icon is tagged with the raw list position, including the return-row offset,
        // for ListOffersClickListener.
        CategoryViewHolder localObject;
        if (paramView == null)
        {
          localView = this.mInflater.inflate(R.layout.category, null);
          localObject = new CategoryViewHolder();
          localObject.nameView = ((TextView)localView.findViewById(R.id.categoryName));
          localObject.tabLayout = ((LinearLayout)localView.findViewById(R.id.tab));
          localObject.offersImageView = ((ImageView)localView.findViewById(R.id.listOffers));
          localView.setTag(localObject);
        }
        else
        {
          localObject = (CategoryViewHolder)paramView.getTag();
          localView = paramView;
        }
        ((CategoryViewHolder)localObject).tabLayout.setVisibility(hasReturnRow() ? 0 : 8);
        ((CategoryViewHolder)localObject).nameView.setText(this.categoryArray[(paramInt - (hasReturnRow() ? 1 : 0))].getName());
        ((CategoryViewHolder)localObject).offersImageView.setTag(new Integer(paramInt));
        ((CategoryViewHolder)localObject).offersImageView.setOnClickListener(new ListOffersClickListener(this));
        ProductUtils.applyFontToViews((ViewGroup)localView, this.mActivity);
      }
    } else {
      CategoryViewHolder localHolder;
      if (paramView == null)
      {
        paramView = this.mInflater.inflate(R.layout.filters_category_return, null);
        localHolder = new CategoryViewHolder();
        localHolder.nameView = ((TextView)paramView.findViewById(R.id.categoryName));
        localHolder.arrowView = ((ImageView)paramView.findViewById(R.id.retArrow));
        paramView.setTag(localHolder);
      }
      else
      {
        localHolder = (CategoryViewHolder)paramView.getTag();
      }
      if (this.parentCategory != null)
      {
        localHolder.nameView.setText(this.parentCategory.getName());
        if (this.filtersEnabled) {
          // Visibility 4 is INVISIBLE, so the arrow keeps its space. It is hidden only when the
          // parent has no search query and the query is null or empty.
          localHolder.arrowView.setVisibility((this.parentCategory.getSearchQuery() == null) && ((this.query == null) || (this.query.length() == 0)) ? 4 : 0);
        }
      }
      localView = paramView;
    }
    return localView;
  }
  
  public final Category[] getCategories()
  {
    return this.categoryArray;
  }
  
  /**
   * This does not reload or notify the list. A null parent removes the return row.
   */
  public final void setParentCategory(Category paramCategory)
  {
    this.parentCategory = paramCategory;
  }
  
  public final Category getParentCategory()
  {
    return this.parentCategory;
  }
  
  /**
   * Runs on the loader thread. It fetches the children of the given category, or of the root for
   * null, and posts the list refresh to the UI thread. onError receives null after a successful
   * fetch, so callbacks must treat null as success.
   */
  final List<Category> loadCategories(Category paramCategory)
  {
    // Cleared first so that a failed fetch returns null. categoryArray keeps its previous
    // contents.
    this.categories = null;
    Exception localException = null;
    CategoryList localCategoryList = new CategoryList(this.mActivity, MainMenuActivity.getConfig(this.mActivity), paramCategory == null ? null : paramCategory.getId());
    try
    {
      String str = this.TAG;
      localCategoryList.execute();
      this.categories = localCategoryList.getCategories();
      // The adapter's rows read from the array; the list is only returned to the caller.
      this.categoryArray = new Category[this.categories.size()];
      this.categories.toArray(this.categoryArray);
      this.mActivity.runOnUiThread(new AdapterRefreshRunnable(this));
    }
    catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException)
    {
      localException = localSSLPeerUnverifiedException;
      String str3 = this.TAG;
    }
    catch (IOException localIOException)
    {
      localException = localIOException;
      String str1 = this.TAG;
    }
    catch (InterruptedException localInterruptedException)
    {
      localException = localInterruptedException;
      String str2 = this.TAG;
    }
    catch (ApiException localApiException)
    {
      localException = localApiException;
      String str4 = this.TAG;
    }
    catch (RequestException localRequestException)
    {
      localException = localRequestException;
      String str5 = this.TAG;
    }
    if (this.callback != null) {
      this.callback.onError(localException);
    }
    return this.categories;
  }
  
  final List<Category> searchCategories(String paramString1, String paramString2)
  {
    this.categories = null;
    Exception localException = null;
    SearchTask localSearchTask = new SearchTask(this.mActivity, MainMenuActivity.getConfig(this.mActivity), paramString2, null, null, null, null, null, paramString1, true, false);
    // The query is stored before the request, so the return-row arrow reflects it even if the
    // search fails.
    this.query = paramString2;
    try
    {
      String str = this.TAG;
      localSearchTask.execute();
      this.categories = localSearchTask.getCategories();
      // A first entry without a name is dropped. Only position 0 is checked.
      if ((this.categories.size() > 0) && (this.categories.get(0).getName() == null)) {
        this.categories.remove(0);
      }
      this.categoryArray = new Category[this.categories.size()];
      this.categories.toArray(this.categoryArray);
      notifyDataSetChanged();
    }
    catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException)
    {
      localException = localSSLPeerUnverifiedException;
      String str3 = this.TAG;
    }
    catch (IOException localIOException)
    {
      localException = localIOException;
      String str1 = this.TAG;
    }
    catch (InterruptedException localInterruptedException)
    {
      localException = localInterruptedException;
      String str2 = this.TAG;
    }
    catch (ApiException localApiException)
    {
      localException = localApiException;
      String str4 = this.TAG;
    }
    catch (RequestException localRequestException)
    {
      localException = localRequestException;
      String str5 = this.TAG;
    }
    if (this.callback != null) {
      this.callback.onError(localException);
    }
    return this.categories;
  }
  
  /**
   * Replaces the rows directly. Call it on the UI thread, because it notifies the list.
   */
  public final void setCategories(Category[] paramArrayOfCategory)
  {
    this.categoryArray = paramArrayOfCategory;
    notifyDataSetChanged();
  }
}
