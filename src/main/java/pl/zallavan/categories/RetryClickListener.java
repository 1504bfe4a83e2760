/*
 * Retries the root category load from the error screen. It flips to child 1, builds a new adapter
 * with the activity as load callback (its constructor starts the fetch), restores the forced click
 * listener and attaches the adapter to the list.
 */
package pl.zallavan.categories;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  final CategoriesErrorRunnable owner;
  
  RetryClickListener(CategoriesErrorRunnable errorRunnable)
  {
    this.owner = errorRunnable;
  }
  
  public final void onClick(View view)
  {
    this.owner.activity.flipper.setDisplayedChild(1);
    this.owner.activity.categoryAdapter = new CategoryAdapter(this.owner.activity, this.owner.activity, null);
    this.owner.activity.categoryAdapter.itemClickListener = this.owner.activity.forcedClickListener;
    this.owner.activity.categoryList.setAdapter(this.owner.activity.categoryAdapter);
    this.owner.activity.categoryAdapter.notifyDataSetChanged();
  }
}
