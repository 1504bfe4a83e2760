/*
 * Switches the activity's flipper to its error child, index 2, and wires the refresh button to a
 * RetryClickListener; it touches views, so it must run on the UI thread.
 */
package pl.zallavan.categories;

import android.widget.Button;

import tr.ucuzu.R;

final class CategoriesErrorRunnable
  implements Runnable
{
  final CategoriesActivity activity;
  
  CategoriesErrorRunnable(CategoriesActivity categoriesActivity)
  {
    this.activity = categoriesActivity;
  }
  
  public final void run()
  {
    this.activity.flipper.setDisplayedChild(2);
    ((Button)this.activity.findViewById(R.id.error_refresh_categories_button)).setOnClickListener(new RetryClickListener(this));
  }
}
