/*
 * Forwards an offers-image tap to the adapter's item listener, with the image's Integer tag as
 * both position and id, and no parent view.
 */
package pl.zallavan.categories;

import android.view.View;

final class ListOffersClickListener
  implements View.OnClickListener
{
  final CategoryAdapter adapter;
  
  ListOffersClickListener(CategoryAdapter categoryAdapter)
  {
    this.adapter = categoryAdapter;
  }
  
  public final void onClick(View view)
  {
    int position = ((Integer)view.getTag()).intValue();
    if (this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(null, view, position, position);
    }
  }
}
