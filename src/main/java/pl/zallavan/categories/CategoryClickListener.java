package pl.zallavan.categories;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row clicks of the category tree; with listOffers set (the row's offers icon) the category's
 * listing opens even when it has subcategories.
 */
final class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoriesActivity activity;
    final boolean listOffers;

    CategoryClickListener(CategoriesActivity activity, boolean listOffers) {
        this.activity = activity;
        this.listOffers = listOffers;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onCategoryClicked(position, listOffers);
    }
}
