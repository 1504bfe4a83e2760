/*
 * Product-search variant of LoadingViewController that replaces the empty or non-empty decision.
 * With no results it either tells the ProductSearchListener nothing was found or shows the
 * noProductsFound message in place. With results it forwards the search task's suggestion state
 * and then shows child 0.
 */
package pl.zallavan;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import pl.ixdavia.common.ChunkListAdapter;
import pl.zallavan.api.SearchTask;
import pl.zallavan.categories.Category;
import pl.zallavan.products.ProductListingFragmentActivity;

import tr.ucuzu.R;

public final class ProductsResultController extends LoadingViewController {
   private ProductSearchListener resultsCallback;

   public ProductsResultController(Activity activity, View view, Handler handler, ProductSearchListener callback, Runnable onLoaded) {
      super(activity, view, handler, R.string.noProductsFound, onLoaded);
      this.resultsCallback = callback;
   }

   @Override
   public final void loadInBackground(ChunkListAdapter adapter) {
      // When resultsCallback is null, an empty result changes nothing.
      if(adapter.getCount() == 0) {
         if(this.resultsCallback != null) {
            // The message is shown in place only when the hosting ProductListingFragmentActivity
            // has a root category. Any other activity, or a null category, leads to
            // setResultsFound(false).
            boolean suggestOnly = false;
            if(this.mActivity instanceof ProductListingFragmentActivity) {
               Category category = ((ProductListingFragmentActivity)this.mActivity).getCategory();
               if(category != null) {
                  suggestOnly = category.isRoot();
               }
            }

            if(!suggestOnly) {
               this.resultsCallback.setResultsFound(false);
            } else {
               this.mHandler.post(new ShowProductsEmptyRunnable(this));
            }
         }
      } else {
         // The cast requires the adapter's API method to be a SearchTask.
         SearchTask searchTask = (SearchTask)adapter.getApiMethod();
         this.resultsCallback.showSuggestion(searchTask.isSuggestionUsed(), searchTask.getSuggestedPhrase());
         this.mHandler.post(new ShowProductsResultsRunnable(this));
      }

   }
}
