package pl.zallavan.categories;

import android.view.View;

final class ListOffersClickListener
  implements View.OnClickListener
{
  final CategoryAdapter adapter;
  
  ListOffersClickListener(CategoryAdapter paramCategoryAdapter)
  {
    this.adapter = paramCategoryAdapter;
  }
  
  public final void onClick(View paramView)
  {
    // The tag is the raw list position, passed as both position and id. The AdapterView argument
    // is null.
    int i = ((Integer)paramView.getTag()).intValue();
    String str = this.adapter.TAG;
    if (this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(null, paramView, i, i);
    }
  }
}
