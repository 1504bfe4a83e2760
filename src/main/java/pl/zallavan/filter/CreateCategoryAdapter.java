/*
 * Runnable that builds a new CategoryAdapter for the given category and name and stores it on the
 * owner, without attaching it.
 */
package pl.zallavan.filter;

import pl.zallavan.categories.Category;
import pl.zallavan.categories.CategoryAdapter;

final class CreateCategoryAdapter implements Runnable {

    final CategoryFiltersFragment owner;
    final Category category;
    final String categoryName;

    CreateCategoryAdapter(CategoryFiltersFragment owner, Category category,
            String categoryName) {
        this.owner = owner;
        this.category = category;
        this.categoryName = categoryName;
    }

    public final void run() {
        // The list shows no adapter until a later step, such as ShowMainAdapter or OnLoadFinished,
        // sets categoryAdapter on it.
        owner.getListView().setAdapter(null);
        owner.categoryAdapter = new CategoryAdapter(owner.mActivity, owner, true, category, categoryName);
    }
}
