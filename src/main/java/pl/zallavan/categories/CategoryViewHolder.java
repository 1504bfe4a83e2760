/*
 * Caches a row's child views in its tag; each layout sets only the fields it contains.
 */
package pl.zallavan.categories;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CategoryViewHolder
{
  TextView nameView;
  ImageView arrowView;
  TextView countView;
  ImageView offersImageView;
  LinearLayout tabLayout;
}
